/*
 * Shows the units of one building for a meter-reading task as swipeable tabs. The task id, meter
 * type name and building code arrive as intent extras. initAllMembers reads them, titles the
 * screen with the meter type name and launches the unit request. When the success callback sees a
 * zero result code, it stores the returned unit list and only then attaches the pager adapter and
 * tab strip, so the adapter works on the loaded list. Each tab page is a list fragment built from
 * the task id, the building code and that unit's code and name.
 */
package com.jalnovia.business.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnovia.business.R;
import com.jalnovia.business.base.RequestActivity;
import com.jalnovia.business.data.model.MeterReadUnitInfo;
import com.jalnovia.business.fragment.MeterReadItemListFragment;
import com.jalnovia.business.pulltorefresh.widget.XListView;
import com.jalnovia.business.request.factory.MyRequestFactory;
import com.jalnovia.business.utils.view.PagerSlidingTabStrip;
import com.foxykeep.datadroid.requestmanager.Request;

import java.util.ArrayList;
import java.util.List;

public class MeterReadItemActivity extends RequestActivity implements XListView.IXListViewListener, View.OnClickListener {

    private static final String TAG = MeterReadItemActivity.class.getSimpleName();

    private TextView title_text;
    private Button btn_right;

    private ViewPager mViewPager;
    private PagerSlidingTabStrip mTabs;
    /**
     * Starts empty and is replaced by the list from the unit response; the pager adapter reads
     * this field live for titles, count and pages.
     */
    private List<MeterReadUnitInfo> mUnits = new ArrayList<MeterReadUnitInfo>();
    private MyPagerAdapter mPagerAdapter;

    private String taskId;
    private String meterTypeName;
    private String buildingCode;

    @Override
    public int getContentViewId() {
        return R.layout.activity_meterread_detail;
    }

    @Override
    public void initAllMembers(Bundle savedInstanceState) {
        super.initAllMembers(savedInstanceState);

        title_text = (TextView) findViewById(R.id.title_text);
        btn_right = (Button) findViewById(R.id.btn_title_right);
        btn_right.setVisibility(View.GONE);

        mTabs = (PagerSlidingTabStrip) findViewById(R.id.meterread_item_tab);
        mViewPager = (ViewPager) findViewById(R.id.meterread_item_viewpager);

        mPagerAdapter = new MyPagerAdapter(getSupportFragmentManager());

        taskId = getIntent().getStringExtra("taskId");
        meterTypeName = getIntent().getStringExtra("meterTypeName");
        buildingCode = getIntent().getStringExtra("buildingCode");
        title_text.setText(meterTypeName);

        // The answer comes back through onRequestSucess under the key response_get_meterread_unit.
        launchRequest(MyRequestFactory.getMeterReadUnit(taskId, buildingCode));
    }

    @Override
    public void onRequestSucess(Request request, Bundle response) {
        super.onRequestSucess(request, response);

        if (response.containsKey("response_get_meterread_unit")) {
            int rCode = response.getInt("response_get_meterread_unit");
            // A result code of 0 marks success; any other code shows the returned error message
            // and leaves the pager without an adapter.
            if (rCode == 0) {
                mUnits = response.getParcelableArrayList("response_get_meterread_unit_data");
                Log.v(TAG, "mUnit.size---->" + mUnits.size());
                // The adapter is attached only after mUnits has been replaced, so getCount reports
                // the loaded size, and the tab strip is bound afterwards so it sees those pages.
                mViewPager.setAdapter(mPagerAdapter);
                mTabs.setViewPager(mViewPager);
            } else {
                String errmessage = response.getString("response_error_message");
                Toast.makeText(this, errmessage, Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        v.getId();
    }

    public class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mUnits.get(position).unitName;
        }

        @Override
        public int getCount() {
            return mUnits.size();
        }

        /**
         * FragmentPagerAdapter calls this only for a position that has no fragment in the fragment
         * manager yet; position 0 builds the fragment for the first unit in mUnits, passing 0 as
         * its index.
         */
        @Override
        public Fragment getItem(int position) {
            MeterReadUnitInfo unit = mUnits.get(position);
            Log.v(TAG, "unit.unitCode---->" + unit.unitCode);
            return MeterReadItemListFragment.newInstance(position, taskId, buildingCode, unit.unitCode, unit.unitName);
        }

    }

}
