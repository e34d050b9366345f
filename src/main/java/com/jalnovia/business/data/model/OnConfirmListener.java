/*
 * Callback whose single method receives an untyped data object.
 */
package com.jalnovia.business.data.model;

public interface OnConfirmListener {
	public void onConfirm(Object data);
}
