/*
 * Shows an about screen with the app version read from the package manager, and a return button
 * that closes it.
 */
package com.draderix.cn.securityE5;

import static com.draderix.cn.function.myApp.dmCore;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.draderix.cn.dmcore.Interface;
import com.android.draderix.cn.dmcore.myFun;
import com.android.draderix.cn.dmcore.updata.jsonExecute;
import com.draderix.cn.function.myApp;

public class setting_aboutUs extends Activity{

	myFun fun;
	jsonExecute jsonExec;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.setting_aboutus);
		
		Interface.setStatusBarColor(setting_aboutUs.this, myApp.global_title);
		fun = dmCore.fun;
		
		// Dispatches on the numeric view tag: 0 shows a message, 1 and 2 finish, and 3 opens a web
		// page in whatever app handles the link. Only the return button, tag 2, is wired up here.
		View.OnClickListener imgOnclick = new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				int index = Integer.parseInt(v.getTag().toString());
				switch(index){
					case 0:
						dmCore.showInfo(setting_aboutUs.this, "确定按钮");
						break;
					case 1:
						finish();
						break;
					case 2:
						finish();
						break;
					case 3:
						Uri uri = Uri.parse("http://www.company.example");   
						Intent it = new Intent(Intent.ACTION_VIEW,uri);   
						startActivity(it);
						break;
				}
			}
		};
		ImageButton imgReturn = (ImageButton)findViewById(R.id.imgReturn);
		imgReturn.setTag(2);
		imgReturn.setOnClickListener(imgOnclick);
		fun.setSize(imgReturn, 91, 105);
		imgReturn.setOnTouchListener(fun.imgButtonOnTouchAlpha);
		
		TextView tvVer = (TextView)findViewById(R.id.tvVer);
		// If no installed package matches myApp.prjPackageInfo, the exception is swallowed and the
		// version view keeps its layout text. Otherwise it reads "Ver:" followed by versionName.
		try{
			
			
			String strVer = "Ver:" + this.getPackageManager()
				.getPackageInfo(myApp.prjPackageInfo,
				 0).versionName;
			tvVer.setText(strVer);
		}catch (PackageManager.NameNotFoundException e){
		
		}
	}
	
}
