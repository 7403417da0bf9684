/*
 * Persists boolean flags in Android shared preferences, using the tag as both the preferences file
 * name and the key, so each tag owns a file holding one value. getStatus reads the same file and
 * key back, giving false for a tag never set.
 */
package org.sytavik.wbpalmstar.plugin.uexinfocenter.zdtq;

import android.content.Context;
import android.content.SharedPreferences;

public class StatusUtils {
	public static final String TAG = "org.sytavik.wbpalmstar.plugin.uexinfocenter.zdtq";
	public static final String TAG2 ="org.sytavik.wbpalmstar.plugin.uexinfocenter.zdtq2";
	public static final String TAG3 ="org.sytavik.wbpalmstar.plugin.uexinfocenter.zdtq3";
	public static final String TAG4 = "org.sytavik.wbpalmstar.plugin.uexinfocenter.zdtq4";
	public static final String TAG5 = "org.sytavik.wbpalmstar.plugin.uexinfocenter.zdtq5";
	public static void setStatus(Context context, Boolean data, String tag) {
		SharedPreferences.Editor editor = context.getSharedPreferences(tag,  
                Context.MODE_PRIVATE).edit(); 
		// The Boolean is unboxed here, so a null data argument throws.
		editor.putBoolean(tag, data); 
		editor.commit();
	}
	
    public static boolean getStatus(Context context, String tag) {   
    	SharedPreferences preferences= context.getSharedPreferences(tag,  
                Context.MODE_PRIVATE);
    	boolean status = preferences.getBoolean(tag, false); 
        return status;
    }  
}
