package com.jalnovia.business.pulltorefresh.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.ResultReceiver;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.foxykeep.datadroid.requestmanager.Request;
import com.foxykeep.datadroid.service.RequestService;
import com.jalnovia.business.R;
import com.jalnovia.business.activity.MessageListActivity;
import com.jalnovia.business.data.model.Messages;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The notice list pages through the server's notices: its list asks for the next page when the
 * load-more footer is tapped, and for the first page again when it is pulled down.
 */
@RunWith(RobolectricTestRunner.class)
public class XListViewTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Where the request service answers the last request started. */
    private ResultReceiver answer;

    private Request nextRequest() {
        Intent started = shadowOf(app).getNextStartedService();
        if (started == null) {
            return null;
        }
        answer = started.getParcelableExtra(RequestService.INTENT_EXTRA_RECEIVER);
        return (Request) started.getParcelableExtra(RequestService.INTENT_EXTRA_REQUEST);
    }

    private static Bundle page(String... ids) {
        ArrayList<Messages> list = new ArrayList<Messages>();
        for (String id : ids) {
            Messages notice = new Messages();
            notice.id = id;
            notice.noticename = "公告" + id;
            notice.type = "0";
            list.add(notice);
        }
        Bundle bundle = new Bundle();
        bundle.putInt("bundle_extra_order_list", 0);
        bundle.putParcelableArrayList("response_patro_list", list);
        return bundle;
    }

    private static void touch(XListView list, int action, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent ev = MotionEvent.obtain(now, now, action, 50, y, 0);
        list.dispatchTouchEvent(ev);
        ev.recycle();
    }

    @Test
    public void noticeListLoadsTheNextPageAndRefreshes() {
        MessageListActivity activity = Robolectric.buildActivity(MessageListActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Request first = nextRequest();
        assertEquals("1", first.getString("message_operation_pagenum"));
        answer.send(RequestService.RESULT_SUCCESS, page("11", "12"));
        shadowOf(Looper.getMainLooper()).idle();

        XListView list = (XListView) activity.findViewById(R.id.inspectionList);
        // Position 0 is the refresh header: the first notice is at position 1.
        assertEquals("11", ((Messages) list.getItemAtPosition(1)).id);
        android.view.View footer = list.getAdapter().getView(list.getCount() - 1, null, list);
        footer.findViewById(R.id.xlistview_footer_content).performClick();
        Request next = nextRequest();
        assertEquals("2", next.getString("message_operation_pagenum"));
        assertEquals("12", next.getString("message_operation_minid"));
        // While that page loads, another tap asks for nothing.
        footer.findViewById(R.id.xlistview_footer_content).performClick();
        assertNull(nextRequest());

        answer.send(RequestService.RESULT_SUCCESS, page("13"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("12", ((Messages) list.getItemAtPosition(2)).id);
        assertEquals("13", ((Messages) list.getItemAtPosition(3)).id);
        footer.findViewById(R.id.xlistview_footer_content).performClick();
        assertEquals("3", nextRequest().getString("message_operation_pagenum"));

        // A short pull does not refresh; one past the header's height does.
        touch(list, MotionEvent.ACTION_DOWN, 5);
        touch(list, MotionEvent.ACTION_MOVE, 30);
        touch(list, MotionEvent.ACTION_UP, 30);
        assertNull(nextRequest());
        touch(list, MotionEvent.ACTION_DOWN, 5);
        for (int y = 40; y <= 400; y += 40) {
            touch(list, MotionEvent.ACTION_MOVE, y);
        }
        touch(list, MotionEvent.ACTION_UP, 400);
        assertEquals("1", nextRequest().getString("message_operation_pagenum"));
    }
}
