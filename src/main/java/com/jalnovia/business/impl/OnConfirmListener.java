/*
 * Callback invoked with an untyped payload when a confirmation happens.
 */
package com.jalnovia.business.impl;

public interface OnConfirmListener {
    public void onConfirm(Object data);
}
