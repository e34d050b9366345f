package com.jalnovia.business.utils.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.foxykeep.datadroid.requestmanager.Request;
import com.foxykeep.datadroid.service.RequestService;
import com.jalnovia.business.R;
import com.jalnovia.business.activity.MyPostsActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Managing my posts: a tap on a post opens it; swiping a post aside uncovers its delete button,
 * which deletes that post after the confirmation.
 */
@RunWith(RobolectricTestRunner.class)
public class XSwipeListViewTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private Request nextRequest() {
        Intent started = shadowOf(app).getNextStartedService();
        return started == null ? null : (Request) started.getParcelableExtra(RequestService.INTENT_EXTRA_REQUEST);
    }

    private static void touch(View list, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent ev = MotionEvent.obtain(now, now, action, x, y, 0);
        list.dispatchTouchEvent(ev);
        ev.recycle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void swipeUncoversTheDeleteButtonOfThatPost() {
        MyPostsActivity activity = Robolectric.buildActivity(MyPostsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Request list = nextRequest();
        assertEquals(1021, list.getRequestType());
        Bundle answer = new Bundle();
        answer.putString("data", "{\"resultCode\":\"0000\",\"page\":1,\"total\":1,\"detailList\":["
                + "{\"circleId\":\"c1\",\"title\":\"拼车去机场\",\"nickName\":\"张三\"},"
                + "{\"circleId\":\"c2\",\"title\":\"出租一居室\",\"nickName\":\"张三\"}]}");
        activity.onRequestSucess(list, answer);
        shadowOf(Looper.getMainLooper()).idle();

        XSwipeListView posts = (XSwipeListView) activity.findViewById(R.id.my_posts_list);
        // Child 0 is the refresh header; children 1 and 2 are the two posts.
        View second = posts.getChildAt(2);
        float right = posts.getWidth() - 5;
        float firstY = posts.getChildAt(1).getTop() + posts.getChildAt(1).getHeight() / 2f;
        float secondY = second.getTop() + second.getHeight() / 2f;

        // Shut, a post's front covers its delete button: a tap there opens the post.
        touch(posts, MotionEvent.ACTION_DOWN, right, firstY);
        touch(posts, MotionEvent.ACTION_UP, right, firstY);
        Request detail = nextRequest();
        assertEquals(1023, detail.getRequestType());
        assertTrue(detail.getString("json"), detail.getString("json").contains("c1"));

        touch(posts, MotionEvent.ACTION_DOWN, right, secondY);
        for (float x = right - 20; x > right - 200; x -= 20) {
            touch(posts, MotionEvent.ACTION_MOVE, x, secondY);
        }
        touch(posts, MotionEvent.ACTION_UP, right - 200, secondY);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View delete = second.findViewById(R.id.tv_topics_delete);
        assertEquals(-delete.getWidth(), second.findViewById(R.id.swipelist_frontview).getTranslationX(), 1f);

        touch(posts, MotionEvent.ACTION_DOWN, right, secondY);
        touch(posts, MotionEvent.ACTION_UP, right, secondY);
        AlertDialog confirm = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE) != null) {
                confirm = (AlertDialog) dialog;
            }
        }
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Request remove = nextRequest();
        assertEquals(1025, remove.getRequestType());
        assertEquals("c2", remove.getString("circleId"));
    }
}
