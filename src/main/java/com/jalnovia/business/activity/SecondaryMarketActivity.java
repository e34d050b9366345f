/*
 * Shows a list fragment in the main content and a filter fragment in a right-side sliding menu.
 * Both fragments get the same "secondLevel" intent extra as an argument. onCreate sets the layout
 * and then calls doLogic, which reads the extras, builds both fragments, configures the menu and
 * commits one fragment into each container.
 */
package com.jalnovia.business.activity;

import android.content.Intent;
import android.os.Bundle;

import com.jalnovia.business.R;
import com.jalnovia.business.fragment.LinliquanFilterFragment;
import com.jalnovia.business.fragment.LinliquanListFragment;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.umeng.analytics.MobclickAgent;

public class SecondaryMarketActivity extends SlidingFragmentActivity{
	private String secondLevel;
	/**
	 * Filled from the "titleName" extra in doLogic.
	 */
	public String titleName;
	private LinliquanListFragment linliquanListFragment;
	private LinliquanFilterFragment linliquanFilterFragment;
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		/**友盟统计*/
		MobclickAgent.onPageStart("二手市场");
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("二手市场");
		MobclickAgent.onPause(this);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_linliquan_list);
		findView();
		doLogic();
	}
	
	public void findView(){

	}

	public void doLogic(){
		secondLevel = getIntent().getStringExtra("secondLevel");
		titleName = getIntent().getStringExtra("titleName");
		
		linliquanListFragment = new LinliquanListFragment();
		linliquanFilterFragment = new LinliquanFilterFragment();
		// One Bundle instance serves as the arguments of both fragments, so each sees the same
		// "secondLevel" value.
		Bundle bundle = new Bundle();
		bundle.putCharSequence("secondLevel", secondLevel);
		linliquanListFragment.setArguments(bundle);
		linliquanFilterFragment.setArguments(bundle);
		
		SlidingMenu sm = getSlidingMenu();
		sm.setShadowWidthRes(R.dimen.sliding_shadow_width);
		// The menu opens from the right. TOUCHMODE_MARGIN means a swipe only opens it when it
		// starts near the screen edge.
		sm.setMode(SlidingMenu.RIGHT);
		sm.setShadowDrawable(R.drawable.projection);
		sm.setBehindOffsetRes(R.dimen.sliding_offset);
		sm.setFadeDegree(0.35f);
		sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		// Each fragment replace follows the call that installs its layout, so the container id is
		// in the view hierarchy when the transaction runs.
		setContentView(R.layout.activity_linliquan_list);
		getSupportFragmentManager().beginTransaction().replace(R.id.fl_sliding_content,linliquanListFragment).commit();
		setBehindContentView(R.layout.sliding_menu);
		getSupportFragmentManager().beginTransaction().replace(R.id.fl_sliding_menu, linliquanFilterFragment).commit();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
}
