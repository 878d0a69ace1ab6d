/*
 * Wraps the app's default SharedPreferences in typed load and save methods. Each load takes a key
 * and a default that is returned when the key is absent. Each save commits at once with apply,
 * which writes to disk asynchronously. Doubles have no native preference type, so they are stored
 * as their decimal string and parsed back.
 */
package com.brirator.howmany;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

//*****************************************************************************
//***** Preference
//*****************************************************************************
public final class Preference
{
	private SharedPreferences _pref;
	private boolean _save;
	
	Preference(Context context)
	{
		_pref = PreferenceManager.getDefaultSharedPreferences(context);
	}
	/**
	 * Calls save when the object is finalized, after the superclass finalizer, even if that
	 * finalizer throws.
	 */
	protected void finalize() throws Throwable
	{
		try {
			super.finalize();
		}
		finally {
			destructor();
		}
	}
	private void destructor()
	{
		save();
	}
	public int loadInt(String name, int def)
	{
		return _pref.getInt(name, def);
	}
	public long loadLong(String name, long def)
	{
		return _pref.getLong(name, def);
	}
	public float loadFloat(String name, float def)
	{
		return _pref.getFloat(name, def);
	}
	public double loadDouble(String name, double def)
	{
		// The default is turned into a string first, so one parse handles both a stored value and
		// an absent one. A stored non-numeric string makes parseDouble throw.
		return Double.parseDouble(_pref.getString(name, String.valueOf(def)));
	}
	public boolean loadBool(String name, boolean def)
	{
		return _pref.getBoolean(name, def);
	}
	public String loadString(String name, String def)
	{
		return _pref.getString(name, def);
	}
	public void saveInt(String name, int value)
	{
		_pref.edit().putInt(name, value).apply();
	}
	public void saveLong(String name, long value)
	{
		_pref.edit().putLong(name, value).apply();
	}
	public void saveFloat(String name, float value)
	{
		_pref.edit().putFloat(name, value).apply();
	}
	public void saveDouble(String name, double value)
	{
		_pref.edit().putString(name, String.valueOf(value)).apply();
	}
	public void saveBool(String name, boolean value)
	{
		_pref.edit().putBoolean(name, value).apply();
	}
	public void saveString(String name, String value)
	{
		_pref.edit().putString(name, value).apply();
	}
	public void save()
	{
		// Does nothing unless _save is true, and resets it to false after the apply.
		if (!_save) {
			return;
		}
		_pref.edit().apply();
		_save = false;
	}
}
