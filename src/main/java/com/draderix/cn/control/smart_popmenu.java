/*
 * Shows a selection menu dialog that is built by the static factory createDialog. The factory
 * stores the menu texts, a caller parameter and the preselected index in static fields, which the
 * static list adapter reads when it binds rows. The expected sequence is createDialog, then
 * SetMyPopmenuSelectListener, then show. A row tap or cancel reports to the listener the
 * parameter, the index, the raw text and a cancel flag, and then closes the dialog. When the
 * current dialog is dismissed, the static view references and the listener are cleared.
 */
package com.draderix.cn.control;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.draderix.cn.dmcore.myFun;
import com.draderix.cn.securityE5.R;

public class smart_popmenu extends Dialog {

  /**
   * These are static because the adapter is a static nested class. Each createDialog call
   * overwrites them, so only the latest dialog is described by them.
   */
  private static smart_popmenu smart=null ;
  private Context context = null;
  private static View view;
  private static OnMyPopMenuSelect  popMenuSelectListener ;
  private static ListView lvButtomList ;
  private static myListAdapter myAdapter ;
  private static int selectIndex ;
  private static String[] strMenus ;
  private static TextView tvTakePic ;
  private static TextView tvPic ;
  /**
   * Returned unchanged as the first callback argument, so one listener can tell several menus
   * apart.
   */
  private static String para ;

  public smart_popmenu(Context context) {
      super(context);
      this.context = context;
  }
  
  public smart_popmenu(Context context, int theme) {
      super(context, theme);
  }
  
  //p:自定义参数，menuContent:主菜单选项(如果以$开头则显示红色背景) ,sIndex:默认选中项（只有一个）
  public static smart_popmenu createDialog(Context context,String p,String[] menuContent,int sIndex) {
	  selectIndex=sIndex ;
	  para=p ;
	  strMenus=menuContent ;
	  smart = new smart_popmenu(context,R.style.transparentFrameWindowStyle);
      view = smart.getLayoutInflater().inflate(R.layout.smart_popmenu, null);
      smart.setContentView(view);
      smart.getWindow().getAttributes().gravity = Gravity.CENTER;
      //设置窗口动画
      Window window = smart.getWindow();
      window.setWindowAnimations(R.style.popmenu_animstyle);//添加动画 
      // wl is the same attribute object whose gravity was set above. MATCH_PARENT spans the screen
      // width, and WRAP_CONTENT lets the height follow the list.
      WindowManager.LayoutParams wl = window.getAttributes();
      wl.x = 0;//设置Dialog的水平位置
      //设置Dialog的垂直位置为屏幕高度
      wl.y = window.getWindowManager().getDefaultDisplay().getHeight();
      wl.width=WindowManager.LayoutParams.MATCH_PARENT;
      wl.height=WindowManager.LayoutParams.WRAP_CONTENT;
      //取消
      RelativeLayout btnCancel=(RelativeLayout) view.findViewById(R.id.btnCancel) ;
      btnCancel.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              if(popMenuSelectListener !=null){
              	// Cancel reports index -1 with empty text and true as the last argument; items
              	// report false. Cancel closes the dialog with or without a listener; with no
              	// listener set, a selection does not.
              	popMenuSelectListener.onSelect(para,-1,"",true) ;
              }
              smart.dismiss() ;
          }
      });
    
      lvButtomList=(ListView) view.findViewById(R.id.lvMenu) ;
      myAdapter=new myListAdapter() ;
      lvButtomList.setAdapter(myAdapter) ;
      myFun.setListViewHeightBasedOnChildren(lvButtomList,5) ;
      lvButtomList.setOnItemClickListener(new AdapterView.OnItemClickListener(){  
 		  @Override
		  public void onItemClick(AdapterView<?> adapter, View view, int position, long arg3) {
 	          //将选中的菜单项传递给监听器
 	    	  if(popMenuSelectListener !=null){
 	          	// Positions map one-to-one to strMenus, and the text is passed with any "$" still
 	          	// in it.
 	          	popMenuSelectListener.onSelect(para,position,strMenus[position],false) ;
 	          	smart.dismiss() ;
 	          }
		  }
 	  });
     
      // Once this dialog closes, the statics let go of it and of its activity.
      smart.setOnDismissListener(new DialogInterface.OnDismissListener() {
          @Override
          public void onDismiss(DialogInterface dialog) {
              // The identity check stops an older dialog, dismissed after a newer createDialog,
              // from clearing the newer dialog's references.
              if (smart == dialog) {
                  smart = null;
                  view = null;
                  popMenuSelectListener = null;
                  lvButtomList = null;
                  myAdapter = null;
              }
          }
      });
      return smart;
  }
  
 //外部监听器
  public void SetMyPopmenuSelectListener(OnMyPopMenuSelect listener){
  	// This writes a static field, and dismissing the dialog clears it, so the listener must be set
  	// again for each new dialog.
  	this.popMenuSelectListener=listener ;
  }
  
  private static class myListAdapter extends BaseAdapter{

	@Override
	public int getCount() {
		// strMenus is read when the method is called, so the count follows the most recent
		// createDialog.
		return strMenus.length;
	}

	@Override
	public Object getItem(int position) {
		return strMenus[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder;
		// The child views are looked up once per inflated row and cached in its tag. Recycled rows
		// reuse them.
		if (convertView == null) {
		    convertView= smart.getLayoutInflater().inflate(R.layout.smart_popmenu_list, null) ;
		    mHolder = new ViewHolder();
		    mHolder.ivSelect=(ImageView) convertView.findViewById(R.id.ivSelect) ;
			mHolder.tvName=(TextView) convertView.findViewById(R.id.tvName) ;
			mHolder.relItem=(RelativeLayout) convertView.findViewById(R.id.relItem) ;
			mHolder.lin1=(LinearLayout) convertView.findViewById(R.id.lin1);
			mHolder.lin2=(LinearLayout) convertView.findViewById(R.id.lin2);
			mHolder.lin3=(LinearLayout) convertView.findViewById(R.id.lin3);
		    convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		
		
		//设置数据
		if (selectIndex==position) {
			mHolder.ivSelect.setVisibility(View.VISIBLE) ;
        }else{
        	mHolder.ivSelect.setVisibility(View.GONE) ;
        }
		
		// replace strips every "$", not only the leading one, so "$De$l" is shown as "Del".
		mHolder.tvName.setText(strMenus[position].replace("$","")) ;
		// Separators and the red background are set on every bind, as rows are recycled.
		if (position==0) {
			mHolder.lin1.setVisibility(View.GONE) ;
		}else{
			mHolder.lin1.setVisibility(View.VISIBLE) ;
		}
		// With three items, row 0 hides lin1, row 2 hides lin2 and lin3, and row 1 shows all
		// three. A single item hides all three.
		if (position>=strMenus.length-1) {
			mHolder.lin2.setVisibility(View.GONE) ;
			mHolder.lin3.setVisibility(View.GONE) ;
		}else{
			mHolder.lin2.setVisibility(View.VISIBLE) ;
			mHolder.lin3.setVisibility(View.VISIBLE) ;
		}
		
		// Only the first character is tested, so "A$" shows as "A" without a red background.
		if(strMenus[position].substring(0,1).equals("$")){
			mHolder.relItem.setBackgroundResource(R.drawable.bg_red) ;
		}else{
			mHolder.relItem.setBackgroundResource(0) ;
		}
		return convertView;
	}
		
	private class ViewHolder {
		ImageView ivSelect ;
		TextView tvName ;
		RelativeLayout relItem;
		LinearLayout lin1 ,lin2,lin3;
	}	
  }
}
