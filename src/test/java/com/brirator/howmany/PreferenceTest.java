/*
 * Checks Preference against the Robolectric application: each type written through one instance
 * reads back exactly through a second instance, and a missing key returns the default passed in.
 */
package com.brirator.howmany;

import static org.junit.Assert.*;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

//*****************************************************************************
//***** PreferenceTest
//*****************************************************************************
@RunWith(RobolectricTestRunner.class)
public class PreferenceTest
{
	@Test
	public void savedValuesReadBack()
	{
		Context context = RuntimeEnvironment.getApplication();
		Preference saved = new Preference(context);
		saved.saveInt("int", 7);
		// 1L << 40 needs more than 32 bits, so a long kept as an int would fail.
		saved.saveLong("long", 1L << 40);
		saved.saveFloat("float", 1.5f);
		// 0.1 + 0.2 is not exactly 0.3 in binary, so the exact compare with delta 0 below shows
		// that the double keeps every bit.
		saved.saveDouble("double", 0.1 + 0.2);
		saved.saveBool("bool", true);
		saved.saveString("string", "text");

		Preference loaded = new Preference(context);
		assertEquals(7, loaded.loadInt("int", 0));
		assertEquals(1L << 40, loaded.loadLong("long", 0));
		assertEquals(1.5f, loaded.loadFloat("float", 0), 0);
		assertEquals(0.1 + 0.2, loaded.loadDouble("double", 0), 0);
		assertTrue(loaded.loadBool("bool", false));
		assertEquals("text", loaded.loadString("string", null));
	}
	@Test
	public void missingKeysGiveDefaults()
	{
		Preference pref = new Preference(RuntimeEnvironment.getApplication());
		assertEquals(3, pref.loadInt("none", 3));
		assertEquals(2.25, pref.loadDouble("none", 2.25), 0);
		assertEquals("def", pref.loadString("none", "def"));
	}
}
