package com.brirator.howmany;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.InputStream;
import java.nio.ByteBuffer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

//*****************************************************************************
//***** ShareTest: sharing from the app's activity
//*****************************************************************************
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareTest
{
	private MainActivity activity;

	@Before
	public void setUp()
	{
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
	}
	/**
	 * The ACTION_SEND intent inside the chooser that was started last.
	 */
	private Intent shared()
	{
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		return send;
	}
	/**
	 * The image that the intent hands on, read through its content URI.
	 */
	private Bitmap image(Intent send) throws Exception
	{
		Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
		// The image must go through the app's FileProvider authority, with a read grant on the
		// intent.
		assertEquals("com.brirator.howmany.fileprovider", uri.getAuthority());
		assertEquals("image/png", send.getType());
		try (InputStream is = activity.getContentResolver().openInputStream(uri)) {
			return BitmapFactory.decodeStream(is);
		}
	}
	/**
	 * The image cases share one test: FileProvider keeps its roots for the life of the process,
	 * and each Robolectric test has a cache folder of its own.
	 */
	@Test
	public void sharesTextAndImage() throws Exception
	{
		// A null bitmap shares text only.
		Share.show(activity, "3 apples", (Bitmap)null);
		Intent send = shared();
		assertEquals("text/plain", send.getType());
		assertEquals("3 apples", send.getStringExtra(Intent.EXTRA_TEXT));

		Bitmap bmp = Bitmap.createBitmap(6, 4, Bitmap.Config.ARGB_8888);
		bmp.eraseColor(0xFF2040C0);
		Share.show(activity, "look", bmp);
		send = shared();
		assertEquals("look", send.getStringExtra(Intent.EXTRA_TEXT));
		assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
		Bitmap png = image(send);
		assertEquals(6, png.getWidth());
		assertEquals(4, png.getHeight());
		// The bottom-right pixel is checked, so the PNG is not cut short.
		assertEquals(0xFF2040C0, png.getPixel(5, 3));

		// ARGB_8888 pixels in a buffer, laid out as the platform lays a Bitmap's
		int[] colors = { 0xFFFF0000, 0xFF00FF00, 0xFF0000FF, 0xFFFFFFFF };
		Bitmap source = Bitmap.createBitmap(colors, 2, 2, Bitmap.Config.ARGB_8888);
		// 2 × 2 pixels × 4 bytes = 16 bytes.
		ByteBuffer buffer = ByteBuffer.allocate(16);
		source.copyPixelsToBuffer(buffer);
		// copyPixelsToBuffer leaves the position at the end, so it is rewound before the buffer is
		// read.
		buffer.rewind();
		Share.show(activity, null, buffer, 2, 2);
		png = image(shared());
		int[] pixels = new int[4];
		png.getPixels(pixels, 0, 2, 0, 0, 2, 2);
		// The pixel order must match, which shows the buffer is read in the platform's Bitmap
		// layout.
		assertArrayEquals(colors, pixels);
	}
	@Test
	public void fallsBackToTextOrNothing()
	{
		// With no buffer, or a width of 0, the text is still shared without an image.
		Share.show(activity, "no image", null, 2, 2);
		assertEquals("text/plain", shared().getType());
		Share.show(activity, "no size", ByteBuffer.allocate(16), 0, 2);
		assertEquals("no size", shared().getStringExtra(Intent.EXTRA_TEXT));

		// With neither text nor image, no activity is started.
		Share.show(activity, null, (Bitmap)null);
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
