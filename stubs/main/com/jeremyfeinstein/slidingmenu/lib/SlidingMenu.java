// Stand-in for the SlidingMenu library's SlidingMenu: a side menu shown over the content, without gestures or animation.
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

	public static final int RIGHT = 1;
	public static final int TOUCHMODE_FULLSCREEN = 1;
	public static final int SLIDING_CONTENT = 1;

	private int mode;
	private int touchModeAbove;
	private int shadowWidth;
	private Drawable shadow;
	private int behindOffset;
	private float fadeDegree;
	private View menu;

	public SlidingMenu(Context context) {
		super(context);
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	/**
	 * The touch mode is kept but never read, so no swipe opens the menu, unlike in the library.
	 */
	public void setTouchModeAbove(int touchMode) {
		touchModeAbove = touchMode;
	}

	public void setShadowWidthRes(int resId) {
		shadowWidth = getResources().getDimensionPixelSize(resId);
	}

	public void setShadowDrawable(int resId) {
		shadow = getContext().getDrawable(resId);
	}

	public void setBehindOffsetRes(int resId) {
		behindOffset = getResources().getDimensionPixelSize(resId);
	}

	/**
	 * The fade degree is kept but never read, so nothing fades, unlike in the library.
	 */
	public void setFadeDegree(float degree) {
		fadeDegree = degree;
	}

	/** Puts the activity's content view inside this menu, and this menu in its place. */
	public void attachToActivity(Activity activity, int slideStyle) {
		// slideStyle is ignored here, whereas the library's SLIDING_WINDOW wraps the decor view
		// instead.
		ViewGroup parent = (ViewGroup) activity.findViewById(android.R.id.content);
		View content = parent.getChildAt(0);
		parent.removeView(content);
		addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		parent.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setMenu(int layoutRes) {
		menu = LayoutInflater.from(getContext()).inflate(layoutRes, this, false);
		menu.setVisibility(GONE);
		addView(menu, menuParams());
	}

	public View getMenu() {
		return menu;
	}

	public void toggle() {
		// The menu switches at once, whereas the library animates the slide.
		if (menu.getVisibility() == VISIBLE) {
			menu.setVisibility(GONE);
		} else {
			menu.setLayoutParams(menuParams());
			menu.setVisibility(VISIBLE);
		}
	}

	// The menu spans the width less the offset, at the chosen side.
	private LayoutParams menuParams() {
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		if (mode == RIGHT) {
			lp.leftMargin = behindOffset;
		} else {
			lp.rightMargin = behindOffset;
		}
		return lp;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (shadow != null && menu != null && menu.getVisibility() == VISIBLE) {
			int edge = mode == RIGHT ? menu.getLeft() : menu.getRight();
			int left = mode == RIGHT ? edge - shadowWidth : edge;
			shadow.setBounds(left, 0, left + shadowWidth, getHeight());
			shadow.draw(canvas);
		}
	}
}
