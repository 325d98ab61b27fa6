package com.taltavik.animation;

import com.badlogic.gdx.Preferences;
import com.taltavik.debug.Logger;

public final class Storage {

	public static Preferences prefs;

	/**
	 * get value from storage with default value as null
	 * @param key as String
	 * @return stored value, or null
	 */
	public static String getString(String key) {
		return prefs.getString(key, null);
	}

	public static String getStringOr(String key, String defaultValue) {
		String ret= prefs.getString(key, defaultValue);
		// A stored value or a non-null default is logged and returned. With neither, the result is
		// null.
		if(ret!=null)
		{
			Logger.log("STORAGE READ: key: "+key+", value retrieved: "+ret, (short) 64);
			defaultValue = ret;
		}
		return defaultValue;
	}

	public static void putString(String key, String value) {
		Logger.log("STORAGE SAVE: key: "+key+", value: "+value, (short) 64);
		prefs.putString(key, value);
		prefs.flush();
	}

}
