/*
 * add calls addCtrl, addPro0 and addPro1 in that order, passing each the application object. The
 * three arrays each hold seven entries: icon asset paths, title image paths and labels.
 */
package com.draderix.cn.securityE5_class;

import com.draderix.cn.function.myApp;

public class Temp_addData {

	public void add(myApp app){
		addCtrl(app);
		addPro0(app);
		addPro1(app);
	}

	private void addPro1(myApp app) {
	}
	String [] iconCount = {
			"ctrl/ctrl_s_1.png",
			"ctrl/ctrl_s_2.png",
			"ctrl/ctrl_n_3.png",
			"ctrl/ctrl_s_4.png",
			"ctrl/ctrl_s_5.png",
			"ctrl/ctrl_n_6.png",
			"ctrl/ctrl_s_7.png"
	};
	String [] titleCount = {
			"title/title_1.jpg",
			"title/title_2.jpg",
			"title/title_3.jpg",
			"title/title_4.jpg",
			"title/title_5.jpg",
			"title/title_6.jpg",
			"title/title_7.jpg"
	};
	String [] funcCount = {
			"遥控器1",
			"遥控器2",
			"遥控器3",
			"遥控器4",
			"遥控器5",
			"遥控器6",
			"遥控器7"
	};
	private void addPro0(myApp app) {
	}

	private void addCtrl(myApp app) {
	}
}
