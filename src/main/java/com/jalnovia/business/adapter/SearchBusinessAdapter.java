/*
 * Binds company records to business rows showing picture, name, distance, rating, review and call
 * counts, and group-buy and coupon badges. A call button dials the company and bumps its call
 * count on the record. When hosted in ConvenienceListActivity, it also adds that record to the
 * activity's set of changed companies. A remove text reports its row position to an optional
 * onDelClickListener. The list, context and inflate come from the generic BaseAdapter this class
 * extends.
 */
package com.jalnovia.business.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.jalnovia.business.R;
import com.jalnovia.business.activity.ConvenienceListActivity;
import com.jalnovia.business.response.PhoneNumberResp;
import com.jalnovia.business.utils.ImageUtils;
import com.jalnovia.business.utils.StringUtil;
import com.jalnovia.business.utils.Utils;

import java.util.List;

/**
 * 商家列表
 */
public class SearchBusinessAdapter extends BaseAdapter<PhoneNumberResp.CompanyInfo> {

    public SearchBusinessAdapter(Context context, List<PhoneNumberResp.CompanyInfo> list) {
        super(context, list);
    }
    /**
     * Optional; while it is null, taps on the remove text do nothing.
     */
    private onDelClickListener delClickListener;
    public onDelClickListener getDelClickListener() {
		return delClickListener;
	}

	public void setDelClickListener(onDelClickListener delClickListener) {
		this.delClickListener = delClickListener;
	}

	/**
	 * Receives the row position the remove text carried as its tag at the time of the tap.
	 */
	public interface onDelClickListener{
    	void delClick(int i);
    }
    
    @Override
    public View getView(int position, View contentView, ViewGroup arg2) {
    	BusinessItemViewHolder viewHolder;
        // Child views are looked up once per new row and cached in the tag. Making the rating bar
        // and call button non-focusable lets the list row itself still receive item clicks.
        if(contentView == null){
            viewHolder = new BusinessItemViewHolder();
            contentView = inflate(R.layout.list_item_business);
            viewHolder.iv_picture = (ImageView)contentView.findViewById(R.id.iv_picture_1);
            viewHolder.weizhi=(TextView)contentView.findViewById(R.id.tv_weizhinum);
            viewHolder.name = (TextView) contentView.findViewById(R.id.tv_merchants_name);
            viewHolder.commentCount = (TextView) contentView.findViewById(R.id.tv_comment_count);
            viewHolder.callCount = (TextView) contentView.findViewById(R.id.tv_call_count);
            viewHolder.callIcon = (ImageButton)contentView.findViewById(R.id.img_call);
            viewHolder.score = (RatingBar)contentView.findViewById(R.id.ratingbar);
            viewHolder.icon_group_purchase=(ImageView)contentView.findViewById(R.id.img_group_purchase);
            viewHolder.icon_favorable=(ImageView)contentView.findViewById(R.id.img_favorable);
            viewHolder.delTV = (TextView)contentView.findViewById(R.id.remove);
            viewHolder.score.setFocusable(false);
            viewHolder.callIcon.setFocusable(false);
            viewHolder.dazhong =(TextView)contentView.findViewById(R.id.tv_dazhong);
            contentView.setTag(viewHolder);
        } else {
            viewHolder = (BusinessItemViewHolder)contentView.getTag();
        }
        
        //点击删除触发事件
        viewHolder.delTV.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(delClickListener != null)
					delClickListener.delClick(Integer.valueOf(arg0.getTag().toString()));
			}
		});
        PhoneNumberResp.CompanyInfo companyInfo = getList().get(position);
        viewHolder.name.setText(companyInfo.getbName());
        viewHolder.commentCount.setText("("+companyInfo.getReviewCount()+"条评论)");
        viewHolder.callCount.setText(companyInfo.getCallSum()+"次拨打");
        viewHolder.score.setRating(companyInfo.getScore());
        // The company id is kept on the holder so code holding the row's view can find its
        // company.
        viewHolder.bid=companyInfo.getbId();
        viewHolder.delTV.setTag(position);
        viewHolder.weizhi.setText(companyInfo.getDistance());
        // Loads the picture only when the URL is non-null and not just whitespace, passing the
        // default image for the loader to use.
        if(companyInfo.getPictureSmallUrl() != null && !TextUtils.isEmpty(companyInfo.getPictureSmallUrl().trim())){
            ImageUtils.loadImage(viewHolder.iv_picture,companyInfo.getPictureSmallUrl(),
                    R.drawable.default_image_convenience,true,true);
        }else{
            // Without a URL the default picture is decoded and set directly, so a recycled row
            // does not keep another company's image.
            BitmapFactory bf=new BitmapFactory();
            Bitmap bitmap = bf.decodeResource(context.getResources(), R.drawable.default_image_convenience);
            viewHolder.iv_picture.setImageBitmap(bitmap);
        }
        // Both badges set visibility in both branches, since recycled rows may carry the previous
        // company's badge state.
        if(companyInfo.isGroupon()){
            viewHolder.icon_group_purchase.setVisibility(View.VISIBLE);
        }else{
            viewHolder.icon_group_purchase.setVisibility(View.GONE);
        }
        if(companyInfo.isCoupon()){
            viewHolder.icon_favorable.setVisibility(View.VISIBLE);
        }else{
            viewHolder.icon_favorable.setVisibility(View.GONE);
        }
        final String phoneNum=companyInfo.getPhone();
        // The click handler reads the company from this tag, so it always acts on the record bound
        // to this row, not one captured earlier.
        viewHolder.callIcon.setTag(companyInfo);
        // In the no-phone branch only the icon changes and a listener from an earlier bind stays
        // attached. That listener re-reads the tagged company and checks its phone again, so it
        // does not place a call for this row.
        if(StringUtil.isNotEmpty(phoneNum)){
            viewHolder.callIcon.setImageResource(R.drawable.phone_pre);
            final BusinessItemViewHolder holder=viewHolder;
            viewHolder.callIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    final PhoneNumberResp.CompanyInfo ci=(PhoneNumberResp.CompanyInfo) arg0.getTag();
                    if(StringUtil.isNotEmpty(ci.getPhone())){
                        // The number comes from the tagged record and the id from the company
                        // captured at bind time; both refer to the same record bound here.
                        Utils.call(context, ci.getPhone(),companyInfo.getbId());
                        // The increment is made on the list's own record, so later binds of this
                        // row show the new count.
                        ci.setCallSum(ci.getCallSum()+1);
                        // Only when hosted by ConvenienceListActivity is the record added to that
                        // activity's changed-company set; in other hosts the count changes only on
                        // the record.
                        if(context instanceof ConvenienceListActivity){
                            ConvenienceListActivity activity=(ConvenienceListActivity)context;
                            // 记录拨打次数已变化的商家
                            activity.getChangedataCompanySet().add(ci);
                        }
                        // Updates this row's text directly instead of redrawing the whole list.
                        holder.callCount.setText(ci.getCallSum()+"次拨打");
                    }
                }
            });
        }else{
            viewHolder.callIcon.setImageResource(R.drawable.phone_s);
        }
        return contentView;
    }

    public static class BusinessItemViewHolder{
        ImageView iv_picture;
        TextView name;
        TextView weizhi;
        TextView commentCount;
        TextView callCount;
        ImageButton callIcon;
        RatingBar score;
        public String bid;
        ImageView icon_group_purchase;
        ImageView icon_favorable;
        ImageView iv_dazhong;
        //移除操作
        TextView delTV;
        TextView dazhong;

    }
}
