/*
 * Small text-edit screen: the caller passes a title in "name" and starting text in "value", and
 * gets the edited text back. subStr removes one leading marker symbol from the title, and on start
 * the edit box takes focus and the soft keyboard is toggled. Save returns result code 1 with the
 * text in a "value" extra. Back or the return button hides the keyboard and finishes without
 * setting a result.
 */
package com.draderix.cn.securityE5;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.draderix.cn.dmcore.Interface;
import com.android.draderix.cn.dmcore.myFun;
import com.draderix.cn.function.myApp;

/**
 * 编辑窗口
 *
 */
public class hostMsgEditorForm extends Activity {
    
    myFun fun;
    InputMethodManager inputMethodManager;
    
    EditText etHostMsg;
    TextView tvTitle;
    
    String name,value;
    
    View.OnClickListener onClick = new View.OnClickListener(){

        @Override
        public void onClick(View v) {
            // Tag 0 is the return button and tag 1 is the save image, both set in initView.
            int index = Integer.parseInt(v.getTag().toString());
            switch(index){
                case 0:
                    returnDB();
                    break;
                case 1:
                    Intent inte = new Intent();
                    inte.putExtra("value", etHostMsg.getText().toString());
                    setResult(1,inte);
                    finish();
                    break;
            }
        }
    };

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.host_msg_editor);
        
        Interface.setStatusBarColor(this,myApp.global_title);
        
        fun = myApp.dmCore.fun;
        inputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        
        Intent inte = this.getIntent();
        // The "name" extra must be non-empty, because subStr reads its first character.
        name = subStr(inte.getStringExtra("name"));
        value = inte.getStringExtra("value");
        
        initView();        
        
        etHostMsg.requestFocus();
        // toggleSoftInput flips the keyboard state rather than forcing it to show. It runs after
        // requestFocus so typing goes to etHostMsg.
        inputMethodManager.toggleSoftInput(0,   InputMethodManager.HIDE_NOT_ALWAYS); 
    }
    private void initView(){
        ImageButton imgReturn = (ImageButton)findViewById(R.id.imgReturn);
        imgReturn.setTag(0);
        imgReturn.setOnClickListener(onClick);
        imgReturn.setOnTouchListener(fun.imgButtonOnTouchAlpha);
        fun.setSize(imgReturn,91, 105);
        ImageView imgSave = (ImageView)findViewById(R.id.imgSave);
        imgSave.setTag(1);
        imgSave.setOnClickListener(onClick);
        imgSave.setOnTouchListener(fun.imgButtonOnTouchAlpha);
        fun.setSize(imgSave,99, 108);
        tvTitle = (TextView)findViewById(R.id.tvTitle);
        tvTitle.setText(name);
        etHostMsg = (EditText)findViewById(R.id.etHostMsg);
        etHostMsg.setText(value);
    }
    private void returnDB(){
        // The keyboard is hidden using the edit box's window token before the screen finishes.
        inputMethodManager.hideSoftInputFromWindow(etHostMsg.getWindowToken(), 0); 
        finish();
    }
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isReSult = false;
        if((keyCode == KeyEvent.KEYCODE_BACK) &&(event.getAction()== KeyEvent.ACTION_DOWN)){
            returnDB();
            isReSult = true;
        }else{
            isReSult= super.onKeyDown(keyCode, event);
        }
        return isReSult;
    }
    /**
     * 截取前面的特殊符号
     * @param str
     * @return
     */
    private String subStr(String str){
        // Only the first character is checked and at most one is removed: "#Hall" gives "Hall",
        // "##Hall" gives "#Hall", and "Hall" comes back unchanged. Each miss in the loop resets
        // result to str, and a match stores the shortened text and stops the loop.
        String subStr = str.substring(0,1);
        String result = "";
        String strCount[] = new String[]{"?","#","$","*",".","^","~",":","-"};
        for(int i = 0;i<strCount.length;i++){
            if(strCount[i].equals(subStr)){
                result = str.substring(1);
                break;
            }else{
                result = str;
            }
        }
        return result;
    }
}
