package com.jalnovia.business.ui.model;

/**
 * List entries that can turn click handling on or off one by one.
 */
public interface IListItem {
	/**
	 * 是否可以单击 
	 * @return true为可以，false反之
	 */
	boolean isClickable();
	/**
	 * 设置是否可单击
	 * @param bool true为可以，false反之
	 */
	void setClickable(boolean bool);
}
