/*
 * Starts the activity under Robolectric with native drawing and drives it as a display would: each
 * pass advances the main looper 16 ms and draws a frame, so the activity's polling and the launch
 * screen's animations move on. The first frame and the one after the loop are written as PNG files
 * under target. The classes of the children left in the layout are then printed.
 */
package com.brirator.howmany;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.FrameLayout;

import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

//*****************************************************************************
//***** AppRun
//***** Starts the app and plays the screen's part: draws frames until the
//***** launch screen has gone, saving the first and the last one.
//*****************************************************************************
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRun
{
	@Test
	public void run() throws Exception
	{
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		FrameLayout layout = MainActivity.getLayout();
		Bitmap first = frame(activity);
		// Stops once only one child, the Message, is left, or after 400 passes, about 6.4 s of
		// looper time.
		for (int i = 0; i < 400 && layout.getChildCount() > 1; i++) {
			// Sleeping in real time alongside looper time keeps any clock the looper does not
			// drive moving at the same pace.
			Thread.sleep(16);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			frame(activity);
		}
		save(first, "target/launch.png");
		save(frame(activity), "target/screen.png");
		for (int i = 0; i < layout.getChildCount(); i++) {
			System.out.println("layout child " + i + ": " + layout.getChildAt(i).getClass().getSimpleName());
		}
	}
	/**
	 * Draws the window as the screen would: like ViewRootImpl, it first sets the drawing time
	 * that view animations read.
	 */
	static Bitmap frame(MainActivity activity) throws Exception
	{
		View decor = activity.getWindow().getDecorView();
		Field info = View.class.getDeclaredField("mAttachInfo");
		info.setAccessible(true);
		// This is null when the decor is not attached, and the next line then throws.
		Object attach_info = info.get(decor);
		Field time = attach_info.getClass().getDeclaredField("mDrawingTime");
		time.setAccessible(true);
		time.setLong(attach_info, SystemClock.uptimeMillis());
		Bitmap bmp = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bmp));
		return bmp;
	}
	static void save(Bitmap bmp, String path) throws Exception
	{
		try (FileOutputStream fos = new FileOutputStream(path)) {
			// PNG is lossless, so the quality 100 has no effect.
			bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
		}
	}
}
