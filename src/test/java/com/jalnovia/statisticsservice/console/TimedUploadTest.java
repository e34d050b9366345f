package com.jalnovia.statisticsservice.console;

import static com.jalnovia.statisticsservice.console.AgentCoreTest.await;
import static com.jalnovia.statisticsservice.console.AgentCoreTest.drain;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;

import com.jalnovia.statisticsservice.AIClickAgent;
import com.jalnovia.stubserver.StatisticsActions;
import com.jalnovia.stubserver.StubServer;

import java.util.Collections;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/** With the statistics server's strategy "3" the SDK uploads its records each time its alarm goes off. */
@RunWith(RobolectricTestRunner.class)
public class TimedUploadTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = StubServer.shared();
        // The app's start asks for the strategy: upload every 60000 ms.
        server.part(StatisticsActions.class).setConfig("3", "60000");
    }

    @Test
    public void eventsAreUploadedAtEveryAlarm() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        for (String event : new String[] {"pay", "call"}) {
            AIClickAgent.onEvent(app, event, "1", Collections.singletonMap("来源", "测试"));
            await(() -> alarms.peekNextScheduledAlarm() != null);
            drain();
            alarms.getNextScheduledAlarm().operation.send();
            await(() -> uploaded("\"operName\":\"" + event + "\""));
        }
    }

    private static boolean uploaded(String text) {
        synchronized (server.store) {
            return server.store.table("statOperLogs").toString().contains(text);
        }
    }
}
