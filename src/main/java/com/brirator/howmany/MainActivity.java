/*
 * Makes a FrameLayout the whole content, adds a Message overlay as child 0 and the launch screen
 * as child 1. It then polls on the main looper every 100 ms until the launch screen allows hiding,
 * and hides it. The layout is held in a static field, so tests reach it through getLayout.
 */
package com.brirator.howmany;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

//*****************************************************************************
//***** MainActivity
//*****************************************************************************
public class MainActivity extends FragmentActivity
{
	/**
	 * Replaced on each onCreate, so getLayout gives the layout of the most recently created
	 * activity, or null before any activity is created.
	 */
	private static FrameLayout layout;
	private Message message;
	private LaunchScreen launch_screen;
	private Handler handler;

	public static FrameLayout getLayout()
	{
		return layout;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		layout = new FrameLayout(this);
		setContentView(layout);

		message = new Message(this, 16, getResources().getDisplayMetrics().density);
		layout.addView(message);

		launch_screen = new LaunchScreen(this);
		launch_screen.show(layout);

		// Launch画面は最低表示時間を過ぎたら消す
		handler = new Handler(Looper.getMainLooper());
		handler.postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					if (launch_screen.canHide()) {
						launch_screen.hide();
					}
					else {
						// Re-posts this same Runnable, so polling repeats every 100 ms with no
						// limit until canHide is true.
						handler.postDelayed(this, 100);
					}
				}
			}, 100);
	}
	@Override
	protected void onDestroy()
	{
		message.finish();
		super.onDestroy();
	}
}
