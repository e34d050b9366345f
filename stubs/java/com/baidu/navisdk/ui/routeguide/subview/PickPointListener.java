/*
 * Stand-in for com.baidu.navisdk.ui.routeguide.subview.PickPointListener (Baidu navigation SDK):
 * the listener handed to PickPointSubView.
 */
package com.baidu.navisdk.ui.routeguide.subview;

public interface PickPointListener {
}
