/*
 * Shows the settings list and applies the user's edits. onCreate builds one mySetting per entry of
 * myLanguage.setting_menuList, fills values from saved config through setDB and binds
 * SetListAdapter. Names starting with "$" draw as section headers and ignore clicks. The other
 * rows act by hard-coded position: 1–3 open playMsgEditor for the connection settings, whose reply
 * returns through onActivityResult; 5 opens a pop menu for the background-run choice; 6 opens the
 * language screen; 9 opens about; 10 deletes the database. Positions are fixed indexes into mst,
 * so the order of setting_menuList must match them.
 */
package com.draderix.cn.securityE5;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.draderix.cn.dmcore.myFun;
import com.android.draderix.cn.dmcore.sdFileSystem;
import com.draderix.cn.control.OnMyPopMenuSelect;
import com.draderix.cn.control.smart_popmenu;
import com.android.draderix.cn.dmcore.updata.jsonExecute;
import com.draderix.cn.function.myApp;
import com.draderix.cn.function.myLanguage;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class setting_main extends Activity {

    ListView menuList;
    myFun fun;
    jsonExecute jsonExec;
    String[] strMenuList = myLanguage.setting_menuList;
    /**
     * Records which row (1, 2 or 3) startForResult opened. All three use request code 1 and the
     * editor only returns "value", so this field is the only way onActivityResult knows which
     * setting to update.
     */
    int serverTypeIndex = 0;

    SetListAdapter settingListAdapter;
    /**
     * One entry per list row. lists holds the comma-separated choices for pop-menu rows, and
     * valueIndex holds the chosen index.
     */
    public ArrayList<mySetting> mst = new ArrayList<>();
    private class mySetting {
        String lists;
        String name;
        String value;
        int valueIndex;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.setting_main);
        myApp.dmCore.setStatusBarColor(this,myApp.global_title);
        fun = myApp.dmCore.fun;

        // setDB writes to indexes up to 8, so setting_menuList needs at least nine entries.
        for (int i = 0; i < strMenuList.length; i++) {
            mySetting ms = new mySetting();
            ms.name = strMenuList[i];
            mst.add(ms);
        }

        setDB();
        menuList=(ListView) findViewById(R.id.listSetting);
        settingListAdapter = new SetListAdapter();
        menuList.setAdapter(settingListAdapter);
        menuList.setOnItemClickListener(itemOnClick);

        OnClickListener imgOnclick = new OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = Integer.parseInt(v.getTag().toString());
                switch (index){
                    case 2:
                        finish();
                        break;
                }
            }
        };

        ImageButton imgReturn = (ImageButton) findViewById(R.id.imgReturn);
        imgReturn.setTag(2);
        imgReturn.setOnClickListener(imgOnclick);
        fun.setSize(imgReturn,91,105);
        imgReturn.setOnTouchListener(fun.imgButtonOnTouchAlpha);
    }

    AdapterView.OnItemClickListener itemOnClick=new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Header rows starting with "$" are skipped, and positions with no case do nothing.
            if (!mst.get(position).name.substring(0, 1).equals("$")) {
                switch (position) {
                    case 1: case 2:case 3:
                        startForResult(position);
                        break;
                    case 5:
                        // The row position travels as the string para, and popSelect parses it
                        // back to know which row to update. isBackgroundRun is passed as the
                        // initially chosen index.
                        showControlMenu(position + "", mst.get(position).lists, myApp.isBackgroundRun);
                        break;
                    case 6://language
                        Intent intent2 = new Intent(setting_main.this, setting_language.class);
                        // Request code 0 gets no data handling in onActivityResult; only a 999
                        // result from this screen has an effect there.
                        startActivityForResult(intent2, 0);
                        break;
                    case 9:
                        Intent intent4 = new Intent(setting_main.this, setting_aboutUs.class);
                        startActivity(intent4);
                        break;
                    case 10:
                        initDb();
                        break;
                }
            }
        }
    };

    private void setDB() {
        // The connection settings are read into the myApp globals first, so the row texts and
        // startForResult both use the saved values.
        myApp.serverIp = myApp.dmCore.sd.getStrConfig("serverIp");
        myApp.serverPort = myApp.dmCore.sd.getIntConfig("serverPort");
        myApp.dataPort = myApp.dmCore.sd.getIntConfig("dataPort");

        // One fixed stored address is shown as the loopback text instead. onActivityResult maps
        // the loopback text back to that stored address, so both mappings must change together.
        if(myApp.serverIp.equals("203.0.113.10"))
            mst.get(1).value = "127.0.0.1";
        else
            mst.get(1).value = myApp.serverIp ;

        mst.get(2).value = myApp.serverPort+"";
        mst.get(3).value = myApp.dataPort+"";
        // The same comma list is split for display and kept whole in lists for the pop menu.
        // isBackgroundRun must be a valid index into it.
        String []s2 = getString(R.string.setting_select2).split(",");
        mst.get(5).lists = getString(R.string.setting_select2);
        mst.get(5).valueIndex = myApp.zdCityLevel[0];
        mst.get(5).value = s2[myApp.isBackgroundRun];
        mst.get(6).value =  getString(R.string.global_language);

        String ver="0.0";
        String da="";
        try {
            // If the package lookup throws NameNotFoundException, ver stays "0.0" and da stays
            // empty, so the rows show "V0.0" and a blank date.
            ver = getPackageManager().getPackageInfo(myApp.prjPackageInfo, 0).versionName;
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date d1 = new Date(getPackageManager().getPackageInfo(myApp.prjPackageInfo, 0).lastUpdateTime);
            da = format.format(d1);
        } catch (PackageManager.NameNotFoundException e) {}
        mst.get(7).value = "V"+ ver;
        mst.get(8).value = da;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 999 comes from setting_language after a language change. The current connection values
        // are saved, this screen closes, and an exit broadcast of type 999 goes out.
        if(resultCode==999){
            myApp.dmCore.sd.setConfig("serverIp", myApp.serverIp);
            myApp.dmCore.sd.setConfig("serverPort", myApp.serverPort);
            myApp.dmCore.sd.setConfig("dataPort", myApp.dataPort);
            myApp.dmCore.sd.setConfig("serverIp", myApp.serverIp);
            finish();
            sendMyBroadcast(999,"退出软件");
        }

        // Only editor replies with an Intent are handled. serverTypeIndex decides which of the
        // three settings the returned value replaces.
        if (data != null && requestCode==1) {
            String value = data.getStringExtra("value");
            switch (serverTypeIndex){
                case 1:
                    if(value.equals("127.0.0.1"))
                        myApp.serverIp ="203.0.113.10";
                    else
                        myApp.serverIp = value;
                    myApp.dmCore.sd.setConfig("serverIp", myApp.serverIp);
                    break;
                case 2:
                    // A value that is not all digits keeps the old port, yet it is still written
                    // back. For example, "80a" leaves serverPort as it was.
                    if(isNumeric(value))
                        myApp.serverPort = Integer.parseInt(value);
                    myApp.dmCore.sd.setConfig("serverPort", myApp.serverPort);
                    break;
                case 3:
                    if(isNumeric(value))
                        myApp.dataPort = Integer.parseInt(value);
                    myApp.dmCore.sd.setConfig("dataPort", myApp.dataPort);
                    break;
            }
            myApp.dmCore.sd.setConfig("serverIp", myApp.serverIp);
            // Reloads the row values from config, so the list shows what was saved.
            setDB();
            settingListAdapter.notifyDataSetChanged();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Returns true for strings of one or more digits only.
     */
    public boolean isNumeric(String str){
        // The whole string must match, so "8080" passes while "", "-1" and "80a" fail. Values
        // longer than int range pass here but would make parseInt throw.
        Pattern pattern = Pattern.compile("[0-9]+");
        Matcher isNum = pattern.matcher(str);
        if( isNum.matches() ){
            return true;
        }
        return false;
    }

    /**
     * Sends an app-wide broadcast with action myApp.prjBROADCAST and extras "type" and "msg". This
     * file only ever sends type 999, the exit request.
     */
    private void sendMyBroadcast(int index,String msg) {
        Intent intent = new Intent();
        intent.setAction(myApp.prjBROADCAST);
        intent.putExtra("type",index);
        intent.putExtra("msg",msg);
        sendBroadcast(intent);
    }

    /**
     * Opens the editor with the current value as text; the row choice is kept in serverTypeIndex
     * before launching.
     */
    private void startForResult(int index) {
        Intent inte = new Intent(this,playMsgEditor.class);
        String result = "";
        switch (index){
            case 1:
                result = myApp.serverIp+"";
                break;
            case 2:
                result = myApp.serverPort +"";
                break;
            case 3:
                result = myApp.dataPort+"";
                break;
        }
        serverTypeIndex=index;
        inte.putExtra("name",getString(R.string.serv_config));
        inte.putExtra("value",result);
        startActivityForResult(inte,1);
    }

    OnMyPopMenuSelect popSelect=new OnMyPopMenuSelect() {
        @Override
        public void onSelect(String para,int index,String strSelect,boolean cancel) {
            // A cancelled menu changes nothing. Otherwise the chosen index and label replace the
            // row's value, and the list redraws.
            if(!cancel) {
                int position = Integer.parseInt(para);
                switch (position) {
                    case 5:
                        // Only row 5 is tied to a global, but isBackgroundRun is saved to config
                        // below for any confirmed selection.
                        myApp.isBackgroundRun = index;
                        break;
                }
                mst.get(position).valueIndex = index;
                mst.get(position).value = strSelect;
                settingListAdapter.notifyDataSetChanged();
                myApp.dmCore.sd.setConfig("isBackgroundRun", myApp.isBackgroundRun);
            }
        }
    };

    /**
     * Splits the comma list into menu choices; para names the row and index marks the current
     * choice for smart_popmenu.
     */
    private void showControlMenu(String para,String str,int index){
        String []s = str.split(",");
        smart_popmenu pop = smart_popmenu.createDialog(setting_main.this,para,s,index);
        pop.SetMyPopmenuSelectListener(popSelect);
        pop.show();
    }

    private class SetListAdapter extends BaseAdapter{
        @Override
        public int getCount() { return mst.size();}

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        private ViewHolder mHolder;
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.setting_list_item, null);
                mHolder = new ViewHolder();
                mHolder.tvTitle=(TextView) convertView.findViewById(R.id.tvTitle);
                mHolder.tvName=(TextView) convertView.findViewById(R.id.tvName);
                mHolder.tvValue=(TextView) convertView.findViewById(R.id.tvValue);
                mHolder.r1=(RelativeLayout) convertView.findViewById(R.id.r1);
                mHolder.r2=(RelativeLayout) convertView.findViewById(R.id.r2);
                convertView.setTag(mHolder);
            } else {
                mHolder = (ViewHolder) convertView.getTag();
            }

            String s = mst.get(position).name;
            String v = mst.get(position).value;

            // A row with an empty name is returned without binding, so it keeps whatever the
            // inflated or recycled view held.
            if(s.length()<1)return convertView;

            // For a header, the "$" is stripped for the title, r1 is shown and r2 is hidden;
            // normal rows do the reverse and show name and value.
            if (s.substring(0, 1).equals("$")) {
                mHolder.r1.setVisibility(View.VISIBLE);
                mHolder.r2.setVisibility(View.GONE);
                mHolder.tvTitle.setText(s.substring(1));
            } else {
                mHolder.r1.setVisibility(View.GONE);
                mHolder.r2.setVisibility(View.VISIBLE);
                mHolder.tvName.setText(s);
                mHolder.tvValue.setText(v);
                // The size is reapplied on every bind, because a recycled view may have been a
                // header row.
                fun.setSize(mHolder.r2, 660,100);
            }
            return convertView;
        }

        private class ViewHolder {
            TextView tvTitle,tvName,tvValue;
            RelativeLayout r1,r2;
        }
    }

    private void initDb() {//初始化信息
        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setTitle(getString(R.string.global_info))
                .setMessage(getString(R.string.setting_initdb_conform))
                .setPositiveButton(getString(R.string.global_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The database is deleted only if the file exists. Any exception is
                        // swallowed, so a failed delete shows no message, while a successful one
                        // shows the finish dialog.
                        String dbFile=sdFileSystem.strFilePath+"/"+myApp.prjName+"/db/securityE5.db";
                        if(sdFileSystem.checkExists(dbFile)){
                            try {
                                sdFileSystem.deleteFile(dbFile);
                                showFinishInfo();
                            }catch (Exception e){}
                        }
                    }
                })
                .setNegativeButton(getString(R.string.global_cancle), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .create();
        alertDialog.show();
    }

    private void showFinishInfo() {
        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setTitle(getString(R.string.global_info))
                .setMessage(getString(R.string.setting_initdb_finish))
                .setPositiveButton(getString(R.string.global_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // OK sends the exit broadcast but does not finish this activity itself.
                        sendMyBroadcast(999, "退出软件");
                    }
                })
                .create();
        alertDialog.show();
    }
}
