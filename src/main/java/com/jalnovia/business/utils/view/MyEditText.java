/*
 * A compound counter widget that inflates its own layout into itself once XML inflation finishes,
 * starts the text at "1", and lets its add and reduce buttons step the integer by one within 0 to
 * 99. Only the XML constructor exists, so it is meant to be declared in a layout.
 */
package com.jalnovia.business.utils.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.jalnovia.business.R;

public class MyEditText extends LinearLayout{

	private EditText mEditText;
	private Button bAdd;
	private Button bReduce;
	
	public MyEditText(Context ctxt, AttributeSet attrs) {
		super(ctxt, attrs);
	}
	
	@Override
	protected void onFinishInflate() {		
		super.onFinishInflate();
		// The children are inflated here rather than in the constructor, so the lookups in
		// init_widget work only after this call.
		LayoutInflater.from(getContext()).inflate(R.layout.myedittext, this);
		init_widget();
		addListener();
	}
	
	/**
	 * 初始化控件
	 */
	public void init_widget() {
		mEditText = (EditText)findViewById(R.id.et01);
		bAdd = (Button)findViewById(R.id.bt02);
		bReduce = (Button)findViewById(R.id.bt01);
		mEditText.setText("1");
	}
	
	/**
	 * 添加监听事件
	 */
	public void addListener() {
		bAdd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				int num;
				try {
					// Text that is not a valid integer, such as an empty field, leaves the value
					// unchanged.
					num = Integer.valueOf(mEditText.getText().toString());
				} catch (NumberFormatException e) {
					return;
				}
				// The count is raised only while it lies in 0..98, so it stops at 99; typed values
				// such as 150 or -3 are left as they are.
				if(num<99&&num>=0){
					num+=1;
					mEditText.setText(Integer.toString(num));
				}
				
			}
		});
		
		bReduce.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				int num;
				try {
					num = Integer.valueOf(mEditText.getText().toString());
				} catch (NumberFormatException e) {
					return;
				}
				// The count is lowered only while it lies in 1..99, so it stops at 0.
				if(num<=99&&num>0){
					num-=1;
					mEditText.setText(Integer.toString(num));
				}
				
			}
		});
	}
}
