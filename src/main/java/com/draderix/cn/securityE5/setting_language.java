/*
 * Lets the user pick the app language from a list and confirm it. intSelect starts at the saved
 * language id. Each list click updates it and refreshes the adapter so the tick moves. Confirm
 * compares intSelect with the saved id: if it is unchanged the screen just closes; otherwise the
 * new id is saved, an info dialog is shown, and its OK button returns result 999 and closes.
 * setting_main treats result 999 from this screen as a request to close and broadcast an exit
 * message.
 */
package com.draderix.cn.securityE5;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.draderix.cn.dmcore.myFun;
import com.android.draderix.cn.dmcore.updata.jsonExecute;
import com.draderix.cn.function.myApp;
import com.draderix.cn.function.myLanguage;

public class setting_language extends Activity {

    /**
     * Holds a language id, not always a list position, because row 5 maps to id 7.
     */
    int intSelect = 0;
    ImageButton imgReturn;
    ListView menuList;
    myFun fun;
    /**
     * Button index i becomes tag i, so the first button confirms (tag 0) and the second closes
     * without saving (tag 1).
     */
    int []btnMenus = new int[]{R.id.btn_menu1,R.id.btn_menu2};
    SetListAdapter settingListAdapter;
    jsonExecute jsonExec;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.setting_language);
        myApp.dmCore.setStatusBarColor(this,myApp.global_title);
        fun = myApp.dmCore.fun;

        OnClickListener imgOnclick = new OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = Integer.parseInt(v.getTag().toString());
                // Tags 1 and 2 both close without saving, so the second menu button and the return
                // arrow act the same.
                switch (index){
                    case 0:
                        // The saved id is read fresh at click time. Reopening the screen and
                        // confirming the same language therefore saves nothing and shows no
                        // dialog.
                        if(intSelect !=myLanguage.getLanguageId(setting_language.this)){
                            myLanguage.saveLanguage(setting_language.this, intSelect);
                            showInfoAndExit(getString(R.string.setting_languageInfo));
                        }else
                            finish();
                        break;
                    case 1:
                    case 2:
                        finish();
                        break;
                }
            }
        };

        LinearLayout btn ;
        for(int i=0;i<btnMenus.length;i++){
            btn = (LinearLayout) findViewById(btnMenus[i]);
            btn.setTag(i);
            btn.setOnClickListener(imgOnclick);
            btn.setOnTouchListener(fun.imgButtonOnTouchAlpha);
            fun.setSize(btn,360,100);
        }

        imgReturn = (ImageButton) findViewById(R.id.imgReturn);
        imgReturn.setTag(2);
        imgReturn.setOnClickListener(imgOnclick);
        imgReturn.setOnTouchListener(fun.imgButtonOnTouchAlpha);

        // Set before the adapter is attached so that the first getView pass already ticks the
        // current language.
        intSelect=myLanguage.getLanguageId(this);
        menuList=(ListView) findViewById(R.id.listLanguage);
        settingListAdapter = new SetListAdapter();
        menuList.setAdapter(settingListAdapter);
        menuList.setOnItemClickListener(itemOnClick);
    }

    AdapterView.OnItemClickListener itemOnClick=new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if(intSelect !=position){
                intSelect =position;
                // List position 5 is stored as language id 7. getView ticks row 5 for id 7.
                // Every other position equals its id.
                if(position==5)
                    intSelect=7;
                // The refresh makes getView run again on every visible row, which clears the old
                // tick and sets the new one.
                settingListAdapter.notifyDataSetChanged();
            }
        }
    };

    private void showInfoAndExit(String str) {
        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setTitle(getString(R.string.global_info))
                .setMessage(str)
                .setPositiveButton(getString(R.string.global_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 999 is the result code that setting_main's onActivityResult checks to
                        // save and exit.
                        setResult(999);
                        finish();
                    }
                })
                .create();
        alertDialog.show();
    }

    private class SetListAdapter extends BaseAdapter {
        @Override
        public int getCount() { return myLanguage.languageCount;}

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * One holder field is reused and reassigned on each getView call; it only points at the
         * row currently being bound.
         */
        private ViewHolder mHolder;

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.setting_lanauage_item, null);
                mHolder = new ViewHolder();
                mHolder.imgList=(ImageView) convertView.findViewById(R.id.imgList);
                mHolder.imgSelect=(ImageView) convertView.findViewById(R.id.imgSelect);
                // Sizing happens only when a row is first inflated. Recycled rows keep the size
                // they already have.
                fun.setSize(mHolder.imgList,450,70);
                convertView.setTag(mHolder);
            } else {
                mHolder = (ViewHolder) convertView.getTag();
            }

            // Each row shows an image resource taken from myLanguage.languageList by position, not
            // a text label.
            mHolder.imgList.setBackgroundResource(myLanguage.languageList[position]);
            // Id 7 is list position 5; intSelect itself keeps the id that confirm saves.
            if((intSelect ==7 ? 5 : intSelect) !=position){
                mHolder.imgSelect.setBackgroundResource(R.drawable.host_d_n);
            }else{
                mHolder.imgSelect.setBackgroundResource(R.drawable.host_d_s);
            }

            return convertView;
        }

        private class ViewHolder {
            TextView tvTwo;
            ImageView imgList,imgSelect;
        }
    }
}
