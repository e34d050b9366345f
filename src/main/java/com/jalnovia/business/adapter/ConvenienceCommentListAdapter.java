/*
 * Binds one row of a review list: each ReviewInfo shows its text, time, a floor label built from
 * its position, the author's name and avatar, and, when the review quotes another user, the quoted
 * name with its lead-in label. Views are looked up once per inflated row and cached in a
 * CommentViewHolder stored as the row's tag, so recycled rows skip the lookups. The reply button
 * sends its clicks to the hosting activity when the context is one of the two detail activities,
 * and it carries the bound ReviewInfo as its tag.
 */
package com.jalnovia.business.adapter;

import com.jalnovia.business.config.WSConfig;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.jalnovia.business.R;
import com.jalnovia.business.activity.ConvenientDetailInfoActivity;
import com.jalnovia.business.activity.LinliquanDetailActivity;
import com.jalnovia.business.response.Author;
import com.jalnovia.business.response.BusinessDetailInfoResp.ReviewInfo;
import com.jalnovia.business.utils.ImageUtils;
import com.jalnovia.business.utils.StringUtil;
import com.jalnovia.business.utils.view.CircularImage;

import java.util.List;

public class ConvenienceCommentListAdapter extends BaseAdapter<ReviewInfo> {

	public ConvenienceCommentListAdapter(Context context, List<ReviewInfo> list) {
		super(context, list);
	}

	/**
	 * Every branch below sets both reply views' visibility, the name text and the avatar, so a
	 * recycled row never keeps state from the item it showed before.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CommentViewHolder holder = null;
		if (convertView == null) {
			holder = new CommentViewHolder();
			convertView = inflate(R.layout.list_item_convenience_comment);
			holder.headImg = (CircularImage) convertView.findViewById(R.id.img_head);
			holder.userName = (TextView) convertView.findViewById(R.id.tv_name);
			holder.replyContants = (TextView) convertView.findViewById(R.id.tv_reply_contants);
			holder.replyedName = (TextView) convertView.findViewById(R.id.tv_reply_name);
			holder.commentContent = (TextView) convertView.findViewById(R.id.tv_content);
			holder.commentTime = (TextView) convertView.findViewById(R.id.tv_time);
			holder.commentFloor = (TextView) convertView.findViewById(R.id.tv_floor);
            holder.replyView = (ImageButton) convertView.findViewById(R.id.img_reply);
            // Both reply views start hidden on inflation, and binding then shows or hides them for
            // each item.
            holder.replyContants.setVisibility(View.GONE);
            holder.replyedName.setVisibility(View.GONE);
            //set reply action
            if(context instanceof ConvenientDetailInfoActivity){
            	holder.replyView.setOnClickListener(((ConvenientDetailInfoActivity) context));            
            }else if(context instanceof LinliquanDetailActivity){
            	holder.replyView.setOnClickListener(((LinliquanDetailActivity) context));            
            }
			convertView.setTag(holder);
		} else {
			holder = (CommentViewHolder) convertView.getTag();
		}
		ReviewInfo item = getList().get(position);
		holder.commentContent.setText(item.getReview());
		holder.commentTime.setText(item.getReviewTime());
		// The floor label is the position plus one, followed by the floor string, so the first row
		// (position 0) reads "1" and then that string.
		holder.commentFloor.setText(new StringBuilder().append(position + 1).append(context.getString(R.string.floor)).toString());
		// One listener serves every row, so tagging the button with the item tells a click handler
		// which review was tapped.
		holder.replyView.setTag(item);
		Author user = item.getUser();
		if (user != null) {
			// With a known author, the avatar is first loaded from the mini image base URL plus
			// the user's head image path. The non-quoting branch below loads it again from the
			// full image base URL.
			ImageUtils.loadImage(holder.headImg, WSConfig.IMAGE_MINIURL
					+ user.getHeadimg(), true, true);
			if(StringUtil.isNotEmpty(item.getQuoteUserName())){
				holder.replyContants.setVisibility(View.VISIBLE);
				holder.replyedName.setVisibility(View.VISIBLE);
				holder.userName.setText(user.getUserName());
				holder.replyedName.setText(item.getQuoteUserName());
				
			}else{
				holder.replyedName.setVisibility(View.GONE);
				holder.replyContants.setVisibility(View.GONE);
				ImageUtils.loadImage(holder.headImg, WSConfig.IMAGE_URL
						+ user.getHeadimg(), true, true);
				holder.userName.setText(user.getUserName());
			}
		} else {
			if(StringUtil.isNotEmpty(item.getQuoteUserName())){

				holder.replyContants.setVisibility(View.VISIBLE);
				holder.replyedName.setVisibility(View.VISIBLE);
				holder.userName.setText(context.getString(R.string.visitor));
				holder.replyedName.setText(item.getQuoteUserName());	
				holder.headImg.setImageResource(R.drawable.head);
			}else{
				holder.replyedName.setVisibility(View.GONE);
				holder.replyContants.setVisibility(View.GONE);
				holder.userName.setText(context.getString(R.string.visitor));
				holder.headImg.setImageResource(R.drawable.head);
			}
		}
		return convertView;
	}

	/**
	 * Caches a row's views so getView looks them up only once per inflated row.
	 */
	static class CommentViewHolder {
		CircularImage headImg;
		TextView userName;
		TextView replyContants;
		TextView replyedName;
		TextView commentContent;
		TextView commentTime;
		TextView commentFloor;
		ImageButton replyView;
	}

}
