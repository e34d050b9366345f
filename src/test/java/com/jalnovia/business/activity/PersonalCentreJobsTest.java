package com.jalnovia.business.activity;

import static com.jalnovia.business.activity.StartedScreensTest.serve;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnovia.business.R;
import com.jalnovia.business.data.db.operate.DBOperateForT_Message_record;
import com.jalnovia.business.data.model.LoginResultData;
import com.jalnovia.business.fragment.WodeFragment;
import com.jalnovia.business.request.service.MyRequestService;
import com.jalnovia.business.response.PhoneNumberResp;
import com.jalnovia.business.utils.Utils;
import com.jalnovia.stubserver.Json;
import com.jalnovia.stubserver.StubServer;
import com.google.gson.JsonObject;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.android.api.JPushInterface;

/** The personal centre and the screens it opens, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PersonalCentreJobsTest {

    private static StubServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() {
        server = StubServer.shared();
    }


    private void login(String userid, String username, String roles) {
        LoginResultData user = new LoginResultData();
        user.userid = userid;
        user.username = username;
        Utils.SetLoginData(user, app);
        Utils.SetUserRole(roles, app);
    }

    @Test
    public void dashboardShowsLoggedInUserAndHidesItLoggedOut() throws Exception {
        login("u1", "张业主", "0,5");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new WodeFragment()).commit();
        host.getSupportFragmentManager().executePendingTransactions();
        final TextView points = (TextView) host.findViewById(R.id.text_wodejifen);
        serve(() -> "120".equals(points.getText().toString()));
        assertEquals("张业主", ((TextView) host.findViewById(R.id.textView1)).getText().toString());
        assertEquals(View.VISIBLE, host.findViewById(R.id.button4).getVisibility());
        assertEquals(View.VISIBLE, host.findViewById(R.id.button3).getVisibility());
        assertEquals(View.GONE, host.findViewById(R.id.iv_login).getVisibility());

        login("", null, "");
        FragmentActivity out = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        out.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new WodeFragment()).commit();
        out.getSupportFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, out.findViewById(R.id.iv_login).getVisibility());
        assertEquals(View.INVISIBLE, out.findViewById(R.id.btn_logout).getVisibility());
        assertEquals("", ((TextView) out.findViewById(R.id.text_wodejifen)).getText().toString());
        assertEquals(null, shadowOf(app).getNextStartedService());
    }

    private FragmentActivity centre() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new WodeFragment()).commit();
        host.getSupportFragmentManager().executePendingTransactions();
        return host;
    }

    private Class<?> started(android.app.Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        return next == null ? null : shadowOf(next).getIntentClass();
    }

    @Test
    public void myMerchantsAndPostsRowsAskLoginThenOpen() throws Exception {
        synchronized (server.store) {
            JsonObject mine = server.store.table("merchants").get(1).getAsJsonObject().deepCopy();
            mine.addProperty("bId", "b-u1");
            mine.addProperty("bName", "张家小卖部");
            mine.addProperty("createUserId", "u1");
            server.store.table("merchants").add(mine);
        }
        login("", null, "");
        FragmentActivity host = centre();
        assertEquals(View.VISIBLE, host.findViewById(R.id.rl_shanghu).getVisibility());
        assertEquals(View.VISIBLE, host.findViewById(R.id.rl_wodetiezi).getVisibility());
        host.findViewById(R.id.rl_shanghu).performClick();
        assertEquals(LoginActivity.class, started(host));
        host.findViewById(R.id.rl_wodetiezi).performClick();
        assertEquals(LoginActivity.class, started(host));

        login("u1", "张业主", "5");
        host.findViewById(R.id.rl_wodetiezi).performClick();
        assertEquals("敬请期待", ShadowToast.getTextOfLatestToast());
        assertEquals(null, started(host));
        host.findViewById(R.id.rl_shanghu).performClick();
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(ConvenienceMyBusinessActivity.class, shadowOf(opened).getIntentClass());
        ConvenienceMyBusinessActivity merchants = Robolectric.buildActivity(ConvenienceMyBusinessActivity.class, opened).setup().get();
        final ListView list = (ListView) merchants.findViewById(R.id.list);
        serve(() -> list.getAdapter() != null);
        HeaderViewListAdapter rows = (HeaderViewListAdapter) list.getAdapter();
        assertEquals(1, rows.getWrappedAdapter().getCount());
        assertEquals("张家小卖部", ((PhoneNumberResp.CompanyInfo) rows.getWrappedAdapter().getItem(0)).getbName());
    }

    @Test
    public void logoutLeavesNoTraceOfTheLastUser() throws Exception {
        synchronized (server.store) {
            server.store.table("userCoupons").add(Json.obj("userId", "u1", "couponName", "物业满减券", "couponMoney", "500",
                    "orderLimit", "0", "endTime", "2099-12-31 23:59:59", "publishKey", "0", "publishName", "平台",
                    "publishType", "1", "publishTypeName", "平台券", "used", "0"));
        }
        Utils.saveCityID(app, "110100");
        Utils.saveCurrentCommunity(app, "阳光花园", "1001");
        login("u1", "张业主", "0,5");
        LoginResultData user = Utils.GetLoginData(app);
        user.headimg = "seed/circle_c1.png";
        Utils.SetLoginData(user, app);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        main.findViewById(R.id.rb_main_wode).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        final View wode = main.getFragment(4).getView();
        final TextView coupons = (TextView) wode.findViewById(R.id.tv_mycoupon_message_num);
        final TextView points = (TextView) wode.findViewById(R.id.text_wodejifen);
        final ImageView head = (ImageView) wode.findViewById(R.id.imageView1);
        serve(() -> "1".equals(coupons.getText().toString()) && "120".equals(points.getText().toString())
                && head.getDrawable() instanceof BitmapDrawable);
        TextView name = (TextView) wode.findViewById(R.id.textView1);
        assertEquals("张业主", name.getText().toString());
        assertEquals(View.VISIBLE, wode.findViewById(R.id.button3).getVisibility());
        assertEquals(View.VISIBLE, wode.findViewById(R.id.button4).getVisibility());

        // The coupon's 去使用 starts a home that replaces the task.
        wode.findViewById(R.id.rl_my_coupon).performClick();
        CouponsActivity couponList = Robolectric.buildActivity(CouponsActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        final ListView list = (ListView) couponList.findViewById(R.id.lv_coupon_listview);
        serve(() -> list.getCount() > 0);
        list.performItemClick(null, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_coupon_dialog_onclick).performClick();
        int newHome = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        assertEquals(newHome, shadowOf(couponList).getNextStartedActivity().getFlags() & newHome);

        wode.findViewById(R.id.btn_logout).performClick();
        assertEquals("", Utils.getUniqueID(app));
        assertEquals("", Utils.GetUserRole(app));
        assertEquals(View.INVISIBLE, wode.findViewById(R.id.btn_logout).getVisibility());
        assertEquals(View.VISIBLE, wode.findViewById(R.id.iv_login).getVisibility());
        assertEquals("点击头像登录", name.getText().toString());
        // The logged-out header shows no head image of the last user.
        assertFalse(head.getDrawable() instanceof BitmapDrawable);
        assertEquals(View.GONE, wode.findViewById(R.id.button3).getVisibility());
        assertEquals(View.GONE, wode.findViewById(R.id.button4).getVisibility());
        assertEquals("", coupons.getText().toString());
        assertEquals("", points.getText().toString());
    }

    @Test
    public void bindingACommunityReturnsToTheSameProfileAndSavesIt() throws Exception {
        Utils.saveCityID(app, "110100");
        Utils.saveCurrentCommunity(app, "阳光花园", "1001");
        LoginResultData user = new LoginResultData();
        user.userid = "u1";
        user.teleno = "13800000001";
        Utils.SetLoginData(user, app);
        ActivityController<PersonInfoActivity> controller = Robolectric.buildActivity(PersonInfoActivity.class,
                new Intent(app, PersonInfoActivity.class)).setup();
        final PersonInfoActivity profile = controller.get();
        final EditText nickname = (EditText) profile.findViewById(R.id.editnickname);
        serve(() -> "张业主".equals(nickname.getText().toString()));
        TextView community = (TextView) profile.findViewById(R.id.edit_comm);
        assertEquals("阳光花园", community.getText().toString());
        community.performClick();
        Intent toCities = shadowOf(profile).getNextStartedActivity();
        controller.pause().stop();

        QueryCitiesActivity cities = Robolectric.buildActivity(QueryCitiesActivity.class, toCities).setup().get();
        final ListView cityList = (ListView) cities.findViewById(R.id.lv_cities);
        serve(() -> cityList.getAdapter() != null);
        cityList.performItemClick(null, 0, 0);
        QueryCommunitiesByNameOrByCoordinateActivity communities = Robolectric.buildActivity(
                QueryCommunitiesByNameOrByCoordinateActivity.class, shadowOf(cities).getNextStartedActivity()).setup().get();
        ((EditText) communities.findViewById(R.id.search_edit)).setText("翠湖");
        communities.findViewById(R.id.search_img).performClick();
        final ListView communityList = (ListView) communities.findViewById(R.id.lvCommunities);
        serve(() -> communityList.getAdapter() != null);
        communityList.performItemClick(null, 0, 0);
        Intent back = shadowOf(communities).getNextStartedActivity();
        assertEquals(PersonInfoActivity.class, shadowOf(back).getIntentClass());
        assertTrue(cities.isFinishing() && communities.isFinishing());

        // A singleTask screen already in the task is brought back as Android does: the screens above
        // it close and the same instance gets the intent and resumes, with no second profile screen.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, app.getPackageManager()
                .getActivityInfo(new ComponentName(app, PersonInfoActivity.class), 0).launchMode);
        controller.restart().newIntent(back).resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, shadowOf(app).getNextStartedService());
        assertEquals("翠湖苑", community.getText().toString());

        profile.findViewById(R.id.btn_title_right).performClick();
        serve(() -> profile.isFinishing());
        synchronized (server.store) {
            assertEquals("翠湖苑", Json.str(server.store.find("users", "userid", "u1"), "defaultcode"));
        }
    }

    @Test
    public void settingsSwitchPushAndSendFeedback() throws Exception {
        login("u1", "张业主", "5");
        final FeedBackActivity activity = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.etYj)).setText("电梯经常停运");
        activity.findViewById(R.id.btn_title_right).performClick();
        assertEquals("请输入改进意见和联系电话后再提交", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.etContact)).setText("13800000001");
        activity.findViewById(R.id.btn_title_right).performClick();
        serve(() -> activity.isFinishing());
        assertEquals("发送成功!", ShadowToast.getTextOfLatestToast());
        synchronized (server.store) {
            String stored = server.store.table("feedbacks").toString();
            assertTrue(stored, stored.contains("电梯经常停运") && stored.contains("13800000001") && stored.contains("u1"));
        }

        // The push switch stops push; the next settings screen shows it off and turns it back on.
        for (boolean stopped : new boolean[] {true, false}) {
            SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
            View pushSwitch = settings.findViewById(R.id.setting_notice_switch_btn);
            assertEquals(stopped, pushSwitch.isSelected());
            pushSwitch.performClick();
            assertEquals(stopped, JPushInterface.isPushStopped(app));
            assertEquals(!stopped, pushSwitch.isSelected());
        }
    }

    @Test
    public void updateDownloadsTheNewVersionAndStartsItsInstall() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.rl_jianchagengxin).performClick();
        serve(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowActivity shadow = shadowOf(settings);
        serve(() -> shadow.peekNextStartedActivity() != null);
        Intent install = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertArrayEquals(server.store.file("upload/app.apk"), Files.readAllBytes(new File(install.getData().getPath()).toPath()));
    }

    @Test
    public void pushedNotificationsAreListedForTheirUserAndOpenTheirScreen() throws Exception {
        Utils.saveCurrentCommunity(app, "阳光小区", "1001");
        login("u2", "李经理", "0");
        // The message table is made first here: two helpers opening a new database at once both create it.
        new DBOperateForT_Message_record(app, "oarecord").readAllIfMessage("1001", "u2", "0", "20");
        notify("给别人的消息", "{\"type\":\"2\"}", 1);
        login("u1", "张业主", "5");
        notify("本月物业费账单已出", "{\"type\":\"1\",\"houseId\":\"h1\"}", 1);

        JMessageActivity activity = Robolectric.buildActivity(JMessageActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = (ListView) activity.findViewById(R.id.list_message);
        assertEquals(View.GONE, activity.findViewById(R.id.fl_emptylayout).getVisibility());
        assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("本月物业费账单已出",
                ((TextView) row.findViewById(R.id.tv_listview_item_content)).getText().toString());

        list.performItemClick(row, list.getHeaderViewsCount(), 0);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(PropertyFeeActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("h1", opened.getStringExtra("houseId"));
    }

    /** A notification as JPush delivers it; waits until the receiver's thread has stored it. */
    private void notify(String alert, String extra, int expected) throws Exception {
        Intent received = new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED);
        received.putExtra(JPushInterface.EXTRA_ALERT, alert);
        received.putExtra(JPushInterface.EXTRA_EXTRA, extra);
        new JPushReceiver().onReceive(app, received);
        for (int i = 0; i < 500 && new DBOperateForT_Message_record(app, "oarecord")
                .readAllIfMessage("1001", Utils.getUserId(app), "0", "20").size() < expected; i++) {
            Thread.sleep(10);
        }
    }

    @Test
    public void lifeServicesFillTheGridAndOpenTheirPage() throws Exception {
        final LifeServiceActivity activity = Robolectric.buildActivity(LifeServiceActivity.class).setup().get();
        final GridView grid = (GridView) activity.findViewById(R.id.gv_main);
        serve(() -> grid.getAdapter().getCount() == 2);
        View cell = grid.getAdapter().getView(1, null, grid);
        assertEquals("电费", ((TextView) cell.findViewById(R.id.item_text)).getText().toString());
        cell.findViewById(R.id.button).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(LifeServiceHTMLActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("电费", opened.getStringExtra("serviceName"));
        assertEquals(server.address() + "/pmcs/htmController/ctrl.htm?action=lifeServiceHTML&name=power",
                opened.getStringExtra("lifeurl"));
    }
}
