/*
 * Callback that reports the index of the item that was chosen.
 */
package com.draderix.cn.control;

public interface OnItemListener {
	public void onItem(int index);
}
