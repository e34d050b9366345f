/*
 * Lets the user pick a community in a city chosen earlier: the initial request lists communities
 * near the stored coordinates, and the search button queries them by name, both filling the list
 * through CommunitiesListViewAdapter. Tapping an item does one of two things. When type is 1, it
 * hands the name to PersonInfoActivity. Otherwise it saves the item as the current community,
 * registers push tags and starts a chain of requests. onRequestSucess receives every response and
 * routes on the key found in the result bundle: the roles response triggers the round-list
 * request, and the round-list response stores the popularity data and opens MainActivity.
 */
package com.jalnovia.business.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.jalnovia.business.R;
import com.jalnovia.business.TCApplication;
import com.jalnovia.business.adapter.CommunitiesListViewAdapter;
import com.jalnovia.business.base.RequestActivity;
import com.jalnovia.business.data.model.CommPopularity;
import com.jalnovia.business.data.model.CommunitiesData;
import com.jalnovia.business.entity.StatusEnum;
import com.jalnovia.business.log.Log;
import com.jalnovia.business.request.factory.MyRequestFactory;
import com.jalnovia.business.utils.Utils;
import com.baidu.navi.location.LocationClient;
import com.foxykeep.datadroid.requestmanager.Request;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class QueryCommunitiesByNameOrByCoordinateActivity extends RequestActivity
{
    public static final String TAG = QueryCommunitiesByNameOrByCoordinateActivity.class.getSimpleName();
    
    private ImageView mSearchImg;
    private EditText mSearchEdit;
    private ImageView mClearText;
    
    /**
     * Intent extra keys; CITY_ID is also the test for reading CITY_NAME in initAllMembers.
     */
    public static final String CITY_ID = "city_id";
    public static final String PAGEN = "page";
    public static final String CITY_NAME = "city_name";
    
    private TextView mTitleText;
    private String mPageNum;
    
    private ListView mCommunityListView;
    private SimpleAdapter mAdapter;
    private TCApplication mApplication;
    
    /**
     * The 0.0 defaults mean no coordinate query unless the application supplies non-zero values,
     * because getInitialRequest sends one only when both are non-zero.
     */
    private double latitude = 0.0;
    private double longitude = 0.0;
    private String mCityName = "";
    
    /**
     * Replaced as a whole by each list response; the click handler reads items from the list view,
     * not from this field.
     */
    private List<CommunitiesData> communities = new ArrayList<CommunitiesData>();
    private CommunitiesListViewAdapter communitiesListViewAdapter;
    private LocationClient locationClient = null;
    private Context context = this;
    
    /**
     * Read from the "type" extra; besides routing clicks, 0 also triggers saveMessageFlag before
     * MainActivity opens.
     */
    private int type = 0;//1=绑定
    /**
     * Only the value 4 is acted on: it is forwarded as the "type" extra to MainActivity.
     */
    private int typexq = 0; // 通过不同进入到首页的方式
    
    @Override
    public int getContentViewId() {
        return R.layout.home_list_layout;
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("选择城市");
        MobclickAgent.onResume(this);
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("选择城市");
        MobclickAgent.onPause(this);
    }
    
    @Override
    public Request getInitialRequest() {
        // City ID and name from the launching intent are stored first, so later steps such as the
        // round-list request read them back through Utils.getCityID.
        String cityId = getIntent().getStringExtra(CITY_ID);
        // 选择城市时即保存，方便后续使用
        Utils.saveCityID(context, cityId);
        Utils.saveCurrentCities(context, getIntent().getStringExtra(CITY_NAME));
        // Uses the coordinates copied in initAllMembers; for example latitude 31.2 with longitude
        // 0.0 fails this test, so no coordinate query is sent and no loading indicator shown.
        if(longitude != 0 && latitude != 0){
            mApplication.setUnLocate();
            launchRequest(MyRequestFactory.getCommunitiesByCoordinate(cityId, longitude, latitude));
            onLoadingIndicatorShow(StatusEnum.GET_FORM_DATA);//加载等待效果
        }
        // The coordinate query is launched directly above, so the return value is whatever the
        // base class supplies.
        return super.getInitialRequest();
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();

    }
    
    @Override
    public void initAllMembers(Bundle savedInstanceState) {
        super.initAllMembers(savedInstanceState);
        
        // setLocate here pairs with setUnLocate in getInitialRequest; the coordinates are copied
        // once as doubles, so later changes in the application are not seen by this screen.
        mApplication = (TCApplication) getApplication();
        mApplication.setLocate();
        latitude = mApplication.getLatitude();
        longitude = mApplication.getLongitude();
        
        Intent intent = getIntent();
        // The title comes from CITY_NAME but only when CITY_ID is present; otherwise mCityName
        // stays the empty string.
        if(intent.hasExtra(CITY_ID))
            mCityName = intent.getStringExtra(CITY_NAME);
        if(intent.hasExtra("type"))
            type = intent.getIntExtra("type", 0);
        if(intent.hasExtra("typexq"))
            typexq = intent.getIntExtra("typexq", 0);
  
        mSearchEdit = (EditText)findViewById(R.id.search_edit);
        mSearchImg = (ImageView)findViewById(R.id.search_img);
        mClearText = (ImageView)findViewById(R.id.clear_text);
        
        mTitleText = (TextView)findViewById(R.id.title_text);
        mCommunityListView = (ListView)findViewById(R.id.lvCommunities);
        mTitleText.setText(mCityName);
        
        mSearchImg.setOnClickListener(this);
        mClearText.setOnClickListener(this);
        // The clear icon is visible only while the search box has focus.
        mSearchEdit.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mClearText.setVisibility(View.VISIBLE);
                } else {
                    mClearText.setVisibility(View.GONE);
                }
            }
        });

        mCommunityListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

                // Items come from whichever adapter the latest list response installed.
                CommunitiesData communitiesData = (CommunitiesData)mCommunityListView
                        .getItemAtPosition(arg2);
                if(communitiesData != null){
                    // In this branch only the name is passed on: no community is saved, no tags
                    // are set and no request is sent.
                    if(type == 1){ //绑定系统,
                        ((TCApplication) getApplicationContext()).setCommName(communitiesData.cellname);
                        Intent intent=new Intent(context,PersonInfoActivity.class);
                        intent.putExtra("CommName", communitiesData.cellname);
                        intent.putExtra("type", 1);
                        startActivity(intent);
                        finish();
                    }else{
	                    // Saved first so the ID reads below and the later round-list request all
	                    // see the community just chosen.
	                    Utils.saveCurrentCommunity(context, communitiesData.cellname, communitiesData.cellid);
	                    
	                    String userid = Utils.getUniqueID(context);
	                    String cellid = Utils.getCurrentCommunityID(context);
	                    String cityId = Utils.getCityID(context);
	                    
	                    String tag = Utils.getCurrentCommunityID(getApplicationContext());
	                    
	                    // LinkedHashSet keeps the community tag first; for example cell "12" in
	                    // city "3" gives {"12", "CITY_3"}, while an empty city ID leaves only the
	                    // community tag and a debug log.
	                    Set<String> tagSet = new LinkedHashSet<String>();
	                    tagSet.add(tag);
	                    
	                    if(!cityId.equals(""))
	                        tagSet.add("CITY_" + cityId);
	                    else
	                        Log.d("JPush_QueryCty", "设置城市失败");
	                    
	                    // Sets tags with a null alias; only result code 0 clears the stored JPush
	                    // tag flag, and any other code leaves it unchanged.
	                    JPushInterface.setAliasAndTags(getApplicationContext(), null, tagSet, new TagAliasCallback() {
	                        @Override
	                        public void gotResult(int arg0, String arg1, Set<String> arg2) {
	                            if(arg0 == 0){
	                                Log.d("JPush_QueryCty", "添加成功");
	                                //标志已经绑定成功了 所以要设置为false
	                                Utils.saveJPushTag(context, false);
	                            }
	                            
	                        }
	                    });
	                    
	                    // The roles request needs a user ID; with one, the round list is fetched
	                    // after the roles response, and navigation depends on that response alone.
	                    if (!("".equals(userid)) && userid != null) {
	                        launchRequest(MyRequestFactory.getRolesRequest(userid, cellid));
	                        onLoadingIndicatorShow(StatusEnum.INIT_DATA);//加载等待效果
	                    } else {
	                        // Its response carries the data that leads on to MainActivity.
	                        launchRequest(MyRequestFactory.getRoundList(cityId, cellid));//轮询图标
	                    }
                    }
                }
            }

        });
    }
    
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.search_img:
                // An empty box shows a toast and sends nothing; each new search starts again from
                // page "1".
                if (TextUtils.isEmpty(mSearchEdit.getText().toString())) {
                    Toast.makeText(this, R.string.community_keyword_no_empty, Toast.LENGTH_SHORT)
                            .show();
                    return;
                }
                mPageNum = "1";

                Request request = MyRequestFactory.getChoseCommunityRequest(getIntent()
                        .getStringExtra(CITY_ID), mSearchEdit.getText().toString() == null ? ""
                        : mSearchEdit.getText().toString(), mPageNum);
                
                launchRequest(request);
                
                onLoadingIndicatorShow(StatusEnum.SEARCH_COMMUNITY);
                break;
            case R.id.clear_text:
                // Only the text is cleared; the list on screen stays as it is.
                mSearchEdit.setText("");
                break;

            default:
                break;
        }

    }
    
    @SuppressLint("NewApi")
    @Override
    public void onRequestSucess(Request request, Bundle resultData) {
        super.onRequestSucess(request, resultData);
        int rCode = 0;
        // 根据地理位置查询
        if (resultData.containsKey("bundle_extra_query_communities_by_coordinate")) {
            rCode = resultData.getInt("bundle_extra_query_communities_by_coordinate");
            if(rCode == 0){
                communities = resultData.getParcelableArrayList("response_query_communities_by_coordinate");
                if(communities!=null){
                    // A null list leaves the previous adapter in place.
                    communitiesListViewAdapter = new CommunitiesListViewAdapter(context, communities);
                    mCommunityListView.setAdapter(communitiesListViewAdapter);
                }
            }else{
                String errmessage = resultData.getString("response_error_message");
                Toast.makeText(context, errmessage,
                        Toast.LENGTH_LONG).show();
            }
            // 按小区名查询
        } else if (resultData.containsKey("bundle_extra_query_communities_by_name")) {
            
            rCode = resultData.getInt("bundle_extra_query_communities_by_name");
            if(rCode == 0){//正常
                communities = resultData.getParcelableArrayList("response_query_communities_by_name");
                if (communities != null) {
                    communitiesListViewAdapter = new CommunitiesListViewAdapter(context, communities);
                    mCommunityListView.setAdapter(communitiesListViewAdapter);
                }
                // Also runs when this response carried no list, then refreshing whatever adapter
                // an earlier response installed.
                if (communitiesListViewAdapter != null) {
                    communitiesListViewAdapter.notifyDataSetChanged();
                }
            }else{
                String errormsg = resultData.getString("response_error_message");
                Toast.makeText(context, errormsg,
                        Toast.LENGTH_LONG).show();
            }
            
        } else if (resultData.containsKey("response_polling_figure")) {
            // Navigation needs both the response_patro_list array and the popularity object; if
            // either is missing nothing happens and the user stays on this screen without a
            // message.
            ArrayList<?> communityArr = resultData.getParcelableArrayList("response_patro_list");
            if (communityArr != null) {
            	CommPopularity retdata = resultData
                        .getParcelable("response_comm_popularity");

                if (retdata != null) {

                    // Kept in the comm_usercount preferences for later screens; commit writes
                    // synchronously, so the values are on disk before MainActivity starts.
                    SharedPreferences info = context.getSharedPreferences(
                            "comm_usercount", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = info.edit();
                    editor.putString("userCount", retdata.userCount);
                    editor.putString("longitude", retdata.longitude);
                    editor.putString("latitude", retdata.latitude);
                    editor.putString("listTitle", retdata.listTitle);
                    editor.putString("bound", retdata.bound);
                    editor.commit();
					/*
					 * 已经绑定，但是sp中的flag没有设置 需要在这里设置下flag为false
					 */
                    if(type == 0){
                        Utils.saveMessageFlag("", this);
                    }
                    Intent intent = new Intent(context, MainActivity.class);// 第二压面
                    // NEW_TASK with CLEAR_TASK makes MainActivity the root of a fresh task,
                    // dropping this activity and those beneath it.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);//清除之前的activity
                    if(typexq == 4){
                    	intent.putExtra("type", 4); //通知newhomepage,已经绑定了一个小区
                    }
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
                    finish();
                }
            }
            
        } else if (resultData.containsKey("bundle_extra_getroles")) {
            // A roles failure only shows a toast; the round-list request below is sent in both
            // cases, so navigation can still follow.
            rCode = resultData.getInt("bundle_extra_getroles");
            if (rCode == 0) {
                String roles = resultData.getString("role");
                Utils.SetUserRole(roles,context);
            } else {
                String errmessage = resultData.getString("response_error_message");
                Toast.makeText(context, errmessage,
                        Toast.LENGTH_LONG).show();
            }
            launchRequest(MyRequestFactory.getRoundList(Utils.getCityID(context),
                    Utils.getCurrentCommunityID(context)));//轮询图标
        } else {
            // Any result bundle holding none of the four keys is treated as no matching community.
            Toast.makeText(this, R.string.input_community_info_no_exist, Toast.LENGTH_SHORT).show();
        }

    }
    
}
