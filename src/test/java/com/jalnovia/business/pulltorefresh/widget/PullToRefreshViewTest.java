package com.jalnovia.business.pulltorefresh.widget;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.ResultReceiver;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;

import com.foxykeep.datadroid.requestmanager.Request;
import com.foxykeep.datadroid.service.RequestService;
import com.jalnovia.business.R;
import com.jalnovia.business.data.model.SaveMoneyShopInfo;
import com.jalnovia.business.fragment.SaveMoneyFragment;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The save-money shop grid pages through the shops: pulled up at its end it asks for the next
 * page, pulled down at its top for the first page again.
 */
@RunWith(RobolectricTestRunner.class)
public class PullToRefreshViewTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Where the request service answers the last request started. */
    private ResultReceiver answer;

    private Request nextRequest() {
        Intent started = shadowOf(app).getNextStartedService();
        answer = started.getParcelableExtra(RequestService.INTENT_EXTRA_RECEIVER);
        return started.getParcelableExtra(RequestService.INTENT_EXTRA_REQUEST);
    }

    private static Bundle shops(String... names) {
        ArrayList<SaveMoneyShopInfo> list = new ArrayList<SaveMoneyShopInfo>();
        for (String name : names) {
            SaveMoneyShopInfo shop = new SaveMoneyShopInfo();
            shop.partnerId = name;
            shop.adFirst = name;
            list.add(shop);
        }
        Bundle bundle = new Bundle();
        bundle.putInt("response_savemoney", 0);
        bundle.putParcelableArrayList("response_savemoney_data", list);
        return bundle;
    }

    private static void touch(View view, int action, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent ev = MotionEvent.obtain(now, now, action, 100, y, 0);
        view.dispatchTouchEvent(ev);
        ev.recycle();
    }

    private static void drag(View view, float fromY, float toY) {
        touch(view, MotionEvent.ACTION_DOWN, fromY);
        for (int i = 1; i <= 10; i++) {
            touch(view, MotionEvent.ACTION_MOVE, fromY + (toY - fromY) * i / 10);
        }
        touch(view, MotionEvent.ACTION_UP, toY);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void shopGridLoadsTheNextPageAndRefreshes() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SaveMoneyFragment fragment = new SaveMoneyFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        host.getSupportFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();
        Request first = nextRequest();
        assertTrue(first.getString("json").contains("\"pageNum\":\"1\""));
        answer.send(RequestService.RESULT_SUCCESS, shops("小王烧烤", "便民超市"));
        shadowOf(Looper.getMainLooper()).idle();

        View pull = host.findViewById(R.id.fragment_savemoney_pullrefreshview);
        drag(pull, 250, 50);
        Request next = nextRequest();
        assertTrue(next.getString("json").contains("\"pageNum\":\"2\""));
        answer.send(RequestService.RESULT_SUCCESS, shops("水果店"));
        shadowOf(Looper.getMainLooper()).idle();

        // A page answered without its list adds nothing, and the next pull asks for it again.
        fragment.onFooterRefresh((PullToRefreshView) pull);
        nextRequest();
        Bundle noList = new Bundle();
        noList.putInt("response_savemoney", 0);
        answer.send(RequestService.RESULT_SUCCESS, noList);
        shadowOf(Looper.getMainLooper()).idle();
        fragment.onFooterRefresh((PullToRefreshView) pull);
        assertTrue(nextRequest().getString("json").contains("\"pageNum\":\"3\""));

        drag(pull, 50, 400);
        assertTrue(nextRequest().getString("json").contains("\"pageNum\":\"1\""));
    }
}
