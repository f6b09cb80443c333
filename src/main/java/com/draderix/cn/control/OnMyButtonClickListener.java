/*
 * Button click callback that carries an index and a second int value.
 */
package com.draderix.cn.control;

public interface OnMyButtonClickListener {
	public void onClick(int index, int add);
}
