/*
 * Pop-up menu result: parameter string, index, selected text and cancel flag.
 */
package com.draderix.cn.control;

public interface OnMyPopMenuSelect {
	public void onSelect(String para, int index, String strSelect, boolean isCancel);
}
