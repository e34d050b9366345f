package com.jalnovia.business.data.db;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.jalnovia.business.utils.Downloader;
import com.jalnovia.business.utils.Utils;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app download runs in parallel byte ranges; InfoDao keeps the records until every part is in. */
@RunWith(RobolectricTestRunner.class)
public class InfoDaoTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final InfoDao dao = new InfoDao(context);

    @Test
    public void failedPartIsResumedFromRecords() throws Exception {
        final byte[] apk = new byte[10000];
        for (int i = 0; i < apk.length; i++) {
            apk[i] = (byte) i;
        }
        final AtomicBoolean failFirstPart = new AtomicBoolean(true);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String range = exchange.getRequestHeaders().getFirst("Range");
            int from = 0, to = apk.length - 1;
            if (range != null) {
                String[] r = range.substring(6).split("-");
                from = Integer.parseInt(r[0]);
                to = Math.min(Integer.parseInt(r[1]), apk.length - 1);
                if (from == 0 && failFirstPart.getAndSet(false)) {
                    exchange.sendResponseHeaders(500, -1);
                    exchange.close();
                    return;
                }
            }
            exchange.sendResponseHeaders(range == null ? 200 : 206, to - from + 1);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(apk, from, to - from + 1);
            }
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/down?apk=shop.apk";
            final int[] failures = { 0 };
            Handler handler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == 3) {
                        failures[0]++;
                    }
                }
            };

            // part 0 fails, parts 1 and 2 finish: the records stay, so the download can go on
            new Downloader(context, handler).download(url, Utils.MaxLine);
            long end = System.currentTimeMillis() + 10000;
            while ((failures[0] == 0 || doneOf(url, 1) + doneOf(url, 2) < 6666) && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            assertEquals(1, failures[0]);
            assertTrue(Utils.isOnceLoad(context, url));
            assertEquals(0, doneOf(url, 0));

            // continuing fetches only part 0; once every part is in, the records are gone
            new Downloader(context, handler).download(url, Utils.MaxLine);
            end = System.currentTimeMillis() + 10000;
            while (dao.infolen_query(url) != -1 && System.currentTimeMillis() < end) {
                Thread.sleep(20);
            }
            assertEquals(-1, dao.infolen_query(url));
            File file = new File(Environment.getExternalStorageDirectory() + Utils.paths, "shop.apk.jalnovia");
            assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
        } finally {
            server.stop(0);
        }
    }

    private int doneOf(String url, int part) {
        return dao.query(url, part) == null ? 0 : dao.query(url, part).getDone();
    }
}
