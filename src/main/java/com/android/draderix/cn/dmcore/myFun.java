/*
 * Converts sizes drawn on a 720-pixel-wide design to pixels on the real screen and applies them to
 * views. The scale reads the static screenWidth, which keeps its 1080 default until the Interface
 * constructor overwrites it. The class also holds a touch listener that dims a view while pressed,
 * a random-range helper and a list-height helper.
 */
package com.android.draderix.cn.dmcore;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.Random;

/**
 * Screen helpers. Sizes are given on a design 720 pixels wide and scaled to the screen.
 */
public class myFun {

	public static int screenWidth = 1080;
	public static int screenHeight = 1920;

	public myFun() {
	}

	public int getSizeW(int w) {
		// This is integer math: on a 1080-wide screen getSizeW(91) is 91*1080/720 = 136, with the
		// fraction dropped.
		return w * screenWidth / 720;
	}

	public int getSizeH(int h) {
		// Heights are scaled by the screen width, not the height, so getSizeH(84) gives 126 on any
		// screen that is 1080 wide, whatever its height.
		return h * screenWidth / 720;
	}

	public void setSize(View v, int w, int h) {
		ViewGroup.LayoutParams lp = v.getLayoutParams();
		if (lp == null)
			lp = new ViewGroup.LayoutParams(0, 0);
		lp.width = getSizeW(w);
		lp.height = getSizeH(h);
		v.setLayoutParams(lp);
	}

	public void setPos(View v, int left, int top) {
		ViewGroup.LayoutParams lp = v.getLayoutParams();
		// Margins are set only for margin-capable layout params, and in raw pixels without
		// scaling; other views are left unchanged.
		if (lp instanceof ViewGroup.MarginLayoutParams) {
			((ViewGroup.MarginLayoutParams) lp).leftMargin = left;
			((ViewGroup.MarginLayoutParams) lp).topMargin = top;
			v.setLayoutParams(lp);
		}
	}

	public void setAlpha(ImageView iv, int alpha) {
		iv.setImageAlpha(alpha);
	}

	// 按下时半透明，松开时恢复
	public View.OnTouchListener imgButtonOnTouchAlpha = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN)
				v.setAlpha(0.5f);
			else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
				v.setAlpha(1f);
			// Returning false lets the view's click listener still receive the touch.
			return false;
		}
	};

	public static int getRandom(int min, int max) {
		// The result runs from min inclusive to max exclusive, and nextInt throws when max is not
		// above min.
		return min + new Random().nextInt(max - min);
	}

	/** 按前 maxCount 个条目的高度设置列表高度 */
	public static void setListViewHeightBasedOnChildren(ListView listView, int maxCount) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null)
			return;
		int height = 0;
		for (int i = 0; i < adapter.getCount() && i < maxCount; i++) {
			View item = adapter.getView(i, null, listView);
			// A 0 measure spec is UNSPECIFIED, so each item reports its natural height, and only
			// the first maxCount items are summed.
			item.measure(0, 0);
			height += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams lp = listView.getLayoutParams();
		if (lp == null)
			lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
		lp.height = height + listView.getDividerHeight() * (adapter.getCount() - 1);
		listView.setLayoutParams(lp);
	}
}
