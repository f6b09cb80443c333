/*
 * Two-screen sliding view. Its only child is a container whose first child is the menu, sized to
 * the screen width minus rightPadding, and whose second child is the main view at full screen
 * width. Scrolling to 0 shows the menu and scrolling to menuWidth shows the main view. A released
 * drag snaps to whichever screen is nearer.
 */
package com.draderix.cn.control;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import com.android.draderix.cn.dmcore.myFun;
import com.draderix.cn.securityE5.R;

/**
 * 侧滑菜单：第一屏为菜单（宽度为屏宽减 rightPadding），第二屏为主界面
 */
public class ctl_tabs extends HorizontalScrollView {

	public boolean isTouch = true;
	private int menuWidth;
	private int screen = 1;

	public ctl_tabs(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.main_slidingMenu);
		int rightPadding = a.getDimensionPixelSize(R.styleable.main_slidingMenu_rightPadding, 0);
		a.recycle();
		// myFun.screenWidth must be set before inflation; with a width of 1080 and a rightPadding
		// of 200, menuWidth is 880.
		menuWidth = myFun.screenWidth - rightPadding;
		setHorizontalScrollBarEnabled(false);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		ViewGroup wrapper = (ViewGroup) getChildAt(0);
		wrapper.getChildAt(0).getLayoutParams().width = menuWidth;
		wrapper.getChildAt(1).getLayoutParams().width = myFun.screenWidth;
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		scrollTo(screen * menuWidth, 0);
	}

	// 0 显示菜单，1 显示主界面
	public void setToScreen(int index) {
		screen = index;
		scrollTo(screen * menuWidth, 0);
	}

	// 打开或关闭菜单，返回 1 为菜单已打开
	public int pushMenu() {
		setToScreen(screen == 1 ? 0 : 1);
		// After opening, screen is 0 and this returns 1; after closing, screen is 1 and it returns
		// 0.
		return 1 - screen;
	}

	public void closeMenu() {
		setToScreen(1);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return isTouch && super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!isTouch)
			return false;
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			// The snap point is half the menu width: with menuWidth 880, a release at scrollX 300
			// opens the menu and a release at 500 shows the main view.
			setToScreen(getScrollX() < menuWidth / 2 ? 0 : 1);
			return true;
		}
		return super.onTouchEvent(ev);
	}
}
