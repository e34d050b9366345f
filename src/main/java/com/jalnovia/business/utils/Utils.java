package com.jalnovia.business.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.TextView;

import com.foxykeep.datadroid.requestmanager.Request;
import com.google.gson.Gson;
import com.jalnovia.business.activity.ConsultingActivity;
import com.jalnovia.business.activity.GroudDetailActivity;
import com.jalnovia.business.activity.GroupBuyingActivity;
import com.jalnovia.business.activity.JMessageActivity;
import com.jalnovia.business.activity.LoadingWebViewURLActivity;
import com.jalnovia.business.activity.MessageListActivity;
import com.jalnovia.business.activity.PreferentialDetailActivity;
import com.jalnovia.business.activity.PropertyFeeActivity;
import com.jalnovia.business.activity.ShopHomePageActivity;
import com.jalnovia.business.activity.XListViewActivity;
import com.jalnovia.business.R;
import com.jalnovia.business.config.SharedPrefsConfig;
import com.jalnovia.business.data.db.InfoDao;
import com.jalnovia.business.data.model.AreacodeResultData;
import com.jalnovia.business.data.model.BlockList;
import com.jalnovia.business.data.model.LoginResultData;
import com.jalnovia.business.data.model.ParamList;
import com.jalnovia.business.data.model.PhoneInfo;
import com.jalnovia.business.data.model.PhoneItemInfo;
import com.jalnovia.business.data.model.RoomResultData;
import com.jalnovia.business.operation.RecordCallInfoOperation;
import com.jalnovia.business.request.factory.MyRequestFactory;
import com.jalnovia.statisticsservice.console.DeviceInfo;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

/**
 * 全局工具类：登录信息、当前小区与城市、角色、各种标志位、请求公共参数、拨号、分享、页面跳转、
 * 应用下载状态和图片处理。
 */
public final class Utils {

    private static final String TAG = "Utils";

    /** 每个下载任务的线程数 */
    public static int MaxLine = 3;
    /** 同时下载的任务数上限 */
    private static final int MAX_DOWNLOADS = 3;
    /** 正在下载的任务数 */
    public static int presentLines = 0;
    /** 下载地址 → 下载监听 */
    public static HashMap<String, MyListener> download_map = new HashMap<String, MyListener>();
    /** 下载目录，接在 SD 卡根目录之后 */
    public static String paths = Constant.PROJECT_NAME + "/download";
    /** 请求里的终端类型 */
    public static String phoneType = "android";
    /** 请求里的来源 */
    public static String fromType = "app";

    private static final String KEY_LOGIN_DATA = "response_login_data";
    private static final String KEY_JPUSH_TAG = "jpush_tag";
    private static final String KEY_CITY_NAME = "shared_prefs_cityname";

    private Utils() {
    }

    private static SharedPreferences prefs(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    // ------------------------------ 登录信息与角色 ------------------------------

    /**
     * 登录信息以 Java 序列化后的 Base64 文本存入 shared_prefs_userinfo / response_login_data
     * （统计 SDK 的 DeviceInfo 按同样方式读出手机号）。
     */
    public static void SetLoginData(LoginResultData data, Context context) {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeObject(data);
            oos.close();
            prefs(context, SharedPrefsConfig.SHARED_PREFS_USERINFO).edit()
                    .putString(KEY_LOGIN_DATA, Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT))
                    .commit();
        } catch (IOException e) {
            Log.e(TAG, "SetLoginData: " + e);
        }
    }

    /**
     * 未登录或读取失败时返回各字段为空串的对象。
     */
    public static LoginResultData GetLoginData(Context context) {
        String text = prefs(context, SharedPrefsConfig.SHARED_PREFS_USERINFO).getString(KEY_LOGIN_DATA, "");
        if (text.length() > 0) {
            try {
                ObjectInputStream ois = new ObjectInputStream(
                        new ByteArrayInputStream(Base64.decode(text, Base64.DEFAULT)));
                try {
                    return (LoginResultData) ois.readObject();
                } finally {
                    ois.close();
                }
            } catch (IOException e) {
                Log.e(TAG, "GetLoginData: " + e);
            } catch (ClassNotFoundException e) {
                Log.e(TAG, "GetLoginData: " + e);
            }
        }
        return new LoginResultData();
    }

    /**
     * 登录用户的 id，未登录时为 ""。
     */
    public static String getUserId(Context context) {
        String userid = GetLoginData(context).userid;
        return userid == null ? "" : userid;
    }

    /**
     * 同 getUserId：登录用户的 id，未登录时为 ""。
     */
    public static String getUniqueID(Context context) {
        return getUserId(context);
    }

    /**
     * roles 是服务器 getroles 返回的角色串，由一位数字的角色码组成，如 "0,5"。
     */
    public static void SetUserRole(String roles, Context context) {
        prefs(context, SharedPrefsConfig.SHARED_PREFS_USERROLE).edit()
                .putString(SharedPrefsConfig.SHARED_PREFS_USERROLE, roles == null ? "" : roles).commit();
    }

    public static String GetUserRole(Context context) {
        return prefs(context, SharedPrefsConfig.SHARED_PREFS_USERROLE)
                .getString(SharedPrefsConfig.SHARED_PREFS_USERROLE, "");
    }

    /**
     * 角色串里是否有角色 role（0 物业管理 1 维修 2 巡检 3-4 其他员工 5 业主 6 抄表）。
     */
    public static boolean IsRoles(String roles, int role) {
        return roles != null && roles.contains(String.valueOf(role));
    }

    // ------------------------------ 小区与城市 ------------------------------

    public static void saveCurrentCommunity(Context context, String name, String id) {
        prefs(context, SharedPrefsConfig.SHARED_PREFS_CHOSE_COMMUNITY).edit()
                .putString(SharedPrefsConfig.SHARED_PREFS_CHOSE_COMMUNITY_ID, id)
                .putString(SharedPrefsConfig.SHARED_PREFS_CHOSE_COMMUNITY_NAME, name).commit();
    }

    /**
     * 当前小区名，未选择时为 ""。
     */
    public static String getCurrentCommunity(Context context) {
        return prefs(context, SharedPrefsConfig.SHARED_PREFS_CHOSE_COMMUNITY)
                .getString(SharedPrefsConfig.SHARED_PREFS_CHOSE_COMMUNITY_NAME, "");
    }

    /**
     * 当前小区 id，未选择时为 ""。
     */
    public static String getCurrentCommunityID(Context context) {
        return prefs(context, SharedPrefsConfig.SHARED_PREFS_CHOSE_COMMUNITY)
                .getString(SharedPrefsConfig.SHARED_PREFS_CHOSE_COMMUNITY_ID, "");
    }

    public static void saveCityID(Context context, String cityId) {
        prefs(context, SharedPrefsConfig.SHARED_PREFS_FILENAME).edit()
                .putString(SharedPrefsConfig.SHARED_PREFS_CITYID, cityId).commit();
    }

    public static String getCityID(Context context) {
        return prefs(context, SharedPrefsConfig.SHARED_PREFS_FILENAME)
                .getString(SharedPrefsConfig.SHARED_PREFS_CITYID, "");
    }

    public static void saveCurrentCities(Context context, String cityName) {
        prefs(context, SharedPrefsConfig.SHARED_PREFS_FILENAME).edit().putString(KEY_CITY_NAME, cityName).commit();
    }

    /**
     * 当前城市名（选城市时保存），未选择时为 ""。
     */
    public static String getCurrentCities(Context context) {
        return prefs(context, SharedPrefsConfig.SHARED_PREFS_FILENAME).getString(KEY_CITY_NAME, "");
    }

    /**
     * 首页接口返回的小区开通标志（comm_usercount / bound），"0" 表示物业未开通在线服务。
     */
    public static String getBound(Context context) {
        return prefs(context, "comm_usercount").getString("bound", "");
    }

    // ------------------------------ 标志位 ------------------------------

    public static void saveJPushTag(Context context, boolean needBind) {
        prefs(context, SharedPrefsConfig.SHARED_PREFS_FILENAME).edit().putBoolean(KEY_JPUSH_TAG, needBind).commit();
    }

    /**
     * 记下有新咨询回复的小区 id，"" 表示已读。
     */
    public static void saveMessageFlag(String cellid, Context context) {
        prefs(context, SharedPrefsConfig.SHARED_PREFS_NOTICE).edit()
                .putString(SharedPrefsConfig.SHARED_PREFS_CONSULTING_NEW_MESSAGE, cellid).commit();
    }

    /**
     * 当前小区是否有未读的咨询回复。
     */
    public static boolean getNewMessageFlag(Context context) {
        String cellid = prefs(context, SharedPrefsConfig.SHARED_PREFS_NOTICE)
                .getString(SharedPrefsConfig.SHARED_PREFS_CONSULTING_NEW_MESSAGE, "");
        return cellid.length() > 0 && cellid.equals(getCurrentCommunityID(context));
    }

    public static void saveNoticeFlag(Context context, boolean flag) {
        prefs(context, SharedPrefsConfig.SHARED_PREFS_NOTICE).edit()
                .putBoolean(SharedPrefsConfig.SHARED_PREFS_NOTICE_FLAG, flag).commit();
    }

    public static boolean getNoticeFlag(Context context) {
        return prefs(context, SharedPrefsConfig.SHARED_PREFS_NOTICE)
                .getBoolean(SharedPrefsConfig.SHARED_PREFS_NOTICE_FLAG, false);
    }

    public static void saveNotifactionMassgeFlag(Context context, boolean flag) {
        prefs(context, SharedPrefsConfig.SHARED_PREFS_NOTICE).edit()
                .putBoolean(SharedPrefsConfig.SHARED_PREFS_NOTIFACTIONMASSGE_FLAG, flag).commit();
    }

    public static boolean getNotifactionMassgeFlag(Context context) {
        return prefs(context, SharedPrefsConfig.SHARED_PREFS_NOTICE)
                .getBoolean(SharedPrefsConfig.SHARED_PREFS_NOTIFACTIONMASSGE_FLAG, false);
    }

    /**
     * 推送免打扰时段（整点），存为 "开始,结束"。
     */
    public static void setNoticeSilenceTime(Context context, int start, int end) {
        prefs(context, SharedPrefsConfig.SHARED_PREFS_NOTICE).edit()
                .putString(SharedPrefsConfig.SHARED_PREFS_NOTICE_TIME, start + "," + end).commit();
    }

    /**
     * {开始, 结束}，未设置时为 {0, 0}（无免打扰）。
     */
    public static int[] getNoticeSilenceTime(Context context) {
        String[] time = prefs(context, SharedPrefsConfig.SHARED_PREFS_NOTICE)
                .getString(SharedPrefsConfig.SHARED_PREFS_NOTICE_TIME, "0,0").split(",");
        return new int[] { Integer.parseInt(time[0]), Integer.parseInt(time[1]) };
    }

    /**
     * 有新版本未安装时为 true（设置页和个人中心显示红点）。
     */
    public static void saveUpdateFlag(Context context, boolean flag) {
        prefs(context, SharedPrefsConfig.SHARED_PREFS_SETTING_UPDATE).edit()
                .putBoolean(SharedPrefsConfig.SHARED_PREFS_SETTING_UPDATE_FLAG, flag).commit();
    }

    public static boolean getUpdateFlag(Context context) {
        return prefs(context, SharedPrefsConfig.SHARED_PREFS_SETTING_UPDATE)
                .getBoolean(SharedPrefsConfig.SHARED_PREFS_SETTING_UPDATE_FLAG, false);
    }

    /**
     * 热点商家上次刷新的毫秒时间，未刷新过为 "0"。
     */
    public static void saveUpdateConvenienceTime(Context context, String time) {
        prefs(context, SharedPrefsConfig.SHARED_PREFS_FILENAME).edit()
                .putString(SharedPrefsConfig.SHARED_PREFS_PARAM_CONVENIENCE_TIME, time).commit();
    }

    public static String getUpdateConvenienceTime(Context context) {
        return prefs(context, SharedPrefsConfig.SHARED_PREFS_FILENAME)
                .getString(SharedPrefsConfig.SHARED_PREFS_PARAM_CONVENIENCE_TIME, "0");
    }

    /**
     * 邻里圈上次刷新的毫秒时间，未刷新过为 "0"。
     */
    public static void saveUpdateLinLiTime(Context context, String time) {
        prefs(context, SharedPrefsConfig.SHARED_PREFS_FILENAME).edit()
                .putString(SharedPrefsConfig.SHARED_PREFS_PARAM_LINLI_TIME, time).commit();
    }

    public static String getUpdateLinLiTime(Context context) {
        return prefs(context, SharedPrefsConfig.SHARED_PREFS_FILENAME)
                .getString(SharedPrefsConfig.SHARED_PREFS_PARAM_LINLI_TIME, "0");
    }

    // ------------------------------ 请求公共参数 ------------------------------

    /**
     * 设备标识（统计 SDK 的取法），取不到时为 ""。
     */
    public static String getIMEI(Context context) {
        return orEmpty(DeviceInfo.getImei(context));
    }

    private static String orEmpty(String value) {
        return value == null ? "" : value;
    }

    /**
     * 拼进请求 body 的终端信息成员，形如 "datastatic":{"appVersion":..,"cellId":..,"imei":..,
     * "ip":..,"sysModel":..,"tel":..,"type":..}，不带外层花括号。
     */
    public static String getPhoneInfo(Context context) {
        JSONObject info = new JSONObject();
        try {
            info.put("appVersion", orEmpty(DeviceInfo.getAppVersion(context)));
            info.put("cellId", getCurrentCommunityID(context));
            info.put("imei", getIMEI(context));
            info.put("ip", orEmpty(DeviceInfo.getIpAddress2(context)));
            info.put("sysModel", Build.MODEL);
            info.put("tel", orEmpty(GetLoginData(context).teleno));
            info.put("type", Build.VERSION.RELEASE);
        } catch (JSONException e) {
            Log.e(TAG, "getPhoneInfo: " + e);
        }
        return "\"datastatic\":" + info.toString();
    }

    /**
     * 与 getPhoneInfo 相同的数据，作为对象给 gson 组包。
     */
    public static PhoneItemInfo getPInfo(Context context) {
        return new Gson().fromJson("{" + getPhoneInfo(context) + "}", PhoneInfo.class).getDatastatic();
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    // ------------------------------ 拨号、分享、跳转 ------------------------------

    public static void call(Context context, String phone) {
        context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }

    /**
     * 拨打商户电话，并在后台向服务器记一次该商户的来电（RecordCallInfoOperation）。
     */
    public static void call(final Context context, String phone, String bId) {
        call(context, phone);
        final Request request = MyRequestFactory.recordCallInfoRequest(getUserId(context), getIMEI(context), bId,
                getCityID(context));
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    new RecordCallInfoOperation().execute(context.getApplicationContext(), request);
                } catch (Exception e) {
                    Log.e(TAG, "recordCallInfo: " + e);
                }
            }
        }).start();
    }

    public static void showShare(Context context, String title, String text) {
        showShare(context, title, text, null);
    }

    public static void showShare(Context context, String title, String text, String imageUrl) {
        ShareSDK.initSDK(context);
        OnekeyShare oks = new OnekeyShare();
        oks.setNotification(R.drawable.app_icon, context.getString(R.string.app_name));
        oks.setTitle(title);
        oks.setText(text);
        if (imageUrl != null) {
            oks.setImageUrl(imageUrl);
        }
        oks.setSilent(false);
        oks.show(context);
    }

    /**
     * 首页版块点击：按 paramData.scType 打开目标页，paramList 的每对 code/value 作为字符串 extra 带过去。
     * 1 团购详情（businessId、dealId）2 优惠券详情（businessId、couponId）3 商家主页（partnerId）
     * 4 团购列表（secondLevel、titleName）5 网页（url）；其他值不跳转。
     */
    public static void JumptoActivity(Context context, BlockList blockList) {
        String type = blockList.paramData == null ? null : blockList.paramData.scType;
        Class<?> target;
        if ("1".equals(type)) {
            target = GroudDetailActivity.class;
        } else if ("2".equals(type)) {
            target = PreferentialDetailActivity.class;
        } else if ("3".equals(type)) {
            target = ShopHomePageActivity.class;
        } else if ("4".equals(type)) {
            target = GroupBuyingActivity.class;
        } else if ("5".equals(type)) {
            target = LoadingWebViewURLActivity.class;
        } else {
            Log.v(TAG, "JumptoActivity: no page for scType " + type);
            return;
        }
        Intent intent = new Intent();
        intent.setClass(context, target);
        if (blockList.paramList != null) {
            for (ParamList param : blockList.paramList) {
                intent.putExtra(param.paramCode, param.paramValue);
            }
        }
        context.startActivity(intent);
    }

    /**
     * 推送消息跳转。extra 是推送附带的 JSON，按其中 "type" 打开：1 物业费（带 "houseId"）
     * 2 小区公告 3 业主在线 4 我的报修记录；其他类型在点开通知时打开消息列表。
     *
     * @param fromNotification true 表示从通知栏点开（context 不是 Activity）
     */
    public static void JumpJPushMessageActivity(Context context, String extra, boolean fromNotification) {
        JSONObject json;
        try {
            json = new JSONObject(extra);
        } catch (Exception e) {
            json = new JSONObject();
        }
        String type = json.optString("type");
        Intent intent = new Intent();
        Class<?> target;
        if ("1".equals(type)) {
            target = PropertyFeeActivity.class;
            if (json.has("houseId")) {
                intent.putExtra("houseId", json.optString("houseId"));
            }
        } else if ("2".equals(type)) {
            target = MessageListActivity.class;
        } else if ("3".equals(type)) {
            target = ConsultingActivity.class;
        } else if ("4".equals(type)) {
            target = XListViewActivity.class;
            intent.putExtra("type", "1");
        } else if (fromNotification) {
            target = JMessageActivity.class;
        } else {
            return;
        }
        intent.setClass(context, target);
        if (fromNotification || !(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    // ------------------------------ 文本转换 ------------------------------

    /**
     * 以分为单位的金额转成元，保留两位小数，例如 "2490" 得 "24.90"；不是数字时原样返回。
     */
    public static String changePrice(String price) {
        try {
            return new BigDecimal(price.trim()).movePointLeft(2).setScale(2, RoundingMode.HALF_UP).toPlainString();
        } catch (RuntimeException e) {
            return price;
        }
    }

    /**
     * 以分为单位的券面额转成元，去掉多余的零，例如 "1000" 得 "10"、"1050" 得 "10.5"。
     */
    public static String changeCouponPrice(String price) {
        try {
            BigDecimal yuan = new BigDecimal(price.trim()).movePointLeft(2).stripTrailingZeros();
            return yuan.scale() < 0 ? yuan.setScale(0).toPlainString() : yuan.toPlainString();
        } catch (RuntimeException e) {
            return price;
        }
    }

    /**
     * "yyyy-MM-dd" 转成所在月份 "yyyy年MM月"（物业费账单按月分组）；格式不对时原样返回。
     */
    public static String ChangeTime(String date) {
        try {
            return new SimpleDateFormat("yyyy年MM月", Locale.CHINA)
                    .format(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(date));
        } catch (ParseException | RuntimeException e) {
            return date;
        }
    }

    /**
     * 报修单状态 1-6 的名称；业主自己的报修记录（type "1"）里完工单显示为待评价。
     */
    public static String GetOrderState(String state, String type) {
        String[] names = { "报修中", "已派单", "挂起", "维修中", "完工", "已回访" };
        if ("1".equals(type)) {
            names[4] = "待评价";
            names[5] = "已评价";
        }
        try {
            int i = Integer.parseInt(state);
            return i >= 1 && i <= names.length ? names[i - 1] : "";
        } catch (NumberFormatException e) {
            return "";
        }
    }

    public static String[] GetStrFromList(List<RoomResultData> list) {
        String[] houses = new String[list.size()];
        for (int i = 0; i < houses.length; i++) {
            houses[i] = list.get(i).houseinfo;
        }
        return houses;
    }

    public static String[] GetProvinceFromList(List<AreacodeResultData> list) {
        String[] names = new String[list.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = list.get(i).subData.areaName;
        }
        return names;
    }

    /**
     * 邻里圈帖子类型标签的背景。
     */
    public static int getTypeStyle(String typeId) {
        if ("1101".equals(typeId)) {
            return R.drawable.utils_type_style_1101;
        } else if ("1102".equals(typeId)) {
            return R.drawable.utils_type_style_1102;
        } else if ("1103".equals(typeId)) {
            return R.drawable.utils_type_style_1103;
        } else if ("1104".equals(typeId)) {
            return R.drawable.utils_type_style_1104;
        } else if ("1105".equals(typeId)) {
            return R.drawable.utils_type_style_1105;
        } else if ("1106".equals(typeId)) {
            return R.drawable.utils_type_style_1106;
        } else if ("1108".equals(typeId)) {
            return R.drawable.utils_type_style_1108;
        } else if ("1109".equals(typeId)) {
            return R.drawable.utils_type_style_1109;
        }
        return R.drawable.utils_type_style_other;
    }

    // ------------------------------ 尺寸 ------------------------------

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static float px2dip(Context context, int px) {
        return px / context.getResources().getDisplayMetrics().density;
    }

    /**
     * 以 dp 设字号，不随系统字体大小缩放。
     */
    public static void setTextSize(Context context, TextView textView, int size) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, dip2px(context, size));
    }

    // ------------------------------ 应用下载 ------------------------------

    /**
     * 是否还能再开一个下载任务。
     */
    public static boolean maxLenght() {
        return presentLines < MAX_DOWNLOADS;
    }

    public static boolean getIsMapDownload(String url) {
        return download_map.containsKey(url);
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 下载目录里是否已有下载完的安装包 apkName。
     */
    public static boolean isBoolExists(Context context, String apkName) {
        return new File(android.os.Environment.getExternalStorageDirectory() + paths, apkName).exists();
    }

    /**
     * 这个地址以前是否开始下载过（有未删除的下载记录）。
     */
    public static boolean isOnceLoad(Context context, String url) {
        return new InfoDao(context).infolen_query(url) != -1;
    }

    public static void installApk(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 打开已安装的应用，业务参数作为 extra "parameter" 传给它。
     */
    public static void openClass(Context context, String packageName, String parameter) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            Log.e(TAG, "openClass: no launcher in " + packageName);
            return;
        }
        intent.putExtra("parameter", parameter);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    // ------------------------------ 图片与文件 ------------------------------

    public static void displayImage(String uri, ImageView imageView, ImageLoadingListener listener) {
        ImageUtils.loadImage(imageView, uri, 0, true, true, listener);
    }

    /**
     * 把 path 的图片缩小后以 JPEG 存到 dir 下同名文件，返回该文件。
     */
    public static File compressPicture(String path, File dir) {
        File out = new File(dir, new File(path).getName());
        Bitmap bitmap = ImageUtils.decodeSampled(path, 800);
        if (bitmap != null) {
            dir.mkdirs();
            ImageUtils.saveBitmap(bitmap, out, Bitmap.CompressFormat.JPEG, 80);
            bitmap.recycle();
        }
        return out;
    }

    /**
     * 把位图以 JPEG 存到 dir 下与 path 同名的文件，返回该文件。
     */
    public static File compressBitmap(Bitmap bitmap, String path, File dir) {
        File out = new File(dir, new File(path).getName());
        dir.mkdirs();
        ImageUtils.saveBitmap(bitmap, out, Bitmap.CompressFormat.JPEG, 80);
        return out;
    }

    /**
     * 把相册图片缩小后存为 dir + name（name 以 "/" 开头）。
     */
    public static void savepicToName(String path, File dir, String name) {
        Bitmap bitmap = ImageUtils.decodeSampled(path, 800);
        if (bitmap != null) {
            dir.mkdirs();
            ImageUtils.saveBitmap(bitmap, new File(dir.getAbsolutePath() + name), Bitmap.CompressFormat.JPEG, 80);
            bitmap.recycle();
        }
    }

    /**
     * 按照片 EXIF 里的方向把图片转正，存到 dir 下同名文件。
     */
    public static void rotaingBitmap(String path, File dir) {
        int degree;
        try {
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL)) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                degree = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                degree = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                degree = 270;
                break;
            default:
                return;
            }
        } catch (IOException e) {
            Log.e(TAG, "rotaingBitmap: " + e);
            return;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        ImageUtils.saveBitmap(rotated, new File(dir, new File(path).getName()), Bitmap.CompressFormat.JPEG, 90);
    }

    /**
     * 读本地图片，文件不存在时返回 null。
     */
    public static Bitmap getDiskBitmap(String path) {
        return new File(path).exists() ? BitmapFactory.decodeFile(path) : null;
    }

    /**
     * 等比缩放到恰好放进 width x height。
     */
    public static Bitmap getBitmap(Bitmap bitmap, int width, int height) {
        float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)),
                Math.max(1, (int) (bitmap.getHeight() * scale)), true);
    }

    /**
     * 取位图中间的正方形，裁成圆形（头像）。
     */
    public static Bitmap toRoundBitmap2(Bitmap bitmap) {
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, -(bitmap.getWidth() - size) / 2f, -(bitmap.getHeight() - size) / 2f, paint);
        return output;
    }

    /**
     * 删除文件或整个目录。
     */
    public static void deleteFlie(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFlie(child);
            }
        }
        file.delete();
    }
}
