/*
 * Shows a titled list screen of work orders, built from eight generated sample orders, above a
 * two-button radio group. initAllMembers first runs the superclass setup and then finds views, so
 * it relies on the layout named by getContentViewId already being in place. OrdersAdapter fills
 * each row from an OrderModify and reuses inflated rows through a ViewHolder kept in the view tag.
 * onResume and onPause bracket the visible period with matching analytics page-start and page-end
 * calls.
 */
package com.jalnovia.business.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.jalnovia.business.R;
import com.jalnovia.business.base.RequestActivity;
import com.jalnovia.business.data.model.OrderModify;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class WorkOrdersActivity extends RequestActivity {


	@Override
	public void initAllMembers(Bundle savedInstanceState) {

		super.initAllMembers(savedInstanceState);

		final RadioGroup group = (RadioGroup) findViewById(R.id.rd_main);
		RadioButton tip = (RadioButton) findViewById(R.id.mAccpet);
		RadioButton history = (RadioButton) findViewById(R.id.mUnAccpet);

        // A transparent button drawable hides the default radio circle, so only each button's own
        // text and background show.
        tip.setButtonDrawable(getResources().getDrawable(android.R.color.transparent));
        history.setButtonDrawable(getResources().getDrawable(android.R.color.transparent));
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // This only overwrites the local parameter and nothing is stored, so checking a
                // button leaves the list unchanged.
                checkedId = group.getCheckedRadioButtonId();

            }
        });
        //标题切换
        TextView mTitleBar=(TextView)findViewById(R.id.title_text);

        mTitleBar.setText(getString(R.string.work_order_title));



       ListView mWorkOrdersList=(ListView)findViewById(R.id.mWorkOrdersList);


        //测试数据
        List<OrderModify> mOrders=new ArrayList<OrderModify>();
        // Builds eight orders, where repairid and satisfaction are the index as a string, "0" to
        // "7".
        for(int index=0;index<8;index++){
            OrderModify mOrder=new OrderModify();
            mOrder.repairdate="2014-04-31";
            mOrder.repairid=""+index;
            mOrder.repairperson="tester_";
            // Integer division makes index/2 equal 0 only for indexes 0 and 1, so two orders get
            // the first type and six get the second.
            mOrder.repairtype=(index/2==0)?"天然气维修工单" :"固话宽带维修工单";
            mOrder.satisfaction=""+index;
            mOrders.add(mOrder);
        }
        mWorkOrdersList.setAdapter(new OrdersAdapter(WorkOrdersActivity.this,mOrders));

	}

	@Override
	public int getContentViewId() {
		return R.layout.work_order_layout;
	}

    @Override
    protected void onResume() {
        super.onResume();
        // The same page name must be passed to onPageEnd in onPause so the start and end calls
        // pair up.
        MobclickAgent.onPageStart("工单列表");
        MobclickAgent.onResume(this);
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("工单列表");
        MobclickAgent.onPause(this);
    }

    @Override
	public void onDestroy() {

        super.onDestroy();
    }



    class OrdersAdapter extends BaseAdapter{

        private List<OrderModify> mOrders;
        private Context mContext;
        private LayoutInflater mInflater;

        public OrdersAdapter(Context ctx,List<OrderModify> list){
            mContext=ctx;
            mOrders=list;
            mInflater=LayoutInflater.from(mContext);


        }


        @Override
        public int getCount() {
            // The count comes straight from the list the adapter was given, so rows track that
            // list's size.
            return mOrders.size();
        }

        @Override
        public Object getItem(int i) {
            return mOrders.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The position doubles as the item id, so ids are not stable if the list is reordered.
            return i;
        }

        /**
         * One holder field is shared by all calls and overwritten on each getView, so it is only
         * valid within a single call.
         */
        private ViewHolder holder;
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A null view means no row is available for reuse, so a row is inflated and its child
            // views are cached in a tag; recycled rows take the holder back from that tag.
            if(view==null){
                view =mInflater.inflate(R.layout.work_orders_item,null);
                holder=new ViewHolder();
                holder.accpetState=(TextView)view.findViewById(R.id.accpetState);
                holder.orderIcon=(ImageView)view.findViewById(R.id.orderIcon);
                holder.oriderAddressAndDate=(TextView)view.findViewById(R.id.oriderAddressAndDate);
                holder.oriderName=(TextView)view.findViewById(R.id.oriderName);
                holder.ratingBar=(RatingBar) view.findViewById(R.id.ratingBar);
                view.setTag(holder);
            }
            else {
                holder=(ViewHolder)view.getTag();
            }


            OrderModify mOrder=mOrders.get(i);
            holder.accpetState.setText(mOrder.satisfaction);
            holder.orderIcon.setBackgroundResource(R.drawable.home_project_meiqi);
            // The text joins describeContents() with the repair date in parentheses.
            holder.oriderAddressAndDate.setText(mOrder.describeContents()+"("+ mOrder.repairdate+")");
            holder.oriderName.setText(mOrder.repairtype);


            return view;
        }
    }


    /**
     * Caches a row's child views so findViewById runs once per inflated row rather than on every
     * bind.
     */
    static class ViewHolder {

        public TextView oriderName;
        public TextView oriderAddressAndDate;
        public TextView accpetState;
        public RatingBar ratingBar;
        public ImageView orderIcon;
    }

}
