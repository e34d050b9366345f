/*
 * Backs an expandable FAQ list. The groups are the keys in problems, in order, and each group's
 * children are the CommonProblemInfo list stored under that key in answerMap. setData swaps in
 * both structures at once and refreshes. A group row takes its number and title from the first
 * entry of its list, and child rows show each entry's content, so every key in problems needs a
 * non-empty list in answerMap. Collapsed groups clip the title to one line with an ellipsis;
 * expanded ones show it in full with an up arrow.
 */
package com.jalnovia.business.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnovia.business.R;
import com.jalnovia.business.data.model.CommonProblemInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 常见问题，适配器
 */

public class CommonProblemAdapter extends BaseExpandableListAdapter {
	
	private static final String TAG = CommonProblemAdapter.class.getSimpleName();

	private Context context;
	private LayoutInflater layoutInflater;
	/**
	 * The empty defaults let the list draw zero groups before setData is called.
	 */
	private List<String> problems = new ArrayList<String>();
	private Map<String,List<CommonProblemInfo>> answerMap = new HashMap<String,List<CommonProblemInfo>>();

	public CommonProblemAdapter(Context context) {
		this.context = context;
	}


	@Override
	public CommonProblemInfo getChild(int groupPosition, int childPosition) {
		// Looks up the group's key first, then the child by index; a key missing from answerMap
		// gives null, and the call throws.
		return answerMap.get(problems.get(groupPosition)).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}
	
	
	
	/**
	 * Keeps the passed references rather than copying them, so later changes to them show up on
	 * the next refresh.
	 */
	public void setData(List<String> pros, Map<String, List<CommonProblemInfo>> ansMap){
		this.problems = pros;
		this.answerMap= ansMap;
		notifyDataSetChanged();
		
	}


	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		final ChildHolder holder;
		if (convertView == null) {
			layoutInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = (RelativeLayout) LayoutInflater.from(context).inflate(
					R.layout.common_problem_listview_childitem, null);
			holder = new ChildHolder();
			holder.answer = (TextView) convertView
					.findViewById(R.id.common_problem_listview_childitem_text);
			convertView.setTag(holder);
		} else {
			holder = (ChildHolder) convertView.getTag();
		}

		// Two full-width spaces indent the first line of each answer.
		holder.answer.setText("　　"+answerMap.get(problems.get(groupPosition)).get(childPosition).questionContent);

		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return answerMap.get(problems.get(groupPosition)).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return problems.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return problems.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		final ParentHolder holder;
		if (convertView == null) {
			layoutInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = (RelativeLayout) LayoutInflater.from(context).inflate(
					R.layout.common_problem_listview_parentitem, null);
			holder = new ParentHolder();
			holder.code = (TextView) convertView
					.findViewById(R.id.common_problem_listview_parentitem_code);
			holder.question = (TextView) convertView
					.findViewById(R.id.common_problem_listview_parentitem_text);
			holder.expandicon = (ImageView) convertView
					.findViewById(R.id.common_problem_listview_parentitem_image);
			holder.line = (View) convertView
					.findViewById(R.id.common_problem_listview_parentitem_line);
			convertView.setTag(holder);
		} else {
			holder = (ParentHolder) convertView.getTag();
		}

		// The separator line is hidden only above the first group.
		if(groupPosition==0){
			holder.line.setVisibility(View.GONE);
		}else{
			holder.line.setVisibility(View.VISIBLE);
		}
		
		// Set on every bind because group rows are recycled between collapsed and expanded states.
		if(!isExpanded){
			holder.question.setEllipsize(TextUtils.TruncateAt.END);
			holder.question.setSingleLine(true);
		}else{
			holder.question.setEllipsize(null);
			holder.question.setSingleLine(false);
		}
		
		// The header always uses entry 0: for a list whose first entry has sortCode 3, the row
		// reads "3." followed by that entry's title.
		CommonProblemInfo problem = answerMap.get(problems.get(groupPosition)).get(0);

		holder.code.setText(problem.sortCode+".");
		holder.question.setText(problem.questionTitle);

		// setBackgroundResource is used, so the arrow is the view's background rather than its
		// image.
		if (isExpanded) {
			holder.expandicon.setBackgroundResource(R.drawable.yzzx_up);
		} else {
			holder.expandicon.setBackgroundResource(R.drawable.yzzx_down);
		}
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are positions, which change when the data is replaced, so they are declared
		// unstable.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Answer rows do not respond to selection.
		return false;
	}

	static class ChildHolder {
		TextView answer;
	}

	static class ParentHolder {
		TextView code, question;
		ImageView expandicon;
		View line;
	}

}
