package com.jalnovia.business.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.foxykeep.datadroid.requestmanager.Request;
import com.foxykeep.datadroid.service.RequestService;
import com.jalnovia.business.R;
import com.jalnovia.business.activity.PersonInfoActivity;
import com.jalnovia.business.activity.QueryCommunitiesByNameOrByCoordinateActivity;
import com.jalnovia.business.data.model.CommunitiesData;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Binding a community: the communities a search finds are listed, and the tapped one is bound. */
@RunWith(RobolectricTestRunner.class)
public class CommunitiesListViewAdapterTest {

    private static CommunitiesData community(String name, String address) {
        CommunitiesData data = new CommunitiesData();
        data.cellid = name.hashCode() + "";
        data.cellname = name;
        data.celladdr = address;
        return data;
    }

    @Test
    public void foundCommunitiesAreListedAndTheTappedOneIsBound() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), QueryCommunitiesByNameOrByCoordinateActivity.class);
        start.putExtra("type", 1);
        QueryCommunitiesByNameOrByCoordinateActivity activity = Robolectric
                .buildActivity(QueryCommunitiesByNameOrByCoordinateActivity.class, start).setup().get();
        ((EditText) activity.findViewById(R.id.search_edit)).setText("小区");
        activity.findViewById(R.id.search_img).performClick();
        Intent search = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Request request = search.getParcelableExtra(RequestService.INTENT_EXTRA_REQUEST);
        ArrayList<CommunitiesData> found = new ArrayList<CommunitiesData>();
        found.add(community("阳光花园", "朝阳路1号"));
        found.add(community("绿地小区", "建设路8号"));
        Bundle answer = new Bundle();
        answer.putInt("bundle_extra_query_communities_by_name", 0);
        answer.putParcelableArrayList("response_query_communities_by_name", found);
        activity.onRequestSucess(request, answer);
        shadowOf(Looper.getMainLooper()).idle();

        ListView list = (ListView) activity.findViewById(R.id.lvCommunities);
        assertEquals("绿地小区", ((TextView) list.getChildAt(1).findViewById(R.id.communities_item_name)).getText().toString());
        assertEquals("建设路8号", ((TextView) list.getChildAt(1).findViewById(R.id.communities_item_addr)).getText().toString());
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PersonInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("绿地小区", next.getStringExtra("CommName"));
    }
}
