/*
 * Stand-in for com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity (SlidingMenu
 * library): a FragmentActivity whose content view sits in a SlidingMenu, with a behind view set
 * by setBehindContentView.
 */
package com.jeremyfeinstein.slidingmenu.lib.app;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public class SlidingFragmentActivity extends FragmentActivity {

    private SlidingMenu mSlidingMenu;

    public SlidingMenu getSlidingMenu() {
        if (mSlidingMenu == null) {
            mSlidingMenu = new SlidingMenu(this);
        }
        return mSlidingMenu;
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        getSlidingMenu().attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        getSlidingMenu().attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        getSlidingMenu().attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
    }

    public void setBehindContentView(int layoutResID) {
        getSlidingMenu().setMenu(getLayoutInflater().inflate(layoutResID, null));
    }
}
