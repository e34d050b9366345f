package com.jalnovia.business.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnovia.business.R;
import com.jalnovia.business.utils.ActivityStackControlUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 功能介绍：左右滑动的介绍页，最后一页点"开始体验"回到上一页
 */
public class GuideActivity extends Activity implements View.OnClickListener {

    private View btnStart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStackControlUtil.add(this);
        setContentView(R.layout.guide_activity);

        final String[] pages = getResources().getStringArray(R.array.guide_pages);
        btnStart = findViewById(R.id.btn_guide_start);
        btnStart.setOnClickListener(this);

        ViewPager pager = (ViewPager) findViewById(R.id.guide_pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                TextView page = new TextView(GuideActivity.this);
                page.setGravity(Gravity.CENTER);
                page.setTextSize(18);
                page.setPadding(40, 40, 40, 40);
                page.setText(pages[position]);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                btnStart.setVisibility(position == pages.length - 1 ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("功能介绍");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("功能介绍");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        ActivityStackControlUtil.remove(this);
        super.onDestroy();
    }
}
