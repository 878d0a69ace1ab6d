/*
 * Shows one shared busy overlay, a dimmed full-size frame with a large centred spinner, over the
 * layout that MainActivity.getLayout() returns. The views are built once and kept in static
 * fields. Every add and remove is posted to a main-looper handler, so show and hide may be called
 * from any thread and run in call order.
 */
package com.brirator.howmany;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

//*****************************************************************************
//***** Indicator
//*****************************************************************************
public final class Indicator
{
	static Handler handler;
	static boolean showing;
	static ProgressBar progressBar;
	static FrameLayout layout;

	static void init(Context context)
	{
		if (handler == null) {
			handler = new Handler(Looper.getMainLooper());
		}
		if (layout == null) {
			// 作成
			progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleLarge);
			layout = new FrameLayout(context);
			// Consumes every touch, so views under the overlay receive none while it is shown.
			layout.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View view, MotionEvent event) {
						return true;
					}
				});
			// Half-transparent dark grey, at alpha 128 of 255.
			layout.setBackgroundColor(Color.argb(128, 32, 32, 32));
			layout.addView(progressBar , new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
		}
	}
	public static final void show(Context context)
	{
		if (layout == null || handler == null) {
			init(context);
		}
		handler.post(new Runnable() {
				@Override
				public void run() {
					// Checked on the main thread, so repeated show calls add the view only once.
					if (showing) {
						return;
					}
					FrameLayout parent = MainActivity.getLayout();
					if (parent != null) {
						parent.addView(layout);
					}
					// Set even when there is no parent layout, so a later hide still clears it.
					showing = true;
				}
			});
	}
	public static final void hide()
	{
		if (layout != null && handler != null) {
			handler.post(new Runnable() {
					@Override
					public void run() {
						if (!showing) {
							return;
						}
						FrameLayout parent = MainActivity.getLayout();
						if (parent != null) {
							parent.removeView(layout);
						}
						showing = false;
					}
				});
		}
	}
}
