/*
 * Shows a point-picking screen over route guidance. The constructor inflates the layout into the
 * container, adds a map popup widget and wires the back and confirm buttons. While the view is
 * shown, its map observer is registered, so a map tap places the popup at the tapped geo point. A
 * confirm, from the button or from map event 263, hides the popup and passes its point to
 * PickPointHolder as a via or end point, chosen by RGCacheStatus.sPickPointType. onShow and onHide
 * switch the view's visibility, the observer registration and the RouteGuideDataHolder state
 * together.
 */
package com.baidu.navisdk.ui.routeguide.subview;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.navisdk.R;
import com.baidu.navisdk.comapi.mapcontrol.BNMapController;
import com.baidu.navisdk.comapi.mapcontrol.BNMapObserver;
import com.baidu.navisdk.model.NaviDataEngine;
import com.baidu.navisdk.model.RoutePlanModel;
import com.baidu.navisdk.ui.routeguide.control.PickPointHolder;
import com.baidu.navisdk.ui.routeguide.control.RouteGuideDataHolder;
import com.baidu.navisdk.ui.routeguide.control.RouteGuideStateHolder;
import com.baidu.navisdk.ui.routeguide.fsm.RouteGuideFSM;
import com.baidu.navisdk.ui.routeguide.model.RGCacheStatus;
import com.baidu.navisdk.ui.routeguide.subview.widget.PickPointMapWidget;
import com.baidu.navisdk.util.common.LogUtil;
import com.baidu.navisdk.util.jar.JarUtils;
import com.baidu.nplatform.comapi.basestruct.GeoPoint;

public class PickPointSubView extends RouteGuideSubView implements View.OnClickListener {

	private ViewGroup container;
	
	private Activity activity;

	private View pickPointView;

	private PickPointMapWidget pickPointPopup;
	
	private BNMapObserver mapObserver;
	
	/**
	 * Set by handleSingleClick once a popup has been placed and read by handlePendingPick, which
	 * confirms only after a tap.
	 */
	private boolean pickPending = false;
	
	private RelativeLayout titleLayout;
	
	private TextView titleText;
	
	private ImageButton backButton;
	
	private ImageButton confirmButton;

	public PickPointSubView(Activity ctx, 
			ViewGroup viewGroup, PickPointListener listener) {

		// Created first because onShow, onHide and destroy all register or remove this same
		// instance.
		mapObserver = new PickPointMapObserver(this);
		
		activity = ctx;
		this.listener = listener;
		container = viewGroup;

		// Inflated with no parent and then added to the container explicitly.
		pickPointView = JarUtils.inflate(activity,
				R.layout.nsdk_layout_rg_selectpt_view, null);
		container.addView(pickPointView);

		pickPointPopup = new PickPointMapWidget(activity);
		pickPointPopup.setDetailVisible(false);
		pickPointPopup.setMapController(BNMapController.getInstance().getMapController());
		container.addView(pickPointPopup.getView());
		
		// These views are looked up on the container rather than on pickPointView. The layout must
		// supply these ids, or the setOnClickListener calls below throw NullPointerException.
		titleLayout = (RelativeLayout)container.findViewById(R.id.pickpoint_title_layout);
		titleText = (TextView)container.findViewById(R.id.pickpoint_title_tv);
		backButton = (ImageButton) container.findViewById(R.id.btn_pickpoint_back);
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackClicked();
			}
		});
		confirmButton = (ImageButton) container.findViewById(R.id.btn_confirm_pickpoint);
		confirmButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Confirming goes through the same guarded path as the map event, so it does
				// nothing while no popup is showing.
				handlePickResult();
			}
		});
	}

	@Override
	protected void onShow() {
		super.onShow();
		// The observer is added on every show and removed on hide and in destroy.
		BNMapController.getInstance().addObserver(mapObserver);
		if(pickPointView != null){
			pickPointView.setVisibility(View.VISIBLE);
		}
		// The state is 4 while the view is shown, and onHide sets it back to 3.
		RouteGuideDataHolder.getInstance().setState(4);
	}

	@Override
	protected void onHide() {
		super.onHide();
		// Once the observer is removed, map taps no longer place popups while the view is hidden.
		BNMapController.getInstance().deleteObserver(mapObserver);
		if(pickPointView != null){
			pickPointView.setVisibility(View.INVISIBLE);
		}
		RouteGuideDataHolder.getInstance().setState(3);
	}
	
	public void destroy(){
		// pickPointView is nulled after removal, so a second destroy skips the removal, and later
		// show or hide calls skip the visibility change.
		if(null != container && null != pickPointView){
			container.removeView(pickPointView);
			pickPointView = null;
		}
		
		BNMapController.getInstance().deleteObserver(mapObserver);
	}
	
	@Override
	public void onClick(View v) {
		
	}
	
	public void applyStyle(boolean whetherUseDayStyle) {
		// Any missing view aborts the whole restyle, so the views never end up with mixed day and
		// night styles.
		if (null == backButton || null == confirmButton || null == titleLayout || null == titleText){
			return;
		}
		
		titleText.setTextColor(whetherUseDayStyle?0xff333333:0xffb2bdc1);
		backButton.setBackgroundDrawable(JarUtils.getResources().getDrawable(whetherUseDayStyle?R.drawable.nsdk_drawable_common_bg_prj_card_selector:R.drawable.nsdk_drawable_common_bg_prj_card_night));
		backButton.setImageDrawable(JarUtils.getResources().getDrawable(whetherUseDayStyle?R.drawable.nsdk_drawable_common_ic_map_back:R.drawable.nsdk_drawable_common_ic_map_back_night));
		confirmButton.setBackgroundDrawable(JarUtils.getResources().getDrawable(whetherUseDayStyle?R.drawable.nsdk_drawable_common_bg_prj_card_selector:R.drawable.nsdk_drawable_common_bg_prj_card_night));
		titleLayout.setBackgroundDrawable(JarUtils.getResources().getDrawable(whetherUseDayStyle?R.drawable.nsdk_drawable_common_bg_prj_card_selector:R.drawable.nsdk_drawable_common_bg_prj_card_night));
		
	}
	
	void handleSingleClick(MotionEvent event) {
		
		LogUtil.e("RouteGuide", "handleSingleClick START");
		
		// The tap's float pixel coordinates are truncated to int before they are converted to a
		// map geo point.
		GeoPoint geoPt = BNMapController.getInstance().getGeoPosByScreenPos((int)event.getX(), (int)event.getY());
		RoutePlanModel routePlanModel = (RoutePlanModel) NaviDataEngine.getInstance().getModel("RoutePlanModel");
		
		// Marks the route plan's point-select node with from value 4 before the popup appears.
		routePlanModel.getPointSelectNode().setFrom(4);

		// This generic text stays when sPickPointType is neither 1 nor 2.
		String strPopupText = JarUtils
				.getResources()
				.getString(
						R.string.nsdk_string_rg_pick_point);
		// 1: via point, 2: end point
		if (RGCacheStatus.sPickPointType == 1) {
			strPopupText = JarUtils.getResources().getString(
                    R.string.nsdk_string_rg_pick_via_point);
		} else if (RGCacheStatus.sPickPointType == 2) {
			strPopupText = JarUtils.getResources().getString(
                    R.string.nsdk_string_rg_pick_end_point);
		}

		if (pickPointPopup != null) {
			// The popup keeps geoPt, and handlePickResult later reads it back through getGeoPoint.
			pickPointPopup.showPopup(geoPt, strPopupText, null, 0, true, null);
		}
		pickPending = true;
	}
	
	final void handlePickResult() {
			
			LogUtil.e("RouteGuide", "BNPoiSearcherObserver");
			
			// The popup is hidden below, so a second confirm returns here and no point is
			// submitted twice.
			if (pickPointPopup == null || !pickPointPopup.isShowing()) {
				return;
			}

			pickPointPopup.hide();

			// The point is read after hide, relying on the popup keeping the point that showPopup
			// set.
			GeoPoint geoPt = pickPointPopup.getGeoPoint();
			// For any type other than 1 or 2, the popup is hidden and the point is dropped.
			switch (RGCacheStatus.sPickPointType) {
			case 1:
				PickPointHolder.getInstance().pickViaPoint(geoPt);

				LogUtil.e("RouteGuide", "PICK_VIA_POINT");

				break;
			case 2:
				PickPointHolder.getInstance().pickEndPoint(geoPt);

				LogUtil.e("RouteGuide", "PICK_END_POINT ");
				break;
			}

	}
	
	final void handlePendingPick(){
		if(pickPending){
			handlePickResult();
		}
	}
	
	public void onBackClicked(){
		// The state machine gets the back-button event before pick mode is exited and the guidance
		// panels are restored. Any open popup is hidden last.
		RouteGuideFSM.getInstance().run("[返回]按钮点击");
		RouteGuideStateHolder.getInstance().exitPickPointMode();
		RouteGuideStateHolder.getInstance().restoreGuidePanels();
		if(pickPointPopup != null && pickPointPopup.isShowing()){
			pickPointPopup.hide();
		}
	}
}
