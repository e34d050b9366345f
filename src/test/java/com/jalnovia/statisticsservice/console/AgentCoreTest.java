package com.jalnovia.statisticsservice.console;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Looper;
import android.util.Base64;

import com.jalnovia.statisticsservice.dto.Group;
import com.jalnovia.statisticsservice.dto.SenEventData;
import com.jalnovia.statisticsservice.network.KeyValue;
import com.jalnovia.stubserver.StatisticsActions;
import com.jalnovia.stubserver.StubServer;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.util.Collections;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The SDK asks the server stand-in for its upload strategy when it starts and uploads its stored records as told. */
@RunWith(RobolectricTestRunner.class)
public class AgentCoreTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = StubServer.shared();
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences events = app.getSharedPreferences("jalnovia_config", 0);

    @Test
    public void storedEventsAndPagesAreUploadedWhenTheConfigSaysSo() throws Exception {
        assertTrue("the SDK read jalnovia.server before the stand-in started: set it for the test JVM",
                Config.SERVER_URL.startsWith(server.address()));
        // Seed strategy "1": upload at once.
        record("首页", "buy");
        await(() -> uploaded("statOperLogs", "\"operName\":\"buy\"") && uploaded("statTimeLogs", "\"pageName\":\"首页\"")
                && events.contains("lastqeusttime"));
        assertEquals(0, queued());

        // Strategy "0": once a day, and today's upload is done, so the next records wait.
        server.part(StatisticsActions.class).setConfig("0", "");
        try {
            record("我的", "share");
            await(() -> "0".equals(events.getString("configCode", "")));
            drain();
            assertEquals(1, queued());
            assertTrue(!uploaded("statOperLogs", "\"operName\":\"share\""));
        } finally {
            server.part(StatisticsActions.class).setConfig("1", "900000");
        }
    }

    @Test
    public void storedEventsLoadOnceAreDroppedIfUnreadableAndComeBackIfTheirUploadFails() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        out.writeObject(new SenEventData());
        out.close();
        events.edit().putString("0", "AAAA").putString("1", Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT))
                .putInt("key", 2).putInt("smallSize", 0).commit();
        DataConsole console = new DataConsole(app);
        Group loaded = console.loadEventData();
        assertEquals(1, loaded.size());
        assertEquals(0, console.loadEventData().size());

        // An upload that gets no reply stores the loaded event again for the next upload.
        new EventUploadAsyncTask(console, Collections.<KeyValue>emptyList(), loaded).onResult("");
        drain();
        assertEquals(1, console.loadEventData().size());
    }

    /** A new agent (it asks for the strategy on start) that records one event and one page visit. */
    private void record(String page, String event) {
        AgentCore agent = new AgentCore();
        agent.onEvent(app, event, "1", Collections.singletonMap("来源", "测试"));
        agent.onPageStart(page);
        agent.onPageEnd(page);
        agent.onPause(app);
    }

    private int queued() {
        return events.getInt("key", 0) - events.getInt("smallSize", 0);
    }

    private static boolean uploaded(String table, String text) {
        synchronized (server.store) {
            return server.store.table(table).toString().contains(text);
        }
    }

    /** Runs the main looper (answers of the SDK's requests) until the condition holds. */
    static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500 && !condition.call(); i++) {
            drain();
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.call());
    }

    /** Waits until the SDK's page and event threads have run everything queued before. */
    public static void drain() throws InterruptedException {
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
