/*
 * Plain holder of four public fields, with no behavior.
 */
package com.draderix.cn.securityE5_class;

public class mySetting {
	public int valueIndex;
	public String lists;
	public String value;
	public String name;
}
