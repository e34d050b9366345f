package com.jalnovia.statisticsservice.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Application;

import com.jalnovia.statisticsservice.console.AgentCore;
import com.jalnovia.stubserver.StubServer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A crash drops the agent's unsaved records and is passed on to the handler installed before. */
@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

    @BeforeClass
    public static void startServer() {
        StubServer.shared();
    }

    @Test
    public void crashClearsPendingDataAndChainsToTheEarlierHandler() {
        final List<Throwable> passedOn = new ArrayList<Throwable>();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            public void uncaughtException(Thread t, Throwable e) {
                passedOn.add(e);
            }
        });
        Application app = RuntimeEnvironment.getApplication();

        // Before the agent has started, the crash is still passed on.
        new AgentCore();
        RuntimeException early = new RuntimeException("early");
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), early);

        AgentCore agent = new AgentCore();
        agent.onEvent(app, "buy", "1", Collections.singletonMap("来源", "测试"));
        agent.onPageStartWithParams("首页", "open", Collections.singletonMap("k", "v"));
        assertEquals(1, AgentCore.dataGroup.size());
        RuntimeException crash = new RuntimeException("crash");
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);

        assertEquals(0, AgentCore.dataGroup.size());
        assertNull(AgentCore.pendingEvents);
        assertEquals(2, passedOn.size());
        assertSame(early, passedOn.get(0));
        assertSame(crash, passedOn.get(1));
    }
}
