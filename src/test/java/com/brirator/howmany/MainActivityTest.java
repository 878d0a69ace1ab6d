/*
 * Checks start-up and the launch screen's life: where the layout and its children sit, the first
 * drawn frame, and removal. Requests to hide before the minimum time change nothing. Once enough
 * time has passed, the screen finishes and then leaves the layout, so only the Message remains.
 */
package com.brirator.howmany;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

//*****************************************************************************
//***** MainActivityTest: start and launch screen
//*****************************************************************************
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest
{
	@Test
	public void launchScreenShowsThenFadesOut() throws Exception
	{
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		FrameLayout layout = MainActivity.getLayout();
		assertSame(layout, ((ViewGroup)activity.findViewById(android.R.id.content)).getChildAt(0));
		assertTrue(layout.getChildAt(0) instanceof Message);
		LaunchScreen launch = (LaunchScreen)layout.getChildAt(1);
		// The launch screen is not drawn until a frame is drawn, which AppRun.frame does next.
		assertFalse(launch.isDrawn());

		Bitmap screen = AppRun.frame(activity);
		assertTrue(launch.isDrawn());
		// Pixels at the centre and near the top-left corner must match fixed opaque colours of the
		// launch screen's frame.
		assertEquals(0xFFFF8C00, screen.getPixel(screen.getWidth() / 2, screen.getHeight() / 2));
		assertEquals(0xFF000000, screen.getPixel(2, 2));

		// Too early: the activity's polling and a direct hide leave it on screen
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		launch.hide();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertFalse(launch.isFinished());
		assertSame(layout, launch.getParent());

		// 2100 ms of real time, followed by 100 ms of looper time, is enough for the activity's
		// polling to hide it.
		Thread.sleep(2100);
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		assertTrue(launch.isFinished());
		// Another 300 ms of looper time passes before the finished screen is gone from the layout.
		ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
		assertNull(launch.getParent());
		assertEquals(1, layout.getChildCount());
	}
}
