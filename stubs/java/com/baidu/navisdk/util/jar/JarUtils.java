/*
 * Stand-in for com.baidu.navisdk.util.jar.JarUtils (Baidu navigation SDK): the SDK's resources
 * and inflater. Here the SDK's resources are the app's own (see com.baidu.navisdk.R), taken from
 * the activity the first inflate is made for.
 */
package com.baidu.navisdk.util.jar;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

public class JarUtils {

    private static Resources resources;

    public static View inflate(Activity activity, int layoutId, ViewGroup root) {
        resources = activity.getApplicationContext().getResources();
        return activity.getLayoutInflater().inflate(layoutId, root);
    }

    public static Resources getResources() {
        return resources;
    }
}
