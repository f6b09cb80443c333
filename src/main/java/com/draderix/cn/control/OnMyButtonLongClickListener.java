/*
 * Long-click callback that carries a list index, an item index and an extra value.
 */
package com.draderix.cn.control;

public interface OnMyButtonLongClickListener {
	public void onLongClick(int listIndex, int index, int add);
}
