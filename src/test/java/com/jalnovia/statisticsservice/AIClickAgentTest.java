package com.jalnovia.statisticsservice;

import static com.jalnovia.statisticsservice.console.AgentCoreTest.drain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.SharedPreferences;
import android.util.Base64;

import com.google.gson.Gson;
import com.jalnovia.business.data.model.LoginResultData;
import com.jalnovia.statisticsservice.console.AgentCore;
import com.jalnovia.statisticsservice.dto.PageData;
import com.jalnovia.statisticsservice.dto.SenEventData;
import com.jalnovia.statisticsservice.dto.SenPageData;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * A screen reports a visit and a click through AIClickAgent; both are queued in the SDK's
 * preferences for a later upload, with the phone number of the logged-in user.
 */
@RunWith(RobolectricTestRunner.class)
public class AIClickAgentTest {

    @Test
    public void pageVisitAndEventAreStoredForUpload() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The strategy query that init sends is held back: uploads are tested with the server stand-in.
        ShadowPausedAsyncTask.overrideExecutor(command -> { });
        LoginResultData login = new LoginResultData();
        login.teleno = "13800000001";
        app.getSharedPreferences("shared_prefs_userinfo", 0).edit()
                .putString("response_login_data", encode(login)).commit();

        AIClickAgent.init(app);
        AIClickAgent.onPageStart("首页");
        String pageId = AgentCore.pageId;
        AIClickAgent.onPageEnd("首页");
        AIClickAgent.onPageEnd("未打开的页面");
        AIClickAgent.onPause(app);
        Map<String, String> params = new HashMap<String, String>();
        params.put("商品", "牛奶");
        AIClickAgent.onEvent(app, "buy", "1", params);
        AIClickAgent.onEvent(app, "", "1", params);
        drain();

        SharedPreferences pages = app.getSharedPreferences("asiawriting", 0);
        assertEquals(1, pages.getInt("key", 0));
        PageData page = ((SenPageData) decode(pages.getString("0", ""))).getSubData();
        assertEquals("首页", page.getPageName());
        assertEquals(pageId, page.getPageId());
        assertTrue(Long.parseLong(page.getStopTime()) >= 0);
        assertEquals("13800000001", page.getTel());

        SharedPreferences events = app.getSharedPreferences("jalnovia_config", 0);
        assertEquals(1, events.getInt("key", 0));
        SenEventData event = (SenEventData) decode(events.getString("0", ""));
        assertEquals("13800000001", event.getSubData().getTel());
        String json = new Gson().toJson(event);
        assertTrue(json, json.contains("\"operName\":\"buy\""));
        assertTrue(json, json.contains("\"paramName\":\"商品\",\"paramType\":\"1\",\"paramValue\":\"牛奶\""));
    }

    private static String encode(Object o) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        out.writeObject(o);
        out.close();
        return new String(Base64.encode(bytes.toByteArray(), Base64.DEFAULT));
    }

    private static Object decode(String s) throws Exception {
        return new ObjectInputStream(new ByteArrayInputStream(Base64.decode(s, Base64.DEFAULT))).readObject();
    }
}
