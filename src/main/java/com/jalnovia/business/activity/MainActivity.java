package com.jalnovia.business.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import com.jalnovia.business.R;
import com.jalnovia.business.fragment.ConvenienceFragment;
import com.jalnovia.business.fragment.LinliquanFragment;
import com.jalnovia.business.fragment.SaveMoneyFilterFragment;
import com.jalnovia.business.fragment.SaveMoneyFragment;
import com.jalnovia.business.fragment.ShouyeFragment;
import com.jalnovia.business.fragment.WodeFragment;
import com.jalnovia.business.utils.ActivityStackControlUtil;
import com.jalnovia.statisticsservice.AIClickAgent;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

/**
 * 主页面：首页、便民、省钱、邻里圈、我的五个标签，省钱的筛选菜单从右边滑出
 */
public class MainActivity extends SlidingFragmentActivity implements RadioGroup.OnCheckedChangeListener {

	private static final int[] TAB_IDS = { R.id.rb_main_shouye, R.id.rb_main_convenience,
			R.id.rb_main_savemoney, R.id.rb_main_linliquan, R.id.rb_main_wode };
	/** 各标签的页面，第一次显示时才创建 */
	private Fragment[] fragments = new Fragment[TAB_IDS.length];
	private int currentIndex = -1;
	private RadioGroup rg_main_tab;
	private SlidingMenu sm;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityStackControlUtil.add(this);
		sm = getSlidingMenu();
		sm.setShadowWidthRes(R.dimen.sliding_shadow_width);
		sm.setMode(SlidingMenu.RIGHT);
		sm.setShadowDrawable(R.drawable.projection);
		sm.setBehindOffsetRes(R.dimen.sliding_offset);
		sm.setFadeDegree(0.35f);
		setContentView(R.layout.main_activity);
		SaveMoneyFilterFragment saveMoneyFilterFragment = new SaveMoneyFilterFragment();
		Bundle bundle = new Bundle();
		bundle.putString("fragment_type", "省钱");
		saveMoneyFilterFragment.setArguments(bundle);
		setBehindContentView(R.layout.sliding_menu);
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.fl_sliding_menu, saveMoneyFilterFragment).commit();
		rg_main_tab = (RadioGroup) findViewById(R.id.rg_main_tab);
		rg_main_tab.setOnCheckedChangeListener(this);
		if (savedInstanceState != null) {
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			for (int i = 0; i < TAB_IDS.length; i++) {
				fragments[i] = getSupportFragmentManager().findFragmentByTag("tab" + i);
				if (fragments[i] != null) {
					ft.hide(fragments[i]);
				}
			}
			ft.commit();
		}
		showType(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		showType(intent);
	}

	/**
	 * type 3：回到省钱（购物）；type 4：刚绑定了一个小区，重新加载首页
	 */
	private void showType(Intent intent) {
		int type = intent.getIntExtra("type", 0);
		if (type == 4 && fragments[0] != null) {
			getSupportFragmentManager().beginTransaction().remove(fragments[0]).commit();
			fragments[0] = null;
		}
		int index = type == 3 ? 2 : 0;
		rg_main_tab.check(TAB_IDS[index]);
		setTab(index);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		for (int i = 0; i < TAB_IDS.length; i++) {
			if (TAB_IDS[i] == checkedId) {
				setTab(i);
			}
		}
	}

	private void setTab(int index) {
		if (index == currentIndex && fragments[index] != null) {
			return;
		}
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		if (currentIndex >= 0 && fragments[currentIndex] != null) {
			ft.hide(fragments[currentIndex]);
		}
		if (fragments[index] == null) {
			fragments[index] = newFragment(index);
			ft.add(R.id.main_content, fragments[index], "tab" + index);
		} else {
			ft.show(fragments[index]);
		}
		ft.commit();
		currentIndex = index;
		// 只有省钱页可以滑出筛选菜单
		sm.setTouchModeAbove(index == 2 ? SlidingMenu.TOUCHMODE_MARGIN : SlidingMenu.TOUCHMODE_NONE);
	}

	private Fragment newFragment(int index) {
		switch (index) {
		case 1:
			return new ConvenienceFragment();
		case 2:
			return new SaveMoneyFragment();
		case 3:
			return new LinliquanFragment();
		case 4:
			return new WodeFragment();
		default:
			return new ShouyeFragment();
		}
	}

	/**
	 * 标签页面，还没显示过的为 null
	 */
	public Fragment getFragment(int index) {
		return fragments[index];
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		for (Fragment fragment : fragments) {
			if (fragment != null) {
				fragment.onActivityResult(requestCode, resultCode, data);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		AIClickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		AIClickAgent.onPause(this);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		ActivityStackControlUtil.remove(this);
		super.onDestroy();
	}
}
