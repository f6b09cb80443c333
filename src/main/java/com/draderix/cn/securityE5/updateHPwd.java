/*
 * Shows a screen for changing the host password. onCreate loads the layout and calls initView,
 * which sizes the views through fun and gives each clickable view an integer tag that the shared
 * onClick listener switches on. Tag 1 submits: subToUpPWD reads all three fields, checkPWD
 * requires each to be exactly six characters, and the new and confirmation entries must match
 * before e5Global.setHostPassword receives the old and new values and the activity closes. Tags 2
 * to 4 toggle one field's visibility each through setPWDShow.
 */
package com.draderix.cn.securityE5;

import android.app.Activity;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.draderix.cn.dmcore.Interface;
import com.android.draderix.cn.dmcore.myFun;
import com.draderix.cn.function.myApp;
import com.draderix.cn.securityE5_class.e5Global;

public class updateHPwd extends Activity {
	EditText etOPassword,etNPassword,etTNPassword;
	
	myFun fun;
	View.OnClickListener onClick=new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			// Every clickable view needs an integer tag from initView, since parsing a missing tag
			// would throw.
			int index=Integer.parseInt(v.getTag().toString());
			switch(index){
			case 0:
				finish();
				break;
			case 1:
				subToUpPWD();//提交修改密码到后台
				break;
			case 2://此处设置是否显示旧文本框
				// Text that is shown as typed gets hidden again; otherwise it is revealed.
				if(etOPassword.getTransformationMethod() instanceof HideReturnsTransformationMethod)
					setPWDShow(false,etOPassword);
				else
					setPWDShow(true,etOPassword);
				break;
			case 3://此处设置是否显示新文本框
				if(etNPassword.getTransformationMethod() instanceof HideReturnsTransformationMethod)
					setPWDShow(false,etNPassword);
				else
					setPWDShow(true,etNPassword);
				break;
			case 4://此处设置是否显示确认新文本框
				if(etTNPassword.getTransformationMethod() instanceof HideReturnsTransformationMethod)
					setPWDShow(false,etTNPassword);
				else
					setPWDShow(true,etTNPassword);
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); //去掉信息栏    
		setContentView(R.layout.update_host_pwd);//准备布局
		Interface.setStatusBarColor(this,myApp.global_title);
		
		// fun must be set before initView, which uses it for sizes and the touch listener.
		fun=myApp.dmCore.fun;
		initView();
	}
	//初始化布局文件
	private void initView(){
		//设置功能栏
		ImageButton imgReturn=(ImageButton)findViewById(R.id.imgReturn);
		imgReturn.setTag(0);imgReturn.setOnClickListener(onClick);imgReturn.setOnTouchListener(fun.imgButtonOnTouchAlpha);
		fun.setSize(imgReturn,91,105);
		//设置焦点图
		ImageView imgLogo=(ImageView)findViewById(R.id.imgLogo);
		fun.setSize(imgLogo,720,345);
		int selectR[]={R.id.ivPSelect1,R.id.ivPSelect2,R.id.ivPSelect3};
		for(int i=0;i<selectR.length;i++){
			ImageView ivPSelect=(ImageView)findViewById(selectR[i]);
			fun.setSize(ivPSelect,70,68);
			// Icons 0, 1 and 2 get tags 2, 3 and 4, matching the old, new and confirmation cases
			// in onClick.
			ivPSelect.setTag(i+2);
			ivPSelect.setOnClickListener(onClick);
		}
		
		int llR[]={R.id.llOPwd,R.id.llNPwd,R.id.llTNPwd,R.id.llLogin};
		for(int i=0;i<llR.length;i++){
			RelativeLayout ll=(RelativeLayout)findViewById(llR[i]);
			fun.setSize(ll,568,84);
			// The first three layouts are only sized; index 3 is the one wired to submit.
			if(i==3){//最后一个确定按钮
				ll.setTag(1);ll.setOnClickListener(onClick);ll.setOnTouchListener(fun.imgButtonOnTouchAlpha);
			}
		}
		etOPassword=(EditText)findViewById(R.id.etOPassword);
		etNPassword=(EditText)findViewById(R.id.etNPassword);
		etTNPassword=(EditText)findViewById(R.id.etTNPassword);
	}
	
	//检查密码是否为6位数
	private boolean checkPWD(String passWord){
		// A five-character entry such as "12345" fails here and shows the toast.
		if(passWord.length()>6||passWord.length()<6){
			Toast.makeText(updateHPwd.this,getString(R.string.update_hPwd1),Toast.LENGTH_SHORT).show();
			return false;
		}
		else
			return true;
	}
	
	//提交修改主机密码
	private void subToUpPWD(){
		String strOPWD=etOPassword.getText().toString();
		String strNPWD=etNPassword.getText().toString();
		String strTNPWD=etTNPassword.getText().toString();
		// The checks short-circuit, so only the first field that fails shows its toast.
		if(checkPWD(strOPWD)&&checkPWD(strNPWD)&&checkPWD(strTNPWD)){
			if(!strNPWD.equals(strTNPWD))
				Toast.makeText(updateHPwd.this,getString(R.string.update_hPwd2),Toast.LENGTH_SHORT).show();
			else{
				e5Global.setHostPassword(strOPWD,strNPWD);//设置主机密码
				this.finish();
			}
		}
	}
	
	//控制文本框密码显示或是隐藏
	boolean isShow=false;
	/**
	 * Each eye icon toggles its own field, from whether that field shows its text now.
	 */
	private void setPWDShow(boolean show,EditText etPassword){
		// isShow is shared by all three fields and only keeps the last requested state.
		isShow=show;
		if(isShow)//显示
			etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
		else//隐藏密码
			etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
	}
}
