/*
 * A ViewPager whose paging can be switched off with setLocked. While it is locked, both touch
 * hooks return false, so swipes are neither intercepted nor handled. An IllegalArgumentException
 * thrown during interception is treated as not intercepting.
 */
package com.obleto.imageselector.view;

import android.content.Context;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class HackyViewPager extends ViewPager {
	/**
	 * Starts false, so the pager pages normally until setLocked(true) is called.
	 */
	private boolean	locked	= false;

	public HackyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HackyViewPager(Context context) {
		super(context);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (locked) {
			return false;
		}
		try{
			return super.onInterceptTouchEvent(event);
		}catch (IllegalArgumentException e){
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (locked) {
			return false;

		}
		return super.onTouchEvent(event);
	}

	public void setLocked(boolean isLocked) {
		locked = isLocked;
	}

}
