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
import com.jalnovia.stubserver.StubServer;

import java.io.File;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J44: the recommended apps (精品), a row's detail and its download, against the server stand-in. */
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
        serve(() -> list.getAdapter().getCount() == 3);
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("家庭记账", ((TextView) row.findViewById(R.id.title)).getText().toString());
        assertEquals("有356人玩 | 2.1M", ((TextView) row.findViewById(R.id.text1)).getText().toString());

        row.performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(BoutiqueDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("家庭记账", ((BoutiqueListInfo) detail.getParcelableExtra("info")).title);

        // Three threads fetch a byte range each; at 100% the file is renamed, reported and installed.
        row.findViewById(R.id.function_button).performClick();
        final TextView percentage = (TextView) row.findViewById(R.id.percentage);
        serve(() -> "100%".equals(percentage.getText().toString()));
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertArrayEquals(server.store.file("upload/account.apk"),
                Files.readAllBytes(new File(install.getData().getPath()).toPath()));
        serve(() -> server.store.find("appDownloads", "id", "2") != null);
    }
}
