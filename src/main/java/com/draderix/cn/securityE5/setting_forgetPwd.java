/*
 * Builds a password-recovery screen with two mode tabs and a show/hide toggle for the password
 * field. onCreate inflates the layout, then initView sizes views through fun.setSize and gives the
 * clickable ones an integer tag and the shared imgOnclick listener, which switches on that tag.
 * setSelect(1) runs after initView because it uses the llVF, llPwd and etAddType fields that
 * initView binds, and it starts the screen in the first tab. isShow carries the password's current
 * visibility from one toggle click to the next.
 */
package com.draderix.cn.securityE5;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.draderix.cn.dmcore.myFun;
import com.draderix.cn.function.myApp;

public class setting_forgetPwd extends Activity {

    LinearLayout llVF,llPwd;
    EditText etAddType,etPassword,etVFValue;
    myFun fun;
    /**
     * Array index i is tab id i+1 in both initView and setSelect, so this order must match the
     * order of tvCount in setSelect.
     */
    int []llCtrlCount = new int[]{R.id.llLineLg,R.id.llServerLg};
    boolean isShow = false;
    /**
     * Holds a raw View visibility value: 0 is View.VISIBLE and 8 is View.GONE.
     */
    int llVFShow =0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.setting_forget_pwd);
        myApp.dmCore.setStatusBarColor(this,myApp.global_title);
        fun = myApp.dmCore.fun;

        initView();
        setSelect(1);
    }

    private void initView() {
        ImageButton imgReturn = (ImageButton) findViewById(R.id.imgReturn);
        // Tag 0 sends this button to finish() in imgOnclick.
        imgReturn.setTag(0);
        fun.setSize(imgReturn,91,105);
        imgReturn.setOnClickListener(imgOnclick);
        imgReturn.setOnTouchListener(fun.imgButtonOnTouchAlpha);

        llVF = (LinearLayout)findViewById(R.id.llVF);
        llPwd = (LinearLayout)findViewById(R.id.llPwd);
        LinearLayout llCtrl ;
        // Each tab gets tag i+1, so a click calls setSelect with that tab's id: the first tab
        // selects 1 and the second selects 2.
        for(int i=0;i<llCtrlCount.length;i++){
            llCtrl = (LinearLayout) findViewById(llCtrlCount[i]);
            llCtrl.setTag(i+1);
            fun.setSize(llCtrl, 254, 84);
            llCtrl.setOnClickListener(imgOnclick);
        }

        LinearLayout llNull = (LinearLayout) findViewById(R.id.llNull);
        fun.setSize(llNull,60,84);

        // Only the position in this array decides each row's size: index 4 is 190 wide, index 3 is
        // 378, and the rest are 568. Index 2 also gets tag 3 and the shared listener.
        int []llCount = new int[]{R.id.llPhone,R.id.llPwd,R.id.llAddUser,R.id.llVFValue,R.id.llVFTime};
        for(int i=0;i<llCount.length;i++){
            LinearLayout llPhone = (LinearLayout) findViewById(llCount[i]);
            if(i==4)
                fun.setSize(llPhone, 190, 84);
            else if(i==3)
                fun.setSize(llPhone, 378, 84);
            else if(i==2){
                fun.setSize(llPhone, 568, 84);
                llPhone.setTag(3);
                llPhone.setOnClickListener(imgOnclick);
            }else
                fun.setSize(llPhone, 568, 84);
        }

        int []ivCount = new int[]{R.id.ivUIcon,R.id.ivYzIcon,R.id.ivPIcon,R.id.ivPSelect};
        for(int i=0;i<ivCount.length;i++){
            ImageView ivUIcon = (ImageView) findViewById(ivCount[i]);
            // Index 3 is the password toggle icon: it gets a smaller size, the alpha touch effect
            // and tag 4, which imgOnclick routes to the show/hide branch.
            if(i==3) {
                ivUIcon.setOnTouchListener(fun.imgButtonOnTouchAlpha);
                fun.setSize(ivUIcon,70,68);
                ivUIcon.setTag(4);
                ivUIcon.setOnClickListener(imgOnclick);
            }
            else
                fun.setSize(ivUIcon, 90, 91);
        }

        etAddType = (EditText)findViewById(R.id.etAddType);
        etPassword = (EditText)findViewById(R.id.etPassword);
        etVFValue = (EditText)findViewById(R.id.etVFValue);
    }

    View.OnClickListener imgOnclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Every tag set in initView is an Integer, so toString then parseInt turns it back
            // into the branch number.
            int index = Integer.parseInt(v.getTag().toString());
            switch (index){
                case 0:
                    finish();
                    break;
                case 1:
                case 2:
                    setSelect(index);
                    break;
                case 4:
                    // The branch inverts the stored state. With isShow false, a click shows the
                    // text and sets isShow true, and the next click hides it again.
                    if(isShow)
                        setPWDShow(false,etPassword);
                    else
                        setPWDShow(true,etPassword);

                    break;
            }
        }
    };

    /**
     * Id 1 selects phone mode and any other id selects email mode. For example, setSelect(2) sets
     * the email hint and llVFShow to 8, which hides llVF and llPwd. In the loop, i=1 equals id-1,
     * so the second tab gets round_bg_s with white text and the first gets round_bg_n with #0098dc
     * text.
     */
    private void setSelect(int id) {
        String str="";

        if(id==1) {
            str = "请输入手机号码";
            llVFShow =0;
        }
        else {
            str="请输入邮箱地址";
            llVFShow =8;
        }

        // The verification row and the password row always share one visibility, so both show in
        // mode 1 and both hide otherwise.
        llVF.setVisibility(llVFShow);
        llPwd.setVisibility(llVFShow);
        etAddType.setHint(str);

        LinearLayout llCtrl;
        int []tvCount = new int[]{R.id.tvRuo,R.id.tvMedRange};
        for(int i=0;i<llCtrlCount.length;i++){
            llCtrl = (LinearLayout) findViewById(llCtrlCount[i]);
            TextView tvColor=(TextView) findViewById(tvCount[i]);
            if(i==id-1) {
                llCtrl.setBackgroundResource(R.drawable.round_bg_s);
                tvColor.setTextColor(Color.parseColor("#FFFFFF"));
            }
            else {
                llCtrl.setBackgroundResource(R.drawable.round_bg_n);
                tvColor.setTextColor(Color.parseColor("#0098dc"));
            }
        }

    }

    private void setPWDShow(boolean isShow,EditText etPassword) {
        // The parameter shadows the field, so the explicit this is what records the new state for
        // the next click in imgOnclick.
        this.isShow = isShow;
        if(isShow)
            etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());//设置密码可见
        else
            etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());//设置密码不可见
    }
}
