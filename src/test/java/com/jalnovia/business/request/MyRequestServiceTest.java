package com.jalnovia.business.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.foxykeep.datadroid.requestmanager.Request;
import com.foxykeep.datadroid.requestmanager.RequestManager;
import com.jalnovia.business.data.model.LoginResultData;
import com.jalnovia.business.request.factory.MyRequestFactory;
import com.jalnovia.business.request.manager.MyRequestManager;
import com.jalnovia.business.request.service.MyRequestService;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;

/**
 * A login request goes through MyRequestManager and MyRequestService to a local HTTP endpoint;
 * the test plays Android's part of running the started service. The server setting
 * (jalnovia.server) points the app at the endpoint.
 */
@RunWith(RobolectricTestRunner.class)
public class MyRequestServiceTest {

    private static HttpServer server;
    private static volatile int status;
    private static volatile String answer;
    private static volatile String posted;

    @BeforeClass
    public static void startServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/pmcs/masterController/ctrl.json", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                InputStream in = exchange.getRequestBody();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                for (int b; (b = in.read()) != -1; ) {
                    body.write(b);
                }
                // The statistics SDK posts here too (its config query): only the login is kept.
                if (body.toString("UTF-8").contains("\"action\":\"login\"")) {
                    posted = exchange.getRequestMethod() + " " + body.toString("UTF-8");
                }
                byte[] out = answer.getBytes("UTF-8");
                exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
                exchange.sendResponseHeaders(status, out.length);
                OutputStream os = exchange.getResponseBody();
                os.write(out);
                os.close();
            }
        });
        server.start();
        System.setProperty("jalnovia.server", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @Test
    public void loginAnswerAndErrorsReachTheListener() throws Exception {
        status = 200;
        answer = "{\"head\":{\"action\":\"login\",\"resultcode\":0,\"errormsg\":\"OK!\"},"
                + "\"body\":{\"data\":{\"userid\":\"7\",\"username\":\"张三\",\"teleno\":\"13800000000\"}}}";
        Listener listener = send();
        assertEquals("finished", listener.outcome);
        assertTrue(posted, posted.startsWith("POST ") && posted.contains("\"teleno\":\"13800000000\""));
        assertEquals(0, listener.resultData.getInt(MyRequestFactory.BUNDLE_EXTRA_LOGIN));
        LoginResultData user = listener.resultData.getParcelable(MyRequestFactory.RESPONSE_LOGIN_DATA);
        assertEquals("7", user.userid);
        assertEquals("张三", user.username);

        status = 500;
        answer = "server error";
        listener = send();
        assertEquals("connectionError", listener.outcome);
        assertEquals(500, listener.statusCode);

        // No server at all: no HTTP status, which the activities read as "network unavailable".
        server.stop(0);
        listener = send();
        assertEquals("connectionError", listener.outcome);
        assertEquals(-1, listener.statusCode);
    }

    private Listener send() throws InterruptedException {
        Listener listener = new Listener();
        Request request = MyRequestFactory.getLoginDataRequest("13800000000", "secret", "imei", "android");
        MyRequestManager.from(RuntimeEnvironment.getApplication()).execute(request, listener);

        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(MyRequestService.class, started).create().startCommand(0, 1);
        for (int i = 0; i < 1000 && listener.outcome == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(listener.request == request);
        return listener;
    }

    private static class Listener implements RequestManager.RequestListener {
        String outcome;
        Request request;
        Bundle resultData;
        int statusCode;

        @Override
        public void onRequestFinished(Request request, Bundle resultData) {
            this.outcome = "finished";
            this.request = request;
            this.resultData = resultData;
        }

        @Override
        public void onRequestConnectionError(Request request, int statusCode) {
            this.outcome = "connectionError";
            this.request = request;
            this.statusCode = statusCode;
        }

        @Override
        public void onRequestDataError(Request request) {
            this.outcome = "dataError";
            this.request = request;
        }

        @Override
        public void onRequestCustomError(Request request, Bundle resultData) {
            this.outcome = "customError";
            this.request = request;
        }
    }
}
