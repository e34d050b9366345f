/*
 * Gathers the device and user details that PageTracker stamps on each page record: the app
 * version, the phone number and community id from shared preferences, the IP address and a device
 * identifier. It also has helpers for random ids and same-day checks. Several lookups swallow
 * their failures and return an empty string instead of throwing.
 */
package com.jalnovia.statisticsservice.console;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;

import com.jalnovia.statisticsservice.util.LogUtil2;
import com.jalnovia.statisticsservice.util.SharedPreferencesUtil;
import com.jalnovia.business.data.model.LoginResultData;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.StreamCorruptedException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Random;

public final class DeviceInfo {

    /**
     * Holds the last login record that getTelephoneNumber deserialized.
     */
    private static LoginResultData loginData;

    /**
     * Builds a ten-digit MMddHHmmss stamp from the current time and appends the decimal text of a
     * random int, which may begin with a minus sign. It then keeps the first length characters;
     * with length 15 that is the stamp plus the first five characters of the random part.
     */
    public static String generateId(int length) {
        SimpleDateFormat fmt = new SimpleDateFormat("MMddHHmmss");
        String mydate = fmt.format(new Date());
        Random rand = new Random();
        String id = mydate + rand.nextInt();
        id = id.substring(0, length);

        return id;
    }

    /**
     * Returns an empty string when the package manager cannot find this app's own package.
     */
    public static String getAppVersion(Context context) {
        String version = "";
        try {
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            version = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }

        return version;
    }

    /**
     * Formats both instants as yyyy-MM-dd in the default time zone, so 23:59 and 00:01 of the next
     * day count as different days.
     */
    public static boolean isSameDay(long t1, long t2) {
        Date d1 = new Date(t1);
        Date d2 = new Date(t2);
        SimpleDateFormat sim = new SimpleDateFormat("yyyy-MM-dd");

        boolean issame = sim.format(d1).equals(sim.format(d2));

        return issame;
    }

    private static boolean hasPermission(Context context, String permission) {
        PackageManager pm = context.getPackageManager();
        return pm.checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
    }

    public static String getImei(Context context) {
        String imei = "";
        TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);

        if (tm == null) {
            LogUtil2.logError("Jalnovia", "No IMEI.");
        }

        try {
            // The device id is requested only when READ_PHONE_STATE is granted; otherwise imei
            // stays empty and the fallbacks below run.
            if (hasPermission(context, "android.permission.READ_PHONE_STATE")) {
                imei = tm.getDeviceId();
            }
        } catch (Exception e) {
            LogUtil2.logErrorWithStack("Jalnovia", "No IMEI.", e);
            imei = "";
        }

        // Fallback order: the telephony device id, then the Wi-Fi MAC address, then
        // Settings.Secure ANDROID_ID.
        if (TextUtils.isEmpty(imei)) {
            LogUtil2.logError("Jalnovia", "No IMEI.");
            imei = getMacAddress2(context);
            if (TextUtils.isEmpty(imei)) {
                LogUtil2.logError("Jalnovia", "Failed to take mac as IMEI. Try to use Secure.ANDROID_ID instead.");
                imei = Settings.Secure.getString(context.getContentResolver(), "android_id");
                LogUtil2.logError("Jalnovia", "getDeviceId: Secure.ANDROID_ID: " + imei);
            }
        }
        return imei;
    }

    public static String getTelephoneNumber(Context context){
        String telephoneNumber = "";
        // Expects a Base64 string of a Java-serialized LoginResultData; the phone number is its
        // teleno field.
        String response_loginUserData = SharedPreferencesUtil.getSharedPreferences(context, "shared_prefs_userinfo").getString("response_login_data", "");
        byte[] mobileBytes = Base64.decode(response_loginUserData.getBytes(), Base64.DEFAULT);
        ByteArrayInputStream bis = new ByteArrayInputStream(mobileBytes);

        ObjectInputStream ois;
        try {
            ois = new ObjectInputStream(bis);
            loginData = (LoginResultData) ois.readObject();
            ois.close();
            telephoneNumber = loginData.teleno;
        } catch (StreamCorruptedException e1) {
            e1.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }finally{
            try {
                bis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return telephoneNumber;
    }


    public static String getCommunityId(Context context){
        // Returns an empty string when no community has been stored.
        return SharedPreferencesUtil.getSharedPreferences(context, "shared_prefs_chose_community").getString("shared_prefs_chose_community_id", "");
    }

    public static String getIpAddress2(Context context) {
        String ipaddress = "";
        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // WifiInfo reports the IPv4 address as an int with the first octet in the low byte, so
        // 0x04030201 formats as 1.2.3.4.
        if(wm.isWifiEnabled()){
            int ip = wm.getConnectionInfo().getIpAddress();
            ipaddress = String.format("%d.%d.%d.%d", (ip & 0xff),
                    (ip >> 8 & 0xff), (ip >> 16 & 0xff), (ip >> 24 & 0xff));
            return ipaddress;
        }

        // Without Wi-Fi, returns the first non-loopback IPv4 address found on any interface, or an
        // empty string if none exists or enumeration fails.
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface
                    .getNetworkInterfaces(); en.hasMoreElements();) {
                NetworkInterface intf = en.nextElement();

                for (Enumeration<InetAddress> enumIpAddr = intf
                        .getInetAddresses(); enumIpAddr.hasMoreElements();) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()
                            && (inetAddress instanceof Inet4Address)) {
                        return inetAddress.getHostAddress().toString();
                    }
                }
            }
        } catch (Exception ex) {

        }
        return ipaddress;
    }

    private static String getMacAddress2(Context context) {
        String macAddress = "";

        try {
            WifiManager wifiMgr = (WifiManager) context
                    .getSystemService(Context.WIFI_SERVICE);
            // Reads the MAC only when ACCESS_WIFI_STATE is granted; any failure leaves an empty
            // string, so getImei moves on to ANDROID_ID.
            if (hasPermission(context, "android.permission.ACCESS_WIFI_STATE")) {
                WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
                macAddress = wifiInfo.getMacAddress();
            } else {
                LogUtil2.logError("Jalnovia", "Could not get mac address.[no permission android.permission.ACCESS_WIFI_STATE");
            }
        } catch (Exception e) {
            LogUtil2.logError("Jalnovia", "Could not get mac address." + e.toString());
        }
        return macAddress;
    }
}
