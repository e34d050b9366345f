/*
 * Stand-in for cn.sharesdk.framework.ShareSDK (ShareSDK social sharing service): nothing to set
 * up here, sharing goes through OnekeyShare and the device's own apps.
 */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

    public static void initSDK(Context context) {
    }
}
