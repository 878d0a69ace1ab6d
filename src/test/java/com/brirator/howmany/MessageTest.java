/*
 * Tests the Message overlay that MainActivity places at child 0, using pixel counts of the drawn
 * overlay and the name dialog. Text goes into slots 0 to 31; -1 asks setString for the lowest free
 * slot and asks clearString to clear all slots. setString returns -1 when no slot fits. The name
 * dialog pre-fills its input, caps it at 20 characters and moves getState through 1, 2 and 3.
 * edit_text then holds the entered name, cut to fit a given width, or the pre-fill when the entry
 * is empty.
 */
package com.brirator.howmany;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.animation.AlphaAnimation;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

//*****************************************************************************
//***** MessageTest: text overlay and name entry, on the app's own overlay
//*****************************************************************************
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MessageTest
{
	private Message message;

	@Before
	public void setUp()
	{
		Robolectric.buildActivity(MainActivity.class).setup();
		message = (Message)MainActivity.getLayout().getChildAt(0);
	}
	/**
	 * Counts the pixels of one colour in the overlay's left and right halves.
	 */
	private int[] count(int color)
	{
		Bitmap bmp = Bitmap.createBitmap(message.getWidth(), message.getHeight(), Bitmap.Config.ARGB_8888);
		message.draw(new Canvas(bmp));
		int[] halves = new int[2];
		for (int y = 0; y < bmp.getHeight(); y++) {
			for (int x = 0; x < bmp.getWidth(); x++) {
				if (bmp.getPixel(x, y) == color) {
					// x * 2 / width is 0 on the left half and 1 on the right: with a width of 480,
					// x 239 gives 0 and x 240 gives 1.
					halves[x * 2 / bmp.getWidth()]++;
				}
			}
		}
		return halves;
	}
	@Test
	public void drawsTextAroundCentre()
	{
		// Slot -1 takes a free slot. The third argument is a horizontal offset from the centre,
		// here to the left. The second picks the colour: 0 gives white and 1 gives 0xFF333333, as
		// the counts below show.
		int slot = message.setString(-1, 0, -40, 0, "HowMany");
		assertTrue(count(0xFFFFFFFF)[0] > 0);
		message.setPos(slot, 10, 0);
		assertEquals(0, count(0xFFFFFFFF)[0]);
		assertTrue(count(0xFFFFFFFF)[1] > 0);

		message.setString(slot, 1, 10, 0, "HowMany");
		assertEquals(0, count(0xFFFFFFFF)[1]);
		assertTrue(count(0xFF333333)[1] > 0);

		message.clearString(-1);
		assertEquals(0, count(0xFF333333)[1]);

		message.setFade(1f, 0f, 0.5f);
		ShadowLooper.idleMainLooper();
		assertTrue(message.getAnimation() instanceof AlphaAnimation);
		// The 0.5 is in seconds and becomes a 500 ms AlphaAnimation.
		assertEquals(500, message.getAnimation().getDuration());
	}
	@Test
	public void slotsFillAndClear()
	{
		assertEquals(0, message.setString(-1, 0, 0, 0, "a"));
		assertEquals(1, message.setString(-1, 0, 0, 0, "b"));
		// Slot 31 is taken out of order, so the automatic fill below takes slots 2 to 30 and skips
		// it.
		assertEquals(31, message.setString(31, 0, 0, 0, "c"));
		for (int i = 2; i < 31; i++) {
			assertEquals(i, message.setString(-1, 0, 0, 0, "d"));
		}
		assertEquals(-1, message.setString(-1, 0, 0, 0, "full"));
		// Slot 32 is out of range and is refused the same way as a full set.
		assertEquals(-1, message.setString(32, 0, 0, 0, "out"));

		message.clearString(5);
		// The freed slot 5 is the only free one, so it is reused.
		assertEquals(5, message.setString(-1, 0, 0, 0, "e"));
		assertEquals(-1, message.setString(-1, 0, 0, 0, "full"));
		message.clearString(-1);
		assertEquals(0, message.setString(-1, 0, 0, 0, "f"));
		assertEquals(1, message.setString(-1, 0, 0, 0, "g"));
	}
	/**
	 * Opens the name dialog, pre-filled with "Bob".
	 */
	private AlertDialog open(float size)
	{
		message.showDialog("Bob", "Your name?", size);
		ShadowLooper.idleMainLooper();
		return (AlertDialog)ShadowDialog.getLatestDialog();
	}
	private void enter(AlertDialog dialog, String name)
	{
		message.edtInput.setText(name);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}
	@Test
	public void nameEntry()
	{
		AlertDialog dialog = open(0);
		assertTrue(dialog.isShowing());
		assertEquals("Your name?", shadowOf(dialog).getMessage().toString());
		assertEquals("Bob", message.edtInput.getText().toString());
		assertEquals(1, message.getState());

		message.edtInput.setText("abcdefghijklmnopqrstuvwxyz");
		// Input stops at 20 characters, so only the first 20 of the 26 letters are kept.
		assertEquals("abcdefghijklmnopqrst", message.edtInput.getText().toString());
		enter(dialog, "Alice");
		assertFalse(dialog.isShowing());
		assertEquals(2, message.getState());
		assertEquals(3, message.getState());
		assertEquals("Alice", message.edit_text);
	}
	@Test
	public void nameIsCutToWidthOrFallsBack()
	{
		float density = message.getResources().getDisplayMetrics().density;
		enter(open(40), "WWWWWWWWWW");
		// With size 40 the name is cut to a prefix. The paint below, monospace at 16 times
		// density, checks that this is the longest prefix narrower than 40 times density.
		assertTrue("WWWWWWWWWW".startsWith(message.edit_text));
		Paint paint = new Paint();
		paint.setTypeface(Typeface.MONOSPACE);
		paint.setTextSize(16 * density);
		assertTrue(paint.measureText(message.edit_text) < 40 * density);
		assertTrue(paint.measureText(message.edit_text + "W") >= 40 * density);

		// An empty entry keeps the pre-filled name.
		enter(open(40), "");
		assertEquals("Bob", message.edit_text);
	}
}
