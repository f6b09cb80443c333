/*
 * Shows a square tile built from stacked image layers and a name label, and turns integer and
 * string flags into which of those layers are visible. Callers configure it through setAdd,
 * setButtonType, setState, setEdit and setOnline. setState, setEdit and setOnline check intAdd
 * when they are called, so setAdd should come first. A touch listener on the icon dims the icon,
 * open and online backgrounds while the icon is pressed. Clicks and long clicks on the icon are
 * passed to the registered listeners together with the tile's index values and intAdd.
 */
package com.draderix.cn.control;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.draderix.cn.dmcore.myFun;
import com.android.draderix.cn.dmcore.sdFileSystem;
import com.draderix.cn.function.myApp;
import com.draderix.cn.securityE5.R;

public class ctl_smartButton extends RelativeLayout {
	/**
	 * Kept for loading asset images in setImgBgIconByAssets.
	 */
	Context thisContext ;
	//声明系统变量
	sdFileSystem SD ;
	myFun fun ;
	
	/**
	 * Set by the caller and returned unchanged in callbacks: a click reports only index, a long
	 * click reports listIndex and index.
	 */
	public int index=0 ;
	public int listIndex=0 ;
	public int intButtonType=0 ;		//1=区域框，2=设备框，3=情景框
	/**
	 * setState normalises this to "0" or "1".
	 */
	public String strState="" ;
	public int	intAdd=0 ;
	public int	intEdit=0 ;
	public int	intOnline=0 ;
	public String bgPicPathName="" ;	//按钮图标图片名称
	/**
	 * Together with bgPicPathName, this records the icon source last passed to
	 * setImgBgIconByAssets.
	 */
	public int bgPicType=0 ;			//0=从assets读取，1=从sdcard读取
	private TextView tvName ;
	private ImageView imgOpen ;
	private ImageView imgIcon ;
	private ImageView imgClose ;
	private ImageView imgEdit ;
	private ImageView imgOnline ;
	private ImageView imgFrame ;
	private OnMyButtonLongClickListener OnButtonLongClickListener ;
	private OnMyButtonClickListener OnButtonClickListener ;
	
	/**
	 * Passes null attributes to the superclass, so neither attrs nor defStyle is applied.
	 */
	public ctl_smartButton(Context context,AttributeSet attrs, int defStyle) {
	   super(context, null);
	   init(context);
	}
	
	public ctl_smartButton(Context context) {
		   super(context, null);
		   init(context);
	}
	
	public ctl_smartButton(Context context, AttributeSet attrs) {
		   super(context, attrs);
		   init(context);
	}
	
	/**
	 * fun must be assigned before setControlSize uses it, and the layout must be inflated before
	 * any findViewById lookup.
	 */
	private void init(Context context) {
	   thisContext=context ;
	   SD=myApp.dmCore.sd ;
	   fun=myApp.dmCore.fun ;
	   LayoutInflater inflater = LayoutInflater.from(context);
	   inflater.inflate(R.layout.control_smart_button_icon, this,true);
	   
	   imgOpen=(ImageView) findViewById(R.id.imgOpen) ;
	   imgClose=(ImageView) findViewById(R.id.imgClose) ;
	   imgIcon=(ImageView) findViewById(R.id.imgIcon) ;
	   imgEdit=(ImageView)findViewById(R.id.imgEdit) ;
	   imgOnline=(ImageView) findViewById(R.id.imgOnline) ;
	   imgFrame=(ImageView) findViewById(R.id.imgFrame) ;
	   
	   setControlSize(160,160) ;
	   tvName=(TextView) findViewById(R.id.tvName) ;
	   setClickable(true) ;
	   setFocusable(true) ;
	   
	   //设置点击效果
	   imgIcon.setOnTouchListener(new OnTouchListener(){

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// A press sets alpha to 100 out of 255. Both UP and CANCEL restore it, so a gesture
			// taken over by a parent view does not leave the tile dim.
			if (event.getAction()==MotionEvent.ACTION_DOWN) {
				v.getBackground().setAlpha(100);
				imgOpen.getBackground().setAlpha(100) ;
				imgOnline.getBackground().setAlpha(100) ;
			}else	if(event.getAction()==MotionEvent.ACTION_UP) {
				v.getBackground().setAlpha(255);
				imgOpen.getBackground().setAlpha(255) ;
				imgOnline.getBackground().setAlpha(255) ;
			}else	if(event.getAction()==MotionEvent.ACTION_CANCEL) {
				v.getBackground().setAlpha(255);
				imgOpen.getBackground().setAlpha(255) ;
				imgOnline.getBackground().setAlpha(255) ;
			}
			// Returning false lets the touch continue to the click and long-click listeners below.
			return false;
		}
	   });
	   
	   imgIcon.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if(OnButtonClickListener !=null){
				OnButtonClickListener.onClick(index,intAdd) ;
			}
		}
	 });
     imgIcon.setOnLongClickListener(new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			if(OnButtonLongClickListener !=null){
				OnButtonLongClickListener.onLongClick(listIndex,index,intAdd) ;
			}
			// Returning true consumes the long press, so releasing the finger does not also fire
			// onClick.
			return true;
		}
	});
	   
	}
	
	private void setControlSize(int width,int height) {
		fun.setSize(imgOpen,width,height) ;
		fun.setSize(imgClose,width,height) ;
		fun.setSize(imgIcon,width,height) ;
		fun.setSize(imgEdit,width,height) ;
		fun.setSize(imgOnline,width,height) ;
		fun.setSize(imgFrame,width,height) ;
	}
	
	/**
	 * A value of 1 marks the tile as an add button: it hides the state and online layers and
	 * resizes the icon. A value of 0 does not restore layers that were hidden earlier. Any other
	 * value is only stored.
	 */
	public void setAdd(int add) {
		intAdd=add ;
		switch (add) {
		case 0:
			break;
		case 1:
			imgOpen.setVisibility(View.GONE) ;
			imgClose.setVisibility(View.GONE) ;
			imgOnline.setVisibility(View.GONE) ;
			fun.setSize(imgIcon,160,160) ;
		default:
			break;
		}
	}
	
	/**
	 * Type 1 also hides the open and close layers, and type 3 resizes every layer again. Types 0
	 * and unknown values are stored without changing the frame.
	 */
	public void setButtonType(int type) {
		intButtonType=type ;
		switch (type) {
		case 0:
			break;
		case 1:
			imgOpen.setVisibility(View.GONE) ;
			imgClose.setVisibility(View.GONE) ;
			imgFrame.setBackgroundResource(R.drawable.button_frame_area) ;
			imgFrame.setVisibility(View.VISIBLE) ;
			break;
		case 2:
			imgFrame.setBackgroundResource(R.drawable.button_frame_device) ;
			imgFrame.setVisibility(View.VISIBLE) ;
			break;
		case 3:
			setControlSize(160,160) ;
			imgFrame.setBackgroundResource(R.drawable.button_frame_mode) ;
			imgFrame.setVisibility(View.VISIBLE) ;
			break;
		default:
			break;
		}
	}
	
	public void setState(String states) {
		// Appending null gives "null", which has no "1", so a null state becomes "0".
		strState=new StringBuilder().append(states).toString() ;
		if(strState.length()==0){
			strState="0" ;
		}
		// A "1" anywhere counts, so "1", "10" and "01" give "1". The result is always "0" or "1".
		if(strState.indexOf("1")>=0){
			strState="1" ;
		}else{
			strState="0" ;
		}
		if(intAdd==1){
			//如果是添加按钮则隐藏开关状态
			imgOpen.setVisibility(View.GONE) ;
			imgClose.setVisibility(View.GONE) ;
		}else if(strState.equals("0")) {
			imgOpen.setVisibility(View.GONE) ;
			imgClose.setVisibility(View.VISIBLE) ;
		}else if(strState.equals("1")) {
			imgOpen.setVisibility(View.VISIBLE) ;
			imgClose.setVisibility(View.GONE) ;
		}
	}
	
	/**
	 * The flag is stored even on an add button, but the overlay is left unchanged there. On other
	 * tiles, 1 shows the edit overlay and any other value hides it.
	 */
	public void setEdit(int edit) {
		intEdit=edit ;
		if(intAdd!=1){
			//如果是添加按钮则不能编辑
			if(edit==1){ imgEdit.setVisibility(View.VISIBLE) ;}else{ imgEdit.setVisibility(View.GONE); }
		}
	}
	
	public void setOnline(int online) {
		if(intAdd==1){
			//如果是添加按钮则不显示
			imgOnline.setVisibility(View.GONE) ;
		}else{
			// The mapping is inverted: 0 shows the imgOnline overlay and 1 hides it. Other values
			// leave it as it is.
			switch (online) {
			case 0:
				imgOnline.setVisibility(View.VISIBLE) ;
				break;
             case 1:
            	 imgOnline.setVisibility(View.GONE) ;
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * The click handler checks for null, so passing null turns the callbacks off.
	 */
	public void SetMyOnClickListener(OnMyButtonClickListener listener){
		this.OnButtonClickListener=listener ;
    }
	
	public void SetMyOnLongClickListener(OnMyButtonLongClickListener listener){
		this.OnButtonLongClickListener=listener ;
    }
	
	/*
	 * 设置图标
	 * iconType:0=Assets资源，1=SDCard资源
	 * assetsName：为Assets中的图片文件名或SDCard中的文件
	 *     */
	public void setImgBgIconByAssets(int iconType,String assetsName) {
		bgPicPathName=assetsName ;
		bgPicType=iconType ;
		if(iconType==0){
			sdFileSystem.setBitmapByAssets(thisContext,imgIcon, assetsName);	
		}else{
			// Only the SD-card branch resizes the icon to 160x160 after loading.
			sdFileSystem.getSDCardPicture(imgIcon,assetsName);
			fun.setSize(imgIcon,160,160);
		}
	}

	public void setText(String text){
		tvName.setText(text);
	}
	
	public void setTextColor(int color){
		tvName.setTextColor(color);
	}

    public void setTextSize(float size){
    	tvName.setTextSize(size) ;
	}
    
    
	
}
