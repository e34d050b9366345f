package com.jalnovia.business.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.database.DataSetObserver;
import android.widget.GridView;
import android.widget.TextView;

import com.jalnovia.business.R;
import com.jalnovia.business.response.TypesetResp.FirstTypeInfo.SecondTypeInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A list adapter built on the project's BaseAdapter shows its items and appends a next page. */
@RunWith(RobolectricTestRunner.class)
public class ConvenientHomeSubGridAdapterTest {

    private static SecondTypeInfo type(String name) {
        SecondTypeInfo info = new SecondTypeInfo();
        info.setSecondLevelName(name);
        return info;
    }

    private static String shownName(ConvenientHomeSubGridAdapter adapter, int position, GridView grid) {
        return ((TextView) adapter.getView(position, null, grid).findViewById(R.id.tv_icon)).getText().toString();
    }

    @Test
    public void showsItsItemsAndAppendsTheNextPage() {
        Context context = RuntimeEnvironment.getApplication();
        List<SecondTypeInfo> shown = new ArrayList<SecondTypeInfo>(Arrays.asList(type("家政"), type("家教")));
        ConvenientHomeSubGridAdapter adapter = new ConvenientHomeSubGridAdapter(context, shown);
        GridView grid = new GridView(context);
        grid.setAdapter(adapter);
        final int[] changes = { 0 };
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                changes[0]++;
            }
        });

        assertEquals(2, adapter.getCount());
        assertEquals("家政", shownName(adapter, 0, grid));
        assertEquals("家教", shownName(adapter, 1, grid));
        // The neighbour-circle menu reads the tapped entry back through getItem.
        assertSame(shown.get(1), adapter.getItem(1));

        adapter.addAll(Arrays.asList(type("拼车"), type("租房")));
        assertEquals(1, changes[0]);
        assertEquals(4, adapter.getCount());
        assertEquals("家教", shownName(adapter, 1, grid));
        assertEquals("拼车", shownName(adapter, 2, grid));
        assertEquals("租房", shownName(adapter, 3, grid));

        // Screens refresh by clearing the list they built the adapter with: it is the adapter's.
        shown.clear();
        assertEquals(0, adapter.getCount());
    }
}
