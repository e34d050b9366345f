package com.jalnovia.business.utils.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.jalnovia.business.R;

/**
 * EditText with a delete icon at its right end while it has focus and text; a tap on the icon
 * clears the text.
 */
public class EditTextWithDelete extends EditText {

	private Drawable mDeleteDrawable;
	private boolean mDrawableFlag = true;

	public EditTextWithDelete(Context context, AttributeSet attrs) {
		super(context, attrs);
		setImageDrawable(R.drawable.cancel);
		addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				updateDeleteIcon();
			}
		});
	}

	/** At most size characters can be typed. */
	public void setContsSize(int size) {
		setFilters(new InputFilter[] { new InputFilter.LengthFilter(size) });
	}

	/** false hides the delete icon for good (e.g. a field that can no longer be edited). */
	public void setDrawableFlag(boolean flag) {
		mDrawableFlag = flag;
		updateDeleteIcon();
	}

	/** The delete icon. */
	public void setImageDrawable(int resId) {
		mDeleteDrawable = getResources().getDrawable(resId);
		mDeleteDrawable.setBounds(0, 0, mDeleteDrawable.getIntrinsicWidth(), mDeleteDrawable.getIntrinsicHeight());
		updateDeleteIcon();
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, android.graphics.Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		updateDeleteIcon();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
				&& event.getX() > getWidth() - getTotalPaddingRight()) {
			setText("");
			return true;
		}
		return super.onTouchEvent(event);
	}

	private void updateDeleteIcon() {
		Drawable[] drawables = getCompoundDrawables();
		boolean show = mDrawableFlag && isFocused() && length() > 0;
		setCompoundDrawables(drawables[0], drawables[1], show ? mDeleteDrawable : null, drawables[3]);
	}
}
