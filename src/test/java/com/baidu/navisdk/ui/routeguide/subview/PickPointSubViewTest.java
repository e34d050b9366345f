package com.baidu.navisdk.ui.routeguide.subview;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.navisdk.R;
import com.baidu.navisdk.comapi.mapcontrol.BNMapController;
import com.baidu.navisdk.ui.routeguide.control.PickPointHolder;
import com.baidu.navisdk.ui.routeguide.model.RGCacheStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PickPointSubViewTest {

    private static MotionEvent tap(float x, float y) {
        return MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0);
    }

    @Test
    public void mapTapPicksViaPointOrEndPoint() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        PickPointSubView subView = new PickPointSubView(activity, container, null);
        subView.onShow();
        BNMapController map = BNMapController.getInstance();
        PickPointHolder holder = PickPointHolder.getInstance();

        // Via point: a tap shows the popup, the map's confirm event picks its point.
        RGCacheStatus.sPickPointType = 1;
        map.notifyObservers(2, 514, tap(100, 200));
        ViewGroup popup = (ViewGroup) container.getChildAt(container.getChildCount() - 1);
        assertEquals("设为途经点", ((TextView) popup.getChildAt(0)).getText().toString());
        map.notifyObservers(1, 263, null);
        assertEquals(map.getGeoPosByScreenPos(100, 200).toString(), holder.getViaPoint().toString());

        // End point: picked with the confirm button; a second confirm, the popup gone, picks nothing.
        RGCacheStatus.sPickPointType = 2;
        map.notifyObservers(2, 514, tap(300, 50));
        container.findViewById(R.id.btn_confirm_pickpoint).performClick();
        assertEquals(map.getGeoPosByScreenPos(300, 50).toString(), holder.getEndPoint().toString());
        RGCacheStatus.sPickPointType = 1;
        container.findViewById(R.id.btn_confirm_pickpoint).performClick();
        assertEquals(map.getGeoPosByScreenPos(100, 200).toString(), holder.getViaPoint().toString());

        // After destroy the subview no longer listens to the map.
        subView.destroy();
        map.notifyObservers(2, 514, tap(10, 10));
        map.notifyObservers(1, 263, null);
        assertEquals(map.getGeoPosByScreenPos(100, 200).toString(), holder.getViaPoint().toString());
    }
}
