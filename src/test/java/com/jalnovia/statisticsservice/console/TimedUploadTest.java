package com.jalnovia.statisticsservice.console;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.jalnovia.statisticsservice.AIClickAgent;
import com.jalnovia.stubserver.StatisticsActions;
import com.jalnovia.stubserver.StubServer;

import java.util.Collections;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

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

    /** Runs the main looper (answers of the SDK's requests, broadcasts) until the condition holds. */
    private static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500 && !condition.call(); i++) {
            drain();
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.call());
    }

    /** Waits until the SDK's page and event threads have run everything queued before. */
    private static void drain() throws InterruptedException {
        final CountDownLatch done = new CountDownLatch(2);
        SafeTask marker = new SafeTask() {
            @Override
            public void runTask() {
                done.countDown();
            }
        };
        TaskExecutor.executePageTask(marker);
        TaskExecutor.executeEventTask(marker);
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }
}
