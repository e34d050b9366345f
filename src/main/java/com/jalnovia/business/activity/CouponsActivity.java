/*
 * Shows the user's cash coupons in three tabs, each backed by a numeric coupon type, and loads
 * them page by page from the server. Taps on the tab titles, on the explain button and on the
 * activation button all go to onClick. onClick switches the type, slides the underline indicator
 * and requests page 1. Scrolling to the bottom requests the next page. onRequestSucess fills or
 * clears the adapter, rolls the page back when a later page is empty, and handles activation
 * results. The fields page, type, currIndex and resultflag are shared state between the click,
 * scroll and response handlers, so they must be updated together.
 */
package com.jalnovia.business.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnovia.business.R;
import com.jalnovia.business.adapter.MyCouponsListAdapter;
import com.jalnovia.business.base.RequestActivity;
import com.jalnovia.business.data.model.MyCouponsListViewItemData;
import com.jalnovia.business.entity.StatusEnum;
import com.jalnovia.business.request.factory.MyRequestFactory;
import com.jalnovia.business.utils.Utils;
import com.jalnovia.business.utils.view.MyCouponsDialog;
import com.foxykeep.datadroid.requestmanager.Request;

import java.util.List;

/**
 * ClassName: CouponsActivity Function:我的现金卷页面
 */
public class CouponsActivity extends RequestActivity implements View.OnClickListener, MyCouponsDialog.OnConfirmListener {
    private Button bt_coupon_explain;
    private RelativeLayout mTitleBar;
    private TextView tv_coupon_title_first;
    private TextView tv_coupon_title_middle;
    private TextView tv_coupon_title_last;
    private ImageView iv_coupon_bottom_line_up;
    private ListView lv_coupon_listview;
    /**
     * Stays null until the first tap on the explain button and is reused after that.
     */
    private PopupWindow mPopup;
    private Button btn_coupontempty;
    private ImageView iv_coupontempty;
    
    /**
     * Holds the inflated empty-state view; it is shown when the first page comes back empty or
     * fails, and hidden when any rows arrive.
     */
    private FrameLayout fl_emptylayout;
    
    private TextView tv_textcontent;
    private Button bt_coupon_activation;

    // 记录页码
    private int page = 1;
    // 记录查询的券类型，1为未使用
    private int type = 1;
    // 记录当前页面
    private int currIndex;
    // 定义第一个位置的宽度
    private int position_one;
    // 定义第二个位置的宽度
    private int position_two;
    // 定义数据适配对象
    private MyCouponsListAdapter adapter;
    
    /**
     * Opened with an item's data when a row on the first tab is tapped; its confirm callback
     * reaches onConfirm.
     */
    private MyCouponsDialog dialog;
    private String parameter;
    //是否有返回，有返回true,返回之前为false
    private boolean resultflag;
    private Button bt_coupon_dialog_onclick;
    private EditText et_coupon_activation;
    private String activation;
    /**
     * Activation-code dialog, built lazily once by showActivationDialog and then reused.
     */
    private Dialog dialog2;
    // 定义宽度
    private int bottomLineWidth;
        
    @Override
    public int getContentViewId() {
        return R.layout.activity_mycoupon_list;
    }

    @Override
    public void initAllMembers(Bundle savedInstanceState) {
        // Views are looked up first because InitWidth and initEmptyLayout below use
        // iv_coupon_bottom_line_up and fl_emptylayout.
        mTitleBar = (RelativeLayout) findViewById(R.id.mTitleBar);
        bt_coupon_explain = (Button) findViewById(R.id.bt_coupon_explain);
        fl_emptylayout = (FrameLayout) findViewById(R.id.fl_emptylayout);
        tv_coupon_title_first = (TextView) findViewById(R.id.tv_coupon_title_first);
        tv_coupon_title_middle = (TextView) findViewById(R.id.tv_coupon_title_middle);
        tv_coupon_title_last = (TextView) findViewById(R.id.tv_coupon_title_last);
        iv_coupon_bottom_line_up = (ImageView) findViewById(R.id.iv_coupon_bottom_line_up);
        lv_coupon_listview = (ListView) findViewById(R.id.lv_coupon_listview);
        bt_coupon_activation = (Button) findViewById(R.id.bt_coupon_activation);
        bt_coupon_activation.setOnClickListener(this);
        InitWidth();
        initEmptyLayout();
        tv_coupon_title_first.setOnClickListener(this);
        tv_coupon_title_middle.setOnClickListener(this);
        tv_coupon_title_last.setOnClickListener(this);
        bt_coupon_explain.setOnClickListener(this);
        adapter = new MyCouponsListAdapter(this);
        lv_coupon_listview.setAdapter(adapter);
       
        dialog = new MyCouponsDialog(this);       
        dialog.setOnConfirmListener(this);       
        lv_coupon_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps open the detail dialog only on the first tab (currIndex 0); rows on the
                // other two tabs do nothing.
                if (currIndex == 0) {
                    MyCouponsListViewItemData data = (MyCouponsListViewItemData) parent.getItemAtPosition(position);
                    // The dialog is shown before setValue receives the row data.
                    dialog.show();
                    dialog.setValue(data);
                }
            }
        });       
        // listview滚动监听
        lv_coupon_listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                    // 判断滚动到底部
                    if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
                        // resultflag lets only one next-page request be in flight at a time. It is
                        // cleared here and set again when a response arrives or the tab changes.
                        if (resultflag) {
                            resultflag=false;
                            page++;
                            launchRequest(MyRequestFactory.getCouponList(CouponsActivity.this,
                                    Utils.getUniqueID(CouponsActivity.this), type + "", page + ""));
                        }
                    }
                    break;
                case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                    break;
                case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                    break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        
        super.initAllMembers(savedInstanceState);
    }

    /**
     * Builds the empty-state view from the shared cart empty layout, hides its action button and
     * attaches it to fl_emptylayout. tv_textcontent is kept so each tab can change the message.
     */
    private void initEmptyLayout() {
        View coupon_emptylayout = View.inflate(this, R.layout.cart_emptylayout, null);     
        iv_coupontempty = (ImageView) coupon_emptylayout.findViewById(R.id.iv_cartempty);
        iv_coupontempty.setImageDrawable(getResources().getDrawable(R.drawable.sorry));
        
        tv_textcontent = (TextView) coupon_emptylayout.findViewById(R.id.tv_textcontent);
        tv_textcontent.setText("您还没有未使用的现金券哦！");
        
        btn_coupontempty = (Button) coupon_emptylayout.findViewById(R.id.btn_cartempty);
        btn_coupontempty.setVisibility(View.GONE);
        
        fl_emptylayout.addView(coupon_emptylayout);
    }

    // 方法说明：初始化宽度
    private void InitWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;
        // 第一个item的x位移量
        position_one = (int) (screenW / 3.0);
        // 第二个item量x位移量
        position_two = position_one * 2;
        // The underline is one tab slot wide (position_one) and 1 dp high. Tab switches then
        // translate it by multiples of that width.
        RelativeLayout.LayoutParams mLayoutParams = new RelativeLayout.LayoutParams(position_one, Utils.dip2px(this,
                1));
        iv_coupon_bottom_line_up.setLayoutParams(mLayoutParams);
    }

    /**
     * 方法说明：执行点击事件
     */
    @Override
    public void onClick(View v) {
        Animation animation = null;
        switch (v.getId()) {
        case R.id.bt_coupon_explain:
            // On the first tap this builds the popup. On later taps getPopupWindow dismisses the
            // existing one first, and the next line shows it again.
            getPopupWindow();
            mPopup.showAsDropDown(mTitleBar);
            break;
        case R.id.tv_coupon_title_first:
            // Ignores taps on the tab that is already selected, so no duplicate request or
            // animation is started.
            if (type != 1) {
                if (type != 1) {
                    if (currIndex == 1) {
                        // Slides the underline from the old tab's x offset back to 0 and greys the
                        // old tab's title.
                        animation = new TranslateAnimation(position_one, 0, 0, 0);
                        tv_coupon_title_middle.setTextColor(Color.parseColor("#9D9D9D"));
                    } else if (currIndex == 2) {
                        animation = new TranslateAnimation(position_two, 0, 0, 0);
                        tv_coupon_title_last.setTextColor(Color.parseColor("#9D9D9D"));
                    }
                }
                // Resetting type and page together makes the request below fetch page 1 of the new
                // type. onRequestSucess then clears the adapter because page is 1.
                type = 1;
                page = 1;
                tv_textcontent.setText("您还没有未使用的现金券哦！");
                tv_coupon_title_first.setTextColor(Color.parseColor("#ffb428"));
                launchRequest(MyRequestFactory.getCouponList(this, Utils.getUniqueID(this), type + "", page + ""));
                currIndex = 0;
                // setFillAfter keeps the underline at the animation's end offset. The layout
                // position itself stays at 0, so every animation starts from the old tab's offset.
                animation.setFillAfter(true);// True:图片停在动画结束位置
                animation.setDuration(300);
                iv_coupon_bottom_line_up.startAnimation(animation);
                // A tab switch re-enables paging for the new list even if a request for the old
                // tab was still pending.
                resultflag = true;
                // The activation button is visible only on the first tab; the other two tabs hide
                // it.
                bt_coupon_activation.setVisibility(View.VISIBLE);
            }

            break;
        case R.id.tv_coupon_title_middle:
            if (type != 3) {
                if (currIndex == 0) {
                    animation = new TranslateAnimation(0, position_one, 0, 0);
                    tv_coupon_title_first.setTextColor(Color.parseColor("#9D9D9D"));
                } else if (currIndex == 2) {
                    // From the third tab (offset 720 in the 1080 px example) the underline moves
                    // back to 360.
                    animation = new TranslateAnimation(position_two, position_one, 0, 0);
                    tv_coupon_title_last.setTextColor(Color.parseColor("#9D9D9D"));
                }
                // The middle tab queries type 3 and the last tab queries type 2.
                type = 3;
                page = 1;
                tv_textcontent.setText("您还没有已使用的现金券哦！");
                tv_coupon_title_middle.setTextColor(Color.parseColor("#ffb428"));
                launchRequest(MyRequestFactory.getCouponList(this, Utils.getUniqueID(this), type + "", page + ""));
                currIndex = 1;
                animation.setFillAfter(true);// True:图片停在动画结束位置
                animation.setDuration(300);
                iv_coupon_bottom_line_up.startAnimation(animation);
                resultflag = true;
                bt_coupon_activation.setVisibility(View.GONE);
            }
            break;
        case R.id.tv_coupon_title_last:
            if (type != 2) {
                if (currIndex == 0) {
                    animation = new TranslateAnimation(0, position_two, 0, 0);
                    tv_coupon_title_first.setTextColor(Color.parseColor("#9D9D9D"));
                } else if (currIndex == 1) {
                    animation = new TranslateAnimation(position_one, position_two, 0, 0);
                    tv_coupon_title_middle.setTextColor(Color.parseColor("#9D9D9D"));
                }
                type = 2;
                page = 1;
                tv_textcontent.setText("您还没有已过期的现金券哦！");
                tv_coupon_title_last.setTextColor(Color.parseColor("#ffb428"));
                launchRequest(MyRequestFactory.getCouponList(this, Utils.getUniqueID(this), type + "", page + ""));
                currIndex = 2;
                animation.setFillAfter(true);// True:图片停在动画结束位置
                animation.setDuration(300);
                iv_coupon_bottom_line_up.startAnimation(animation);
                resultflag = true;
                bt_coupon_activation.setVisibility(View.GONE);
            }

            break;
        case R.id.bt_coupon_activation://点击激活按钮
            // The button click handled below belongs to the activation dialog's layout, not the
            // activity's. It reaches this method because showActivationDialog registers this
            // activity as its listener.
            showActivationDialog();
            break;
        case R.id.bt_coupon_dialog_onclick:
            activation = et_coupon_activation.getText().toString();
            // Empty input only shows a prompt and keeps the dialog open. Otherwise the code is
            // sent, the field is cleared and the dialog closes before the result arrives.
            if(activation!=null&&!activation.equals("")){
                launchRequest(MyRequestFactory.getActiveCoupon(this, Utils.getUniqueID(this), activation));
                et_coupon_activation.setText("");
                dialog2.dismiss();
            }else{
                Toast.makeText(this, "请输入激活码", 500).show();
            }
            break;

        default:
            break;
        }
        // Every click, including ones handled above, is also passed on to RequestActivity.onClick.
        super.onClick(v);
    }
    
    private void showActivationDialog(){
        // The dialog is built only once and later calls just show it again, so the entered text
        // and listener setup persist.
        if(dialog2==null){
            dialog2 = new Dialog(this);
            dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);  
            View view=LayoutInflater.from(this).inflate(R.layout.dialog_coupon_activation, null);
            et_coupon_activation = (EditText) view.findViewById(R.id.et_coupon_activation);
            bt_coupon_dialog_onclick = (Button) view.findViewById(R.id.bt_coupon_dialog_onclick);
            bt_coupon_dialog_onclick.setOnClickListener(this);
            dialog2.setContentView(view);
            WindowManager wManager=dialog2.getWindow().getWindowManager();
            // Width is 85% of the display width; height wraps the content.
            int width = (int) (wManager.getDefaultDisplay().getWidth()*0.85);
            dialog2.getWindow().setLayout(width, LayoutParams.WRAP_CONTENT);
            // A transparent window background lets the inflated layout's own background and shape
            // show.
            dialog2.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            dialog2.setCanceledOnTouchOutside(true);
            dialog2.getWindow().setWindowAnimations(R.style.dialogWindowAnim);
        }
        dialog2.show();       
    }
    
    /**
     * Toggles by dismissing when the popup already exists, otherwise creates it; it never shows
     * the popup itself.
     */
    private void getPopupWindow() {
        if (null != mPopup) {
            mPopup.dismiss();
            return;
        } else {
            initPopupWindow();
        }
    }

    private void initPopupWindow() {
        // Full-screen translucent layer; tapping anywhere on it dismisses the popup.
        LinearLayout layout = new LinearLayout(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        params.gravity= Gravity.CENTER_HORIZONTAL;
        layout.setLayoutParams(params);
        layout.setBackgroundColor(Color.parseColor("#70000000"));
        layout.setOnClickListener(new View.OnClickListener() {            
            @Override
            public void onClick(View v) {                
                mPopup.dismiss();
            }
        });
        
        // White padded panel at the top of the layer that holds the usage-rules text.
        LinearLayout layout2 = new LinearLayout(this);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        layout2.setLayoutParams(param);
        layout2.setBackgroundColor(Color.WHITE);
        layout2.setPadding(Utils.dip2px(this, 20),
                Utils.dip2px(this, 20),Utils.dip2px(this, 20),Utils.dip2px(this, 20));

        TextView view = new TextView(this);

        view.setTextSize(13);
        view.setBackgroundResource(R.drawable.coupon_line_shuo);
        view.setTextColor(Color.parseColor("#999999"));
        view.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        view.setText("1、每张代金券仅能使用一次，不找零，不退换；\n2、一个订单只能使用一张；\n3、使用代金券抵扣部分的货款不开具发票；\n4、代金券应在券面载明的有效期内使用，过期作废；\n5、代金券中的应在券面载明的地域范围内使用；\n6、店内券只能在该店铺内使用。\n7、代金券金额大于订单金额时，差额不予退回；\n8、如订单产生退货将不返还代金券；\n9、代金券不能抵扣运费；\n10、货到付款订单不支持代金券；");
        view.setGravity(Gravity.LEFT);
        view.setLineSpacing(3, (float) 1.5);
        view.setPadding(Utils.dip2px(this, 20),
                Utils.dip2px(this, 10),Utils.dip2px(this, 10),Utils.dip2px(this, 5));
        layout2.addView(view);
        
        layout.addView(layout2);

        // Focusable popup filling the screen, so the back key and the full-screen layer close it.
        mPopup = new PopupWindow(layout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);

        mPopup.setBackgroundDrawable(new ColorDrawable(0));
        mPopup.setFocusable(true);
        mPopup.setOutsideTouchable(false);
        mPopup.setTouchable(true);
        mPopup.setAnimationStyle(R.style.AnimationFade);
    }
    
    @Override
    public void onRequestSucess(Request request, Bundle data) {
        // Branch that handles coupon list results, read from the queryCouponList extra.
        if(request.getRequestType()==65332){
            // A bundle_extra_login value of 0 marks a usable response here; any other value takes
            // the error path below.
            if (data.getInt("bundle_extra_login") == 0) {
                List<MyCouponsListViewItemData> datas = (List<MyCouponsListViewItemData>) data
                        .getSerializable("queryCouponList");
                if (datas != null && datas.size() > 0) {
                    fl_emptylayout.setVisibility(View.GONE);
                    // Only a page-1 response clears the adapter first, so a reload or tab switch
                    // does not keep rows from the previous query.
                    if(page==1){                        
                        adapter.clearDatas();
                    }
                    adapter.setListDatas(datas);
                } else {
                    // An empty later page rolls page back so the next bottom scroll asks for the
                    // same page again. For example, if page 3 comes back empty, page becomes 2 and
                    // the next scroll requests 3 again.
                    if(page!=1&&page>1){
                        page--;
                        if(type==1){
                            Toast.makeText(this, "没有更多券了，快去抽奖吧", 1).show();
                        }else if(type ==2){
                            Toast.makeText(this, "没有更多已使用的券了", 1).show();
                        }else if(type ==3){
                            Toast.makeText(this, "没有更多已过期的券了", 1).show();
                        }
                     
                    }else{
                        fl_emptylayout.setVisibility(View.VISIBLE);
                    }
                                        
                }
                // Paging is re-enabled after every list response, empty or not.
                resultflag=true;
            } else {
               
                resultflag=true;
                // On failure, page 1 shows the empty view with the list cleared, while a later
                // page is rolled back as in the empty case.
                if(page==1){
                    fl_emptylayout.setVisibility(View.VISIBLE);
                    adapter.clearDatas();
                }else if(page>1){
                    page=page-1;
                }
                String errmessage = data.getString("response_error_message");
                Toast.makeText(this, errmessage, 0).show();
            }
        }else if(request.getRequestType()==65333){
            if (data.getInt("bundle_extra_login") == 0) {
                String resultCode = data.getString("activecoupon_resultcode");
                String resultMessage=data.getString("activecoupon_resultmessage");
                Toast.makeText(this, resultMessage, 500).show();                
                // A result code of "0" reloads page 1 of the current tab so that newly activated
                // coupons appear; the server message is shown either way.
                if(resultCode.equals("0")){
                    page = 1;
                    launchRequest(MyRequestFactory.getCouponList(CouponsActivity.this,
                            Utils.getUniqueID(CouponsActivity.this), type + "", page + ""));
                }    
            }else{
                String errmessage = data.getString("response_error_message");
                Toast.makeText(this, errmessage, 0).show();
            }
           
        }
        
        
        
        super.onRequestSucess(request, data);
    }

    @Override
    public Request getInitialRequest() {
        return super.getInitialRequest();
    }
    
    @Override
    public void onLoadingIndicatorShow(StatusEnum statusEnum) {
      // The incoming status is ignored, and the indicator is always requested with INIT_DATA.
      super.onLoadingIndicatorShow(StatusEnum.INIT_DATA);
    }
    
    @Override
    protected void onResume() {     
        // This request runs on every resume. It reuses the current type and starts again from
        // page 1, so coming back to the screen reloads the same tab from its first page.
        page = 1;
        launchRequest(MyRequestFactory.getCouponList(CouponsActivity.this,
                Utils.getUniqueID(CouponsActivity.this), type + "", page + ""));
        super.onResume();
    }

    @Override
    public void onConfirm(String state,String parterid) {
        // A null state does nothing. State "1" or "2" returns to MainActivity in a fresh task with
        // extra type 3 and closes this screen. Any other state opens the partner's shop page when
        // a partner id is present.
        if(state!=null){
            if(state.equals("1")||state.equals("2")){
                Intent intent = new Intent(this, MainActivity.class);
                // NEW_TASK together with CLEAR_TASK removes the existing back stack, so back from
                // MainActivity does not return here.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("type", 3);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
                finish();
            }else{
                if(parterid!=null){
                   Intent intentx = new Intent();
                   intentx.setClass(CouponsActivity.this,ShopHomePageActivity.class);
                   intentx.putExtra("partnerId",parterid);
                   startActivity(intentx);
                }
            }
        }
        
    }
}
