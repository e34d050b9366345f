package com.jalnovia.business.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.jalnovia.business.data.db.operate.DBOperateForT_Message_record;
import com.jalnovia.business.data.model.LoginResultData;
import com.jalnovia.business.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.JPushInterface;

/** Push messages forwarded as in-app broadcasts reach the screens' handlers as messages 0 and 1. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundReceiversTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private Handler recorder(final List<Integer> into) {
        return new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                into.add(msg.what);
            }
        };
    }

    private void push(String code, String extra) {
        Intent pushed = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED);
        pushed.putExtra(JPushInterface.EXTRA_MESSAGE, code);
        pushed.putExtra(JPushInterface.EXTRA_EXTRA, extra);
        new JPushReceiver().onReceive(app, pushed);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void noticeAndConsultingPushesReachTheHandlers() {
        List<Integer> timely = new ArrayList<Integer>();
        List<Integer> consulting = new ArrayList<Integer>();
        IntentFilter filter = new IntentFilter(ConsultingReceive.RECEIVE_NEW_CONSULTING_MESSAGE);
        filter.addAction(TimelyUpdateReceive.RECEIVE_NEW_NOTICE);
        app.registerReceiver(new TimelyUpdateReceive(recorder(timely)), filter);
        app.registerReceiver(new ConsultingReceive(recorder(consulting)), filter);
        Utils.saveCurrentCommunity(app, "阳光小区", "1001");

        push("14", null);
        assertEquals("[0]", timely.toString());
        assertEquals("[]", consulting.toString());
        // A message that is not a code is dropped.
        push("你好", null);
        assertEquals("[0]", timely.toString());

        // A community message reaches the screens only for the current community.
        push("12", "{\"cellId\":\"1002\"}");
        assertEquals("[0]", timely.toString());
        push("12", "{\"cellId\":\"1001\"}");
        assertEquals("[0, 1]", timely.toString());
        assertEquals("[1]", consulting.toString());
    }

    @Test
    public void twoNotificationsAtOnceOnNewInstallAreBothStored() throws Exception {
        LoginResultData user = new LoginResultData();
        user.userid = "u1";
        Utils.SetLoginData(user, app);
        Utils.saveCurrentCommunity(app, "阳光小区", "1001");
        // Each round is a new install: the two receivers' threads race to create the database.
        DBOperateForT_Message_record records = new DBOperateForT_Message_record(app, "oarecord");
        for (int round = 0; round < 5; round++) {
            app.deleteDatabase("oarecord");
            for (String alert : new String[] {"停水通知", "停电通知"}) {
                Intent notified = new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED);
                notified.putExtra(JPushInterface.EXTRA_ALERT, alert);
                notified.putExtra(JPushInterface.EXTRA_EXTRA, "{}");
                new JPushReceiver().onReceive(app, notified);
            }
            for (int i = 0; i < 300 && records.readAllIfMessage("1001", "u1", "0", "10").size() < 2; i++) {
                Thread.sleep(10);
            }
            assertEquals(2, records.readAllIfMessage("1001", "u1", "0", "10").size());
        }
    }
}
