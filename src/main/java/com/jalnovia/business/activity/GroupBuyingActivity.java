/*
 * Hosts the group-buying list in a SlidingFragmentActivity. ShengqianFragment fills the main
 * content, and GroupBuyingFilterFragment fills a menu that slides in from the right. Both
 * fragments get the same argument bundle, which carries the fragment type and the secondLevel
 * value from the launching intent. setGroud lets other code turn the edge swipe that opens the
 * menu on or off.
 */
package com.jalnovia.business.activity;

import android.os.Bundle;
import android.util.Log;

import com.jalnovia.business.R;
import com.jalnovia.business.fragment.GroupBuyingFilterFragment;
import com.jalnovia.business.fragment.ShengqianFragment;
import com.jalnovia.statisticsservice.AIClickAgent;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

/**
 * 省钱团购
 * 显示团购列表，筛选菜单从侧边滑出
 *
 */
public class GroupBuyingActivity extends SlidingFragmentActivity {

	private static final String TAG = "GroupBuyingActivity";
    private ShengqianFragment shengqianFragment;
    private GroupBuyingFilterFragment groupBuyingFilterFragment;
    private String secondLevel;
    private SlidingMenu sm;
	public String titleName;
	/**
	 * Mirrors the sliding menu's touch mode: true lets an edge swipe open the filter menu, and
	 * false blocks it.
	 */
	public boolean isGroud = true;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_buying);
		findView();
		doLogic();
    }

	@Override
	protected void onResume() {
		super.onResume();
		AIClickAgent.onPageStart("省钱-团购优惠-团购页");
		AIClickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		AIClickAgent.onPageEnd("省钱-团购优惠-团购页");
		AIClickAgent.onPause(this);
		super.onPause();
	}

	public void findView(){
		
	}

	public void doLogic() {
		secondLevel =getIntent().getStringExtra("secondLevel");
		titleName = getIntent().getStringExtra("titleName");
		shengqianFragment = new ShengqianFragment();
		groupBuyingFilterFragment=new GroupBuyingFilterFragment();
		// One bundle is shared by both fragments, so both see the same type and secondLevel.
		Bundle bundle=new Bundle();
		bundle.putString("fragment_type","团购");
		bundle.putCharSequence("secondLevel",secondLevel);
		shengqianFragment.setArguments(bundle);
		groupBuyingFilterFragment.setArguments(bundle);
		// configure the SlidingMenu
		sm = getSlidingMenu();
		sm.setShadowWidthRes(R.dimen.sliding_shadow_width);
		// RIGHT puts the filter menu on the right, and TOUCHMODE_MARGIN opens it only by a swipe
		// from the screen edge.
		sm.setMode(SlidingMenu.RIGHT);
		sm.setShadowDrawable(R.drawable.projection);
		sm.setBehindOffsetRes(R.dimen.sliding_offset);
		sm.setFadeDegree(0.35f);
		sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		setContentView(R.layout.activity_group_buying);
		this.getSupportFragmentManager().beginTransaction()
				.replace(R.id.group_buying_content, shengqianFragment).commit();
		// 设置右边滑出的fragment
		setBehindContentView(R.layout.sliding_menu);
		this.getSupportFragmentManager().beginTransaction()
				.replace(R.id.fl_sliding_menu, groupBuyingFilterFragment).commit();
	}

	/**
	 * sm is set only in doLogic, so this must be called after onCreate has run.
	 */
	public void setGroud(boolean isGroud) {
		this.isGroud=isGroud;
		Log.v(TAG,"isGroud----------------->"+this.isGroud);
		if(isGroud){
			sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		}else{
			sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
		}
	}

}
