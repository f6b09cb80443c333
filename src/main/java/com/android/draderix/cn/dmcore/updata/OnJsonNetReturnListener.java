/*
 * Callback carrying a request's step: 0 started, 1 succeeded, 2 timed out.
 */
package com.android.draderix.cn.dmcore.updata;

public interface OnJsonNetReturnListener
{
	public void OnJsonReturn(int step);
}
