/*
 * Builds a bottom menu panel by inflating view_buttom_menu and adding one button per option name
 * to ll_menu, in list order. Those buttons and the cancel button share one listener, so the caller
 * tells clicks apart by the clicked view. An empty list leaves only the cancel button.
 */
package com.jalnovia.business.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.jalnovia.business.R;

import java.util.List;

public class ButtomMenuView extends LinearLayout{
	
	private Button bt_cancel;
	
	private View contentView;
	
	private LayoutInflater inflater ;
	
	
	public ButtomMenuView(Context context,List<String> optionNames,View.OnClickListener listener) {
		super(context);
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(R.layout.view_buttom_menu, null);
		bt_cancel = (Button) contentView.findViewById(R.id.bt_cancel);
		bt_cancel.setOnClickListener(listener);
		addView(contentView);
		// This lookup comes after addView, because findViewById on this layout only searches views
		// already added to it.
		LinearLayout ll_menu = (LinearLayout) findViewById(R.id.ll_menu);
		for(int i = 0;i<optionNames.size();i++){
			Button bt = (Button)inflater.inflate(R.layout.buttom_menu_button, null);
			bt.setText(optionNames.get(i));
			ll_menu.addView(bt);
			bt.setOnClickListener(listener);
		}
	}

}
