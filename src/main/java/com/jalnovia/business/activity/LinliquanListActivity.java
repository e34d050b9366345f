/*
 * Hosts the neighbourhood-circle list as the main content and a filter panel in a right-side
 * sliding menu. doLogic passes both fragments the same "secondLevel" value from the intent.
 * onCreate calls findView, then doLogic, which sets up the menu and swaps in the two fragments.
 */
package com.jalnovia.business.activity;

import android.os.Bundle;

import com.jalnovia.business.R;
import com.jalnovia.business.fragment.LinliquanFilterFragment;
import com.jalnovia.business.fragment.LinliquanListFragment;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * 邻里圈类别列表页面
 */
public class LinliquanListActivity extends SlidingFragmentActivity {
    private LinliquanListFragment linliquanListFragment;
    private LinliquanFilterFragment linliquanFilterFragment;
    private String secondLevel;
    /**
     * Filled from the "titleName" intent extra in doLogic.
     */
    public String titleName;

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("邻里圈列表"); // 统计页面
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("邻里圈列表"); // 保证 onPageEnd 在 onPause 方法之前调用
        MobclickAgent.onPause(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_linliquan_list);
        findView();
        doLogic();
    }

    public void findView() {
    }

    public void doLogic() {
        secondLevel = getIntent().getStringExtra("secondLevel");
        titleName = getIntent().getStringExtra("titleName");

        linliquanListFragment = new LinliquanListFragment();
        linliquanFilterFragment = new LinliquanFilterFragment();
        // One Bundle serves as the arguments of both fragments, so list and filter always see the
        // same secondLevel.
        Bundle bundle = new Bundle();
        bundle.putCharSequence("secondLevel",secondLevel);
        linliquanListFragment.setArguments(bundle);
        linliquanFilterFragment.setArguments(bundle);

        SlidingMenu sm = getSlidingMenu();
        sm.setShadowWidthRes(R.dimen.sliding_shadow_width);
        // The menu slides in from the right, and TOUCHMODE_MARGIN opens it only by a swipe from
        // the screen edge.
        sm.setMode(SlidingMenu.RIGHT);
        sm.setShadowDrawable(R.drawable.projection);
        sm.setBehindOffsetRes(R.dimen.sliding_offset);
        sm.setFadeDegree(0.35f);
        sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
        setContentView(R.layout.activity_linliquan_list);
        // activity_linliquan_list must contain fl_sliding_content, and sliding_menu must contain
        // fl_sliding_menu, or these replaces have no container.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_sliding_content, linliquanListFragment).commit();
        setBehindContentView(R.layout.sliding_menu);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_sliding_menu, linliquanFilterFragment).commit();
    }
}
