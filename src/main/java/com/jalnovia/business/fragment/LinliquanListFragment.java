/*
 * Shows a pull-to-refresh, paged list of DetailListInfo rows for one second-level category, plus a
 * pop-up menu opened from iv_add whose entries come from a separate filter reply. initAllMembers
 * builds the views, wires the listeners and sends the filter request and the first page request.
 * Every server reply comes back through onRequestSucess, which tells the replies apart by request
 * type. mlist backs the adapter, while currentPage, type and classify carry the paging and filter
 * state between refreshes and load-more calls. Tapping a row first requests its detail, and only
 * that reply opens the detail screen; results from the detail and sale screens return through
 * onActivityResult.
 */
package com.jalnovia.business.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnovia.business.R;
import com.jalnovia.business.activity.LinliquanDetailActivity;
import com.jalnovia.business.activity.LinliquanListActivity;
import com.jalnovia.business.activity.LoginActivity;
import com.jalnovia.business.activity.SecondMarketSaleActivity;
import com.jalnovia.business.adapter.LinliquanListAdapter;
import com.jalnovia.business.adapter.LinliquanListAdapter.onGridViewClickListener;
import com.jalnovia.business.base.RequestFragment;
import com.jalnovia.business.entity.StatusEnum;
import com.jalnovia.business.pulltorefresh.widget.XListView;
import com.jalnovia.business.pulltorefresh.widget.XListView.IXListViewListener;
import com.jalnovia.business.request.factory.MyRequestFactory;
import com.jalnovia.business.response.LinlqDetailResp;
import com.jalnovia.business.response.LinlqDetailResp.DetailListInfo;
import com.jalnovia.business.response.LinlqFilterResp;
import com.jalnovia.business.response.LinlqFilterResp.TypeListInfo;
import com.jalnovia.business.response.TypeInfo;
import com.jalnovia.business.utils.StringUtil;
import com.jalnovia.business.utils.TimeUtil;
import com.jalnovia.business.utils.Utils;
import com.foxykeep.datadroid.requestmanager.Request;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

@SuppressWarnings("unused")
public class LinliquanListFragment extends RequestFragment implements OnClickListener {
	
	private TextView mTitleText;
	private ImageButton backBtn;
	private Button title_right_btn;//菜单按钮
	
	/**
	 * Request code for the detail screen; onActivityResult matches it to apply a changed review
	 * count to the shown row.
	 */
	private final int linLiRequestCode = 23;
	/**
	 * Category key read from the fragment arguments and passed with every filter, list and sale
	 * request.
	 */
	private String secondLevel;
	private XListView secondaryListView;
	private LinliquanListAdapter adapter;
	private List<DetailListInfo> linliquanList;
	private List<TypeListInfo> typeList;
	private List<TypeListInfo> classifyList;
	/**
	 * Rows given to the adapter; row taps and grid taps both index into this list.
	 */
	private List<DetailListInfo> mlist = new ArrayList<DetailListInfo>();
	/**
	 * typeInfo, typeId and backgroundColor are set when a row is tapped and read when the detail
	 * reply arrives. A row with no TypeInfo leaves typeId and backgroundColor holding the previous
	 * tap's values.
	 */
	private TypeInfo typeInfo;
	private HashSet<DetailListInfo> changedataSet = new HashSet<DetailListInfo>();//评论数改变过的条目，销毁时回传
	
	private ImageView iv_add;//加号PopupMenu相关变量
	private PopupWindow popupWindow;
	/**
	 * Flips only when a rotate animation ends, so it follows the icon image rather than the moment
	 * the window is shown.
	 */
	private boolean isMenuIn=false;
	TextView tv_popMenu_first;
	TextView tv_popMenu_second;
	TextView tv_popMenu_third;
	ImageView iv_pipMenu_first;
	ImageView iv_pipMenu_second;
	ImageView iv_pipMenu_third;
	
	
	private String uerID;
	private String uuid;
	/**
	 * Request code for the sale screen; a RESULT_OK under it reloads the first unfiltered page.
	 */
	private int REQUESTCODE=4;
	private String typeId;
	private String backgroundColor;
	
	/**
	 * Filter last passed to initData; refresh and load-more reuse it.
	 */
	private String type = "";
	private String classify = "";

	/**
	 * Page of the last list reply merged into mlist; it starts at 1, and load-more asks for the
	 * page after it.
	 */
	private int currentPage = 1;
	private String communityCode;
		
	
	@Override
	public int getContentViewId() {
		return R.layout.fragment_linliquan_list;
	}
	
	@Override
	public void initAllMembers(Bundle savedInstanceState) {
		super.initAllMembers(savedInstanceState);
        statusEnum = StatusEnum.LOADING_DATA;
        // getArguments() must hold "secondLevel" before initData runs, since both startup requests
        // need it.
        secondLevel = getArguments().getString("secondLevel");
		// Order matters: registerListener uses the list, button and pop-up made in initView, and
		// initData's replies fill those views.
		initView();
		registerListener();
		initData();
	}
	
	private void initView() {
		mTitleText = (TextView) mRootView.findViewById(R.id.title_text);
		backBtn = (ImageButton) mRootView.findViewById(R.id.btn_title_left);
		backBtn.setVisibility(View.VISIBLE);
		title_right_btn = (Button) mRootView.findViewById(R.id.btn_title_right);
		title_right_btn.setText(R.string.secondary_filter);
		title_right_btn.setTextColor(Color.parseColor("#ffb428"));
		title_right_btn.setBackgroundDrawable(null);
		RelativeLayout.LayoutParams lyParam = (RelativeLayout.LayoutParams) title_right_btn
				.getLayoutParams();
		// The right title button loses its background and is sized to fit its label.
		lyParam.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
		lyParam.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
		title_right_btn.setLayoutParams(lyParam);
		title_right_btn.setVisibility(View.VISIBLE);
		// The host must be a LinliquanListActivity; the title changes only when the host offers a
		// non-empty name.
		LinliquanListActivity activity = (LinliquanListActivity)getActivity();
		if(StringUtil.isNotEmpty(activity.titleName)) {
			mTitleText.setText(activity.titleName);
		}
		secondaryListView = (XListView)mRootView.findViewById(R.id.secondaryListView);
		secondaryListView.setPullRefreshEnable(true);
		// Load-more stays off until a list reply reports a total above currentPage.
		secondaryListView.setPullLoadEnable(false);
		
		iv_add= (ImageView)mRootView.findViewById(R.id.iv_add);
		popupWindow=new PopupWindow(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		View view=LayoutInflater.from(getActivity()).inflate(R.layout.linliiquan_pop_menu, null);
		popupWindow.setContentView(view);
		// Giving the window a background lets the outside-touch setting dismiss it; the dismiss
		// listener then runs popMenuOut.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setAnimationStyle(R.style.AnimationPopMenu);
		tv_popMenu_first=(TextView)view.findViewById(R.id.tv_linli_popmenu_first);
		tv_popMenu_second=(TextView)view.findViewById(R.id.tv_linli_popmenu_second);
		tv_popMenu_third=(TextView)view.findViewById(R.id.tv_linli_popmenu_third);
		iv_pipMenu_first=(ImageView)view.findViewById(R.id.iv_linli_popmenu_first);
		iv_pipMenu_second=(ImageView)view.findViewById(R.id.iv_linli_popmenu_second);
		iv_pipMenu_third=(ImageView)view.findViewById(R.id.iv_linli_popmenu_third);
	}
	
	private void registerListener() {
		
		popupWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				popMenuOut();
			}
		});
		
		iv_add.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The toggle reads isMenuIn, which changes only at animation end, so a tap during
				// an animation still sees the old state.
				if(isMenuIn==false)
				{
					popMenuIn();
				}else{
					popMenuOut();
				}
			}
		});
		
		
		secondaryListView.setOnItemClickListener(new OnItemClickListener() {
            
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
            	statusEnum = StatusEnum.LOADING_DATA;
            	// The row id, cast to int, is used as the index into mlist. The type id and colour
            	// are kept in fields because the detail reply, not this tap, opens the screen that
            	// needs them.
            	typeInfo = mlist.get((int)id).getTypeInfo();
            	if (typeInfo != null) {
            		typeId = typeInfo.getTypeId();
            		backgroundColor = typeInfo.getBackgroundColor();
            	}
                launchRequest(MyRequestFactory.getLinLiDetailInfo(Utils.getUserId(getActivity()),
                		Utils.getIMEI(getActivity()), mlist.get((int)id).getCircleId()));
                
            }
        });
		secondaryListView.setXListViewListener(new IXListViewListener() {
			
			@Override
			public void onRefresh() {
				secondaryListView.setRefreshTime(TimeUtil.getNowTime(TimeUtil.sdf4));
				// Refresh always asks for page 1 with the stored filter; its reply replaces the
				// rows because page 1 is never above currentPage.
				launchRequest(MyRequestFactory.getLinliquanList(secondLevel,type,classify,uerID,uuid,1,communityCode));
			}
			
			@Override
			public void onLoadMore() {
				// For example, currentPage 2 asks for page 3; currentPage only advances when the
				// reply is merged.
				int page = currentPage + 1;
				Request request = MyRequestFactory.getLinliquanList(secondLevel,type,classify,uerID,uuid,page,communityCode);
				launchRequest(request);
			}
		});
		
        title_right_btn.setOnClickListener(new OnClickListener() {
        	
        	@Override
        	public void onClick(View v) {
        		LinliquanListActivity activity = (LinliquanListActivity)getActivity();
        		// The filter button opens the host's sliding menu.
        		activity.getSlidingMenu().showMenu();
        	}
        });
	}
	
	@Override
	public void onRequestError(int exceptionType) {
		// Ending both loading states stops the header and footer from staying in their loading
		// state after a failed request.
		secondaryListView.stopRefresh();
		secondaryListView.stopLoadMore();
		super.onRequestError(exceptionType);
	}
	
	private void initData() {
		uerID = Utils.getUserId(getActivity());
    	uuid = Utils.getIMEI(getActivity());
		// The filter request and the first-page request go out together; their replies may arrive
		// in either order and are told apart by request type.
		launchRequest(MyRequestFactory.getCircleFilter(uerID, uuid, secondLevel));
		
		initData("", "");
	}

	/**
	 * A new filter fetches its first page.
	 */
	public void initData(String type, String classify) {
		statusEnum = StatusEnum.LOADING_DATA;
		uerID = Utils.getUserId(getActivity());
    	uuid = Utils.getIMEI(getActivity());
    	communityCode = Utils.getCurrentCommunityID(getActivity());
		// The request uses the arguments directly; they are stored afterwards so that later
		// refresh and load-more calls keep the same filter.
		launchRequest(MyRequestFactory.getLinliquanList(secondLevel,type,classify,uerID,uuid,1,communityCode));
		this.type = type;
		this.classify = classify;
		if(adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onRequestSucess(Request request, Bundle resultData) {
		secondaryListView.stopRefresh();
		secondaryListView.stopLoadMore();
		// statusEnum is cleared for every successful reply, whatever its type.
		statusEnum = null;
		if(request.getRequestType() == 1024) {
            String jsonStr = resultData.getString("data");
            Gson gson = new Gson();
            LinlqFilterResp linhliList = gson.fromJson(jsonStr, LinlqFilterResp.class);
            // On any result code other than "0000", typeList keeps its earlier value, so the menu
            // below is built from that value, or skipped while it is null.
            if("0000".equals(linhliList.getResultCode())){
            	typeList = linhliList.getTypeList();
            	classifyList = linhliList.getClassifyList();
            }
            if(typeList != null && typeList.isEmpty()==false)//不为空
            {
            	// Only sizes 1 to 3 fill menu entries; any other size leaves the menu unchanged.
            	// Only filled entries get this fragment as their click listener, so the index used
            	// in onClick is always within typeList.
            	if(1 == typeList.size()) {
                	iv_pipMenu_first.setVisibility(View.VISIBLE);
                	tv_popMenu_first.setText(typeList.get(0).getTypeName());
                	tv_popMenu_first.setVisibility(View.VISIBLE);
                	tv_popMenu_first.setOnClickListener(this);
                } else if(2 == typeList.size()) {
                	iv_pipMenu_first.setVisibility(View.VISIBLE);
                	tv_popMenu_first.setText(typeList.get(0).getTypeName());
                	tv_popMenu_first.setVisibility(View.VISIBLE);
                	tv_popMenu_first.setOnClickListener(this);
                	iv_pipMenu_second.setVisibility(View.VISIBLE);
                	tv_popMenu_second.setText(typeList.get(1).getTypeName());
                	tv_popMenu_second.setVisibility(View.VISIBLE);
                	tv_popMenu_second.setOnClickListener(this);
                } else if(3 == typeList.size()) {
                	iv_pipMenu_first.setVisibility(View.VISIBLE);
                	tv_popMenu_first.setText(typeList.get(0).getTypeName());
                	tv_popMenu_first.setVisibility(View.VISIBLE);
                	tv_popMenu_first.setOnClickListener(this);
                	iv_pipMenu_second.setVisibility(View.VISIBLE);
                	tv_popMenu_second.setText(typeList.get(1).getTypeName());
                	tv_popMenu_second.setVisibility(View.VISIBLE);
                	tv_popMenu_second.setOnClickListener(this);
                	iv_pipMenu_third.setVisibility(View.VISIBLE);
                	tv_popMenu_third.setText(typeList.get(2).getTypeName());
                	tv_popMenu_third.setVisibility(View.VISIBLE);
                	tv_popMenu_third.setOnClickListener(this);
                }
            }
		} else if(request.getRequestType() == 1021) {
            String jsonStr = resultData.getString("data");
            Gson gson = new Gson();
            LinlqDetailResp linlqDetailResp = gson.fromJson(jsonStr, LinlqDetailResp.class);
            // On a failed result code linliquanList is cleared, so the branch below is skipped.
            if("0000".equals(linlqDetailResp.getResultCode())){
            	linliquanList = linlqDetailResp.getDetailList();
            } else {
            	linliquanList = null;
            }
            if (linliquanList != null) {
	            if (adapter == null) {
	            	// The first non-null list reply builds the adapter over mlist and leaves
	            	// currentPage at 1.
	            	mlist.addAll(linliquanList);
		            adapter = new LinliquanListAdapter(getActivity(),mlist);
		            adapter.setOnGridViewClickListener(new onGridViewClickListener() {
		        		
		        		@Override
		        		public void onGridViewClick(int index) {
		        			// Grid clicks take the same path as row taps, using the index passed
		        			// by the adapter.
		        			statusEnum = StatusEnum.LOADING_DATA;
		        			typeInfo = mlist.get(index).getTypeInfo();
		        			if (typeInfo != null) {
		                		typeId = typeInfo.getTypeId();
		                		backgroundColor = typeInfo.getBackgroundColor();
		                	}
		        			launchRequest(MyRequestFactory.getLinLiDetailInfo(Utils.getUserId(getActivity()),
		                    		Utils.getIMEI(getActivity()), mlist.get(index).getCircleId()));
		        		}
		        	});
		            secondaryListView.setAdapter(adapter);
		            secondaryListView.setVisibility(View.VISIBLE);
	            } else {
	            	secondaryListView.setVisibility(View.VISIBLE);
	            	// A reply page above currentPage is appended; otherwise mlist is cleared
	            	// before adding. For example, from currentPage 1, a load-more reply for page 2
	            	// appends and sets currentPage to 2; a later refresh reply for page 1 clears
	            	// and refills the rows, and currentPage goes back to 1.
	            	if(linlqDetailResp.getPage() > currentPage) {
	            		adapter.addAll(linliquanList);
	            	} else {
	            		mlist.clear();
	            		adapter.addAll(linliquanList);
	            	}
	            	currentPage = linlqDetailResp.getPage();
	            }
	            // For example, total 3 with currentPage 2 keeps load-more on; at currentPage 3 it
	            // turns off.
	            if(linlqDetailResp.getTotal() > currentPage) {
	            	secondaryListView.setPullLoadEnable(true);
	            } else {
	            	secondaryListView.setPullLoadEnable(false);
	            }
            } else {
            	// A failed reply, or one with no detail list, hides the list view.
            	secondaryListView.setVisibility(View.GONE);
            }
		} else if(request.getRequestType() == 1023) {
			// The detail reply is read as a Serializable from the bundle, not parsed from a JSON
			// string like the other two replies.
			LinlqDetailResp detailResp = (LinlqDetailResp)resultData.getSerializable("data");
			if (null == detailResp) {
				Toast.makeText(getActivity(), R.string.query_no_data, Toast.LENGTH_SHORT).show();
			} else {
				Intent intent = new Intent();
				intent.setClass(getActivity(), LinliquanDetailActivity.class);
				intent.putExtra("detailinfo",detailResp);
				intent.putExtra("typeId",typeId);
				intent.putExtra("backgroundColor",backgroundColor);
                // The detail screen's result comes back to onActivityResult under
                // linLiRequestCode.
                startActivityForResult(intent, linLiRequestCode);
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_linli_popmenu_first:
			
			// An empty user id counts as not logged in, so the login screen opens in place of the
			// sale screen.
			if ("".equals(Utils.getUserId(getActivity()))) {
				startActivity(new Intent(getActivity(), LoginActivity.class));
			} else {
				Intent intent = new Intent(getActivity(), SecondMarketSaleActivity.class);
				intent.putExtra("secondLevel", secondLevel);
				// The chosen type's id and name go to the sale screen; a RESULT_OK from it under
				// REQUESTCODE reloads the list.
				intent.putExtra("type", typeList.get(0).getTypeId());
				intent.putExtra("typeName", typeList.get(0).getTypeName());
				startActivityForResult(intent, REQUESTCODE);
			}
			break;
		case R.id.tv_linli_popmenu_second:
			if("".equals(Utils.getUserId(getActivity()))) {
				startActivity(new Intent(getActivity(), LoginActivity.class));
			} else {
				Intent intent = new Intent(getActivity(), SecondMarketSaleActivity.class);
				intent.putExtra("secondLevel", secondLevel);
				intent.putExtra("type", typeList.get(1).getTypeId());
				intent.putExtra("typeName", typeList.get(1).getTypeName());
				startActivityForResult(intent, REQUESTCODE);
			}
			break;
		case R.id.tv_linli_popmenu_third:
			if ("".equals(Utils.getUserId(getActivity()))) {
				startActivity(new Intent(getActivity(), LoginActivity.class));
			} else {
				Intent intent = new Intent(getActivity(), SecondMarketSaleActivity.class);
				intent.putExtra("secondLevel", secondLevel);
				intent.putExtra("type", typeList.get(2).getTypeId());
				intent.putExtra("typeName", typeList.get(2).getTypeName());
				
				startActivityForResult(intent, REQUESTCODE);
			}
			break;
		default:
			break;
		}
	}
	
	private void popMenuOut()
	{
		int[] location = new int[2];
		iv_add.getLocationOnScreen(location);
		
		popupWindow.dismiss();
		Animation rotateAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_out);
		rotateAnimation.setFillAfter(false);
		iv_add.startAnimation(rotateAnimation);
		rotateAnimation.setAnimationListener(new AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation arg0) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation arg0) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation arg0) {
				iv_add.clearAnimation();
				// The icon image is swapped only when the rotation ends; because fill-after is off
				// and the animation is cleared, the new image is what stays on screen.
				iv_add.setImageResource(R.drawable.btn_pop_menu);
				isMenuIn=false;
				
			}
		});
	}
	private void popMenuIn()
	{
		
		Animation rotateAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_in);
		rotateAnimation.setFillAfter(false);
		iv_add.startAnimation(rotateAnimation);
		int[] location = new int[2];
		iv_add.getLocationOnScreen(location);
		// The window's top-left corner goes to iv_add's right edge at its top. For example, iv_add
		// at (600, 1000) with width 80 places the window at (680, 1000).
		popupWindow.showAtLocation(iv_add, Gravity.NO_GRAVITY ,location[0]+iv_add.getWidth(),location[1]);
		rotateAnimation.setAnimationListener(new AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation arg0) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation arg0) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation arg0) {
				iv_add.clearAnimation();
				iv_add.setImageResource(R.drawable.btn_add_end);
				isMenuIn=true;
				
			}
		});
		
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			// After posting from the sale screen, the first unfiltered page is reloaded, and
			// later pages are asked for without the filter too.
			if(requestCode == REQUESTCODE){
				initData("", "");
			}
			// A detail screen may return a changed review count; the matching row is updated in
			// place, and the changed rows become the hosting activity's result at once, since a
			// result set after finish is not delivered.
			if(data != null && adapter != null && requestCode == linLiRequestCode) {
				DetailListInfo detailListInfo = (DetailListInfo) data.getSerializableExtra("data");
				if (detailListInfo != null) {
					// Rows are matched with DetailListInfo.equals, and only the first match is
					// updated.
					for (DetailListInfo dc : mlist) {
						if (dc.equals(detailListInfo)) {
							dc.setReviewCount(detailListInfo.getReviewCount());
							adapter.notifyDataSetChanged();
							// The set collects every row changed while this fragment lives, and
							// each change sends the whole set again.
							changedataSet.add(detailListInfo);
							Intent intent = new Intent();
							intent.putExtra("data", changedataSet);
							getActivity().setResult(Activity.RESULT_OK,intent);

							break;
						}
					}
				}
			}
		}
	}
}
