package com.jalnovia.business.operation;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.Bundle;

import com.jalnovia.business.data.model.CommPopularity;
import com.jalnovia.business.data.model.Messages;
import com.jalnovia.business.data.model.StrategyData;
import com.jalnovia.business.request.factory.MyRequestFactory;
import com.jalnovia.business.utils.Utils;
import com.jalnovia.stubserver.StubServer;

import java.util.ArrayList;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The home page and the notices of the chosen community, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeOperationsTest {

    @BeforeClass
    public static void startServer() {
        StubServer.shared();
    }

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void homePageOfTheCommunity() throws Exception {
        Bundle home = new HomePollingFigureOperation().execute(context, MyRequestFactory.getRoundList("110100", "1001"));
        assertEquals(0, home.getInt("response_polling_figure"));
        ArrayList<StrategyData> strategies = home.getParcelableArrayList("response_patro_list");
        // Banner pages plus the last block, which carries the carousel's parameters.
        assertEquals(3, strategies.get(0).subList.get(0).blockList.size());
        CommPopularity popularity = home.getParcelable("response_comm_popularity");
        assertEquals("1", popularity.bound);

        Bundle notOpen = new HomePollingFigureOperation().execute(context, MyRequestFactory.getRoundList("110100", "1003"));
        assertEquals("0", ((CommPopularity) notOpen.getParcelable("response_comm_popularity")).bound);
    }

    @Test
    public void noticesNewestFirstThenOlderOnes() throws Exception {
        Utils.saveCurrentCommunity(context, "阳光花园", "1001");
        Bundle first = new MessageListOperation().execute(context, MyRequestFactory.getMessageList("1001", "", "1", "1"));
        assertEquals(0, first.getInt("bundle_extra_order_list"));
        ArrayList<Messages> notices = first.getParcelableArrayList("response_patro_list");
        assertEquals("3", notices.get(0).id);
        assertEquals("停水通知", notices.get(0).noticename);
        assertEquals(3, notices.size());

        Bundle older = new MessageListOperation().execute(context, MyRequestFactory.getMessageList("1001", "2", "2", "1"));
        ArrayList<Messages> rest = older.getParcelableArrayList("response_patro_list");
        assertEquals(1, rest.size());
        assertEquals("1", rest.get(0).id);
    }
}
