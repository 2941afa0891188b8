/*
 * Reads and writes string values in one private SharedPreferences file, which is opened by name on
 * every call.
 */
package com.Player.web.websocket;

import android.content.Context;

/**
 * Strings kept in the SDK's one SharedPreferences file.
 */
public class SharedPrefsUtil
{
	/**
	 * Values saved under an earlier file name are not read back if this name changes.
	 */
	public static final String FILE_NAME="PlayerSdkPrefs";

	public static String getValue(Context context,String key,String defValue)
	{
		return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getString(key, defValue);
	}

	public static void putValue(Context context,String key,String value)
	{
		// commit writes synchronously, so the value is stored by the time putValue returns.
		context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}
}
