package com.jalnovia.business.data.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;

import com.jalnovia.business.data.model.Messages;
import com.jalnovia.business.operation.HomePollingFigureOperation;
import com.jalnovia.business.operation.MessageListOperation;
import com.jalnovia.business.request.factory.MyRequestFactory;
import com.jalnovia.business.utils.Utils;
import com.jalnovia.stubserver.StubServer;

import java.util.ArrayList;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The home page and the notice list keep their last answer in DBHelper's notice table and show it offline. */
@RunWith(RobolectricTestRunner.class)
public class NoticeCacheTest {

    @BeforeClass

    public static void startServer() {

        StubServer.shared();

    }

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void noticesAndHomePageComeFromCacheWhenOffline() throws Exception {
        Utils.saveCurrentCommunity(context, "阳光花园", "1001");
        new HomePollingFigureOperation().execute(context, MyRequestFactory.getRoundList("110100", "1001"));
        Bundle online = new MessageListOperation().execute(context, MyRequestFactory.getMessageList("1001", "", "1", "1"));
        ArrayList<Messages> notices = online.getParcelableArrayList("response_patro_list");
        assertEquals(3, notices.size());

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        Bundle offline = new MessageListOperation().execute(context, MyRequestFactory.getMessageList("1001", "", "1", "1"));
        ArrayList<Messages> cached = offline.getParcelableArrayList("response_patro_list");
        assertEquals(notices.size(), cached.size());
        assertEquals(notices.get(0).noticename, cached.get(0).noticename);
        // the home page's row is the same one: its answer is still there
        Bundle home = new HomePollingFigureOperation().execute(context, MyRequestFactory.getRoundList("110100", "1001"));
        assertNotNull(home.getParcelableArrayList("response_patro_list"));
    }
}
