package com.jalnovia.business.activity;

import static com.jalnovia.business.activity.StartedScreensTest.serve;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnovia.business.R;
import com.jalnovia.business.data.model.BoutiqueListInfo;
import com.jalnovia.stubserver.Json;
import com.jalnovia.stubserver.StubServer;

import java.io.File;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The recommended apps (精品), a row's detail and its download, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RecommendedAppsTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = StubServer.shared();
    }

    @Test
    public void listedAppOpensItsDetailAndDownloadsToItsInstall() throws Exception {
        BoutiqueListActivity activity = Robolectric.buildActivity(BoutiqueListActivity.class).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.listview);
        serve(() -> "欢乐消消乐".equals(title(list)));
        tab(list, R.id.shenghuo, "家庭记账");
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("家庭记账", ((TextView) row.findViewById(R.id.title)).getText().toString());
        assertEquals("有356人玩 | 2.1M", ((TextView) row.findViewById(R.id.text1)).getText().toString());

        row.performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(BoutiqueDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("家庭记账", ((BoutiqueListInfo) detail.getParcelableExtra("info")).title);
        assertEquals("life", detail.getStringExtra("gametype"));

        // Three threads fetch a byte range each; at 100% the file is renamed, reported and installed.
        row.findViewById(R.id.function_button).performClick();
        final TextView percentage = (TextView) row.findViewById(R.id.percentage);
        serve(() -> "100%".equals(percentage.getText().toString()));
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertArrayEquals(server.store.file("upload/account.apk"),
                Files.readAllBytes(new File(install.getData().getPath()).toPath()));
        serve(() -> server.store.find("appDownloads", "id", "2") != null);
        assertEquals("life", Json.str(server.store.find("appDownloads", "id", "2"), "type"));
        tab(list, R.id.yule, "欢乐消消乐");
    }

    /** Taps the header's tab and waits until the list holds just the given app. */
    private static void tab(ListView list, int tab, String title) throws Exception {
        list.getAdapter().getView(0, null, list).findViewById(tab).performClick();
        serve(() -> title.equals(title(list)));
    }

    /** The title of the list's only app row, or null while it holds none or more. */
    private static String title(ListView list) {
        return list.getAdapter().getCount() != 2 ? null
                : ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.title)).getText().toString();
    }
}
