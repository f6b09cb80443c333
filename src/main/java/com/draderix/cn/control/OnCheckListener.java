/*
 * Callback that reports the index of a checked item to its owner.
 */
package com.draderix.cn.control;

public interface OnCheckListener {
	public void onCheck(int index);
}
