/*
 * Shows an upgrade prompt as a floating overlay built from views held in static fields of
 * parameter, filled from netConn.myRegisterInfo. The first button runs cancel, which closes the
 * overlay and the activity and sets parameter.quit when R4 is 2. The second button turns the
 * overlay into a progress view and starts a background thread that streams the file at R8 into a
 * "download" folder under the app's external files directory. The thread reports progress,
 * completion or failure to a main-thread Handler, and completion opens the file with an
 * ACTION_VIEW install intent. The two threads share downUrl, downName, mSavePath, progress and
 * cancelUpdate, so openUrl must set the first two before it starts the thread.
 */
package com.android.draderix.cn.dmcore.updata;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.android.draderix.cn.dmcore.parameter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class softupdate_confirm extends Activity {	
	
	/**
	 * Message codes that the download thread posts to mHandler, each selecting one branch of
	 * handleMessage.
	 */
	private static final int DOWNLOAD = 1;
	private static final int DOWNLOAD_FINISH = 2;
	private static final int DOWNLOAD_FAILED = 3;
	
	private String downUrl;
	private String downName;
	private String downTitle;
	private String downCancel;
	/**
	 * Set by the download thread and later read by installApk, so the install step depends on the
	 * thread having set it.
	 */
	private String mSavePath;
	/**
	 * The thread writes it and the handler reads it when a DOWNLOAD message arrives, so the
	 * handler shows the newest value rather than the value at send time.
	 */
	private int progress;
	
	private Context mContext;
	AlertDialog alertDialog;
	
	/**
	 * These static fields are shared with closewin, which can only remove the overlay after
	 * showUpgrade has added it.
	 */
	private static WindowManager wm = null;
	private static WindowManager.LayoutParams staticwmParams =null;
	
	int canuse=0;
	
	private static LinearLayout win=null;

	/**
	 * The cancel-download button sets this on the UI thread, and the download loop checks it after
	 * each chunk it writes.
	 */
	private boolean cancelUpdate = false;

	
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        try{
			
			// Index 0 is the title, 1 or 3 is the first button's label, 2 is the second button's
			// label and 3 is the cancel text; any exception here, such as a missing index, is
			// caught below and finishes the activity.
			String[] strbtn=(netConn.myRegisterInfo.btn +",,,,,,,,,").split(",");
        	String strinfo="\n"+netConn.myRegisterInfo.R5 + "     " + netConn.myRegisterInfo.R6 +
			"\n\n" +netConn.myRegisterInfo.R7;
        	
			String s="";
						
			// R4 equal to 2 takes label strbtn[3], the same text that is also passed as the
			// cancel-download label.
			if (netConn.myRegisterInfo.R4==2){
				s = strbtn[3]; //强制升级
			}
			else{
				s = strbtn[1]; //一般升级
			}
			
        	showUpgrade(strbtn[0],
        				strinfo,
        				s,
        				strbtn[2],
        				netConn.myRegisterInfo.R8, //下载地址
        				strbtn[3]);         	
		}
		catch(Exception err){
			Log.d("dmCore", "softupdate_confirm 出错");
			Log.d("dmCore", "err:" + err.toString());
			finish();
		}
		
    }
    
	private void cancel(){
    	
    	// Both branches close the overlay and finish the activity; only this one also sets
    	// parameter.quit to 1.
    	if (netConn.myRegisterInfo.R4==2){ //强制升级退出时，退出软件
    		parameter.quit = 1;
    		Log.d("dmCore", "软件退出"); 
	    		
    		closewin();
			finish();
    	}
    	else{
    		closewin();
			finish(); //否则取消窗体
    	}
    
    }
	
	/**
	 * removeView throws if the view is not attached, and the empty catch absorbs it, so repeated
	 * calls do nothing further.
	 */
	private void closewin(){  //关闭弹出层
    	
    	try{
        	win.setVisibility(View.GONE);
            wm.removeView(win);
        }
        catch(Exception e2){
        	
        }
    	 
    }
	
 
    private void showUpgrade(String title,String info,
    						String btn1, String btn2,String downUrl,String strCancel){

    	int x = 0;
		int y = 0;
		int w = 0;
		int h = 0;
		
		wm = (WindowManager) getApplicationContext().getSystemService(
                Context.WINDOW_SERVICE);

        win=(LinearLayout)parameter.softupdate_showview;

        parameter.softupdate_tvTitle.setText(title);
        
        parameter.softupdate_tvInfo.setText(info);
        
        //取消按钮
        parameter.softupdate_btn1.setText(btn1);
        parameter.softupdate_btn1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
            	cancel();
            }
        });
        
        
        //下载最新版本
        parameter.softupdate_btn2.setText(btn2);
        parameter.softupdate_btn2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
            	// This downUrl is the method parameter, not the field; openUrl copies it into the
            	// field.
            	openUrl(downUrl,title,strCancel);
            }
        });
        
        
        WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();

        wmParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        wmParams.format = PixelFormat.RGBA_8888;
        // NOT_FOCUSABLE sends key events to the windows behind, and NOT_TOUCH_MODAL lets touches
        // outside the overlay pass through.
        wmParams.flags =
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;

        wmParams.gravity = Gravity.LEFT | Gravity.TOP;

        
        w=parameter.clsTelInfo.screenWidth;
        h=parameter.clsTelInfo.screenHeight;
        
        // With a 1080x1920 screen: x=108, y=480, w=864, h=960, which centres the overlay with
        // equal margins on each side.
        x=w/10;
        y=h/4;
        w=w*4/5;
        h=h/2;
       
        wmParams.x = x;
        wmParams.y = y;

        wmParams.width = w;
        wmParams.height = h;
              
		wm.addView(win, wmParams);  
        
    }
    public void openUrl(String strUrl,String title,String strCancel) {
   
	    // These fields must be set before the thread starts, because run reads downUrl and
	    // downName.
	    downUrl = strUrl;
	    downName=getFileName(strUrl);
	    downCancel=strCancel;
	    downTitle=title;
    	
        parameter.softupdate_tvInfo.setText("Download...");
        parameter.upgradeProgressBar.setVisibility(View.VISIBLE);
        parameter.softupdate_btn1.setVisibility(View.GONE);
        parameter.softupdate_btn2.setVisibility(View.GONE);
        parameter.softupdate_btn3.setVisibility(View.VISIBLE);
        parameter.softupdate_btn3.setText(strCancel);
        
        // Aborting also sets quit; the loop stops only after the chunk it is currently handling.
        parameter.softupdate_btn3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
            	
        		parameter.quit = 1;
        		cancelUpdate = true;
        		
            	closewin();
            	finish();
            	Log.d("dmCore", "终止下载软件退出"); 
            }
        });
        
        
        downloadApkThread downLoad=new downloadApkThread();
        downLoad.start();
    }
    
    
    /**
     * Built while the activity is constructed on the main thread, so handleMessage runs there and
     * may update the views.
     */
    private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			switch(msg.what){
			case DOWNLOAD:
				parameter.softupdate_tvInfo.setText("Download: "+progress+"%");
				parameter.upgradeProgressBar.setProgress(progress);
				break;
			case DOWNLOAD_FINISH:
				installApk();	
				break;
			case DOWNLOAD_FAILED:
				parameter.softupdate_tvInfo.setText("Download failed");
				break;
			default:
				break;
			}
		
		};
	};
	
	public String getFileName(String pathandname){ 
		 
	     int start=pathandname.lastIndexOf("/"); 
	     if(start!=-1){ 
	         return pathandname.substring(start+1); 
	     }else{ 
	         return pathandname; 
	     } 

	} 
	
	/**
	 * 内部类实现多线程下载
	 */
	private class downloadApkThread extends Thread{
		@Override
		public void run() {
			HttpURLConnection conn = null;
			InputStream is = null;
			FileOutputStream fos = null;
			boolean failed = false;
			try {
				// If storage is not mounted, nothing is downloaded, failed stays false, and the
				// overlay is closed without any message.
				if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
					// The package is kept in this app's own folder, where other apps cannot replace it.
					String sdpath = getExternalFilesDir(null) + "/";
					mSavePath = sdpath + "download";
					URL url = new URL(downUrl);
					conn = (HttpURLConnection)url.openConnection();
					conn.connect();
					int length = conn.getContentLength();
					is = conn.getInputStream();
					
					File file = new File(mSavePath);
					if(!file.exists()){
						file.mkdir();
					}
					File apkFile = new File(mSavePath, downName);
					fos = new FileOutputStream(apkFile);
					int count = 0;
					byte buf[] = new byte[1024];
					do{   		   		    	 			   		    		
						int numread = is.read(buf);
						count += numread;
						// For example, with length 2048, the first 1024-byte read gives count 1024
						// and progress 50.
						progress =(int)(((float)count / length) * 100);
						//更新进度
						mHandler.sendEmptyMessage(DOWNLOAD);
						// A progress message goes out before this end check; a read of zero or
						// less posts DOWNLOAD_FINISH and leaves the loop before anything is
						// written.
						if(numread <= 0){	
							//下载完成通知安装
							mHandler.sendEmptyMessage(DOWNLOAD_FINISH);
							break;
						}					
						fos.write(buf,0,numread);
					}while(!cancelUpdate);//点击取消就停止下载.
					fos.close();
					is.close();
				}				
			} catch (MalformedURLException e) {
				e.printStackTrace();
				failed = true;
			} catch(IOException e){
				e.printStackTrace();
				failed = true;
			} finally {
				// Closes the streams again on every path; closing a stream a second time has no
				// effect.
				try {
					if(fos!=null) fos.close();
					if(is!=null) is.close();
				} catch(IOException e){
				}
				if(conn!=null) conn.disconnect();
			}
			// A failed download keeps the window with its message and the cancel button; else the
			// window is closed on the UI thread, the only one that may remove it.
			if(failed)
				mHandler.sendEmptyMessage(DOWNLOAD_FAILED);
			else
				runOnUiThread(new Runnable() {
					public void run() {
						closewin();
					}
				});
		}
	}
	
	 @Override   
	 public boolean onKeyDown(int keyCode, KeyEvent event) {
		

		 // Back acts like the first button and consumes the event so the activity does not close
		 // on its own.
		 if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {

			 cancel();
				
			 return true;
			 
		}
		else{
			return super.onKeyDown(keyCode, event);
		}
		
		
	}
	 
	/**
	 * 下载完成后自动安装apk
	 */
	private void installApk() {
		Log.d("dmCore", "installApk()"); 
		Log.d("dmCore", "mSavePath:" + mSavePath); 
		Log.d("dmCore", "downName:" + downName); 
		File apkfile = new File(mSavePath,downName);
		// Returns with only a log entry if the file is absent.
		if(!apkfile.exists()){
			Log.d("dmCore", "APK文件不存在");
			return;
		}
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setDataAndType(Uri.parse("file://" + apkfile.toString()),
                "application/vnd.android.package-archive");
		
		startActivity(i);

		Log.d("dmCore", "APK安装startActivity"); 
		
		// The download thread also posts a closewin, so this may run on an overlay that is already
		// removed; closewin tolerates that.
		closewin();

	}
}
