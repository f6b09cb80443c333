/*
 * Holds one camera's settings and converts six of them to and from a semicolon-separated key=value
 * string.
 */
package com.draderix.cn.securityE5_class;

//摄像头属性
public class camera_attrib {
	/**
	 * Static, so all instances write into the same field; getAttrib rebuilds it in full before
	 * returning it.
	 */
	private static String attrib = "";
	public String sn = "";
	public String uid = "";
	public String pwd = "";
	public String ip = "";
	public String port = "";// 端口
	public String mac = "";
	public String icon_src = "";
	public int add = 0;
	public int icon_type = 0; // 图像类型
	public int edit;// 编辑
	public String name = "";// 名称
	public int index = 0;// 序号
	public int id = 0;// 索引值
	public int playIndex = 1;// 播放窗口索引值

	public String getAttrib() {
		attrib = "ip=" + ip + ";";
		attrib += "port=" + port + ";";
		attrib += "mac=" + mac + ";";
		attrib += "sn=" + sn + ";";
		attrib += "uid=" + uid + ";";
		attrib += "pwd=" + pwd;

		return attrib;
	}

	/**
	 * Fields start cleared, so keys missing from the input stay empty. A part that does not split
	 * into exactly two pieces is skipped, such as "ip=" or a value containing "=". Unknown keys
	 * are also skipped. A null argument throws.
	 */
	public void setAttrib(String strAttrib) {
		clearPara();
		if (strAttrib.length() != 0) {
			String[] s = strAttrib.split(";");
			if (s.length > 0) {
				for (int i = 0; i < s.length; i++) {
					String[] p = s[i].split("=");
					if (p.length == 2) {
						if (p[0].equals("ip"))
							ip = p[1];
						else if (p[0].equals("port"))
							port = p[1];
						else if (p[0].equals("mac"))
							mac = p[1];
						else if (p[0].equals("sn"))
							sn = p[1];
						else if (p[0].equals("uid"))
							uid = p[1];
						else if (p[0].equals("pwd"))
							pwd = p[1];
					}
				}
			}
			// Defaults apply only to non-empty input. Example: "ip=a;uid=b" yields port 8800 and
			// the placeholder mac.
			if (port.length() == 0)
				port = "8800";
			if (mac.length() == 0)
				mac = "unkown mac addr";

		}
	}

	private void clearPara() {

		ip = "";
		port = "";
		mac = "";

		sn = "";
		uid = "";
		pwd = "";
	}

}
