/*
 * Checks the busy indicator against the app's layout, idling the main looper before each count so
 * that posted work is done. Two shows in a row add just one overlay, a FrameLayout holding a
 * ProgressBar that consumes touches, and hide takes it away again.
 */
package com.brirator.howmany;

import static org.junit.Assert.*;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

//*****************************************************************************
//***** IndicatorTest: busy indicator over the app's layout
//*****************************************************************************
@RunWith(RobolectricTestRunner.class)
public class IndicatorTest
{
	@Test
	public void showsOnceAndHides()
	{
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		FrameLayout layout = MainActivity.getLayout();
		// Hiding first makes the count start from the Message and the launch screen alone.
		Indicator.hide();
		ShadowLooper.idleMainLooper();
		assertEquals(2, layout.getChildCount());

		Indicator.show(activity);
		Indicator.show(activity);
		ShadowLooper.idleMainLooper();
		assertEquals(3, layout.getChildCount());
		FrameLayout overlay = (FrameLayout)layout.getChildAt(2);
		assertTrue(overlay.getChildAt(0) instanceof android.widget.ProgressBar);
		long now = SystemClock.uptimeMillis();
		// A true result means the overlay consumes the tap.
		assertTrue(overlay.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0)));

		Indicator.hide();
		ShadowLooper.idleMainLooper();
		assertEquals(2, layout.getChildCount());
	}
}
