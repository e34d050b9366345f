package com.jalnovia.business.activity;

import static com.jalnovia.business.activity.StartedScreensTest.serve;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnovia.business.R;
import com.jalnovia.business.data.db.operate.DBOperateForT_Message_record;
import com.jalnovia.business.data.model.LoginResultData;
import com.jalnovia.business.fragment.WodeFragment;
import com.jalnovia.business.request.service.MyRequestService;
import com.jalnovia.business.utils.Utils;
import com.jalnovia.stubserver.StubServer;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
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
