/*
 * Process-wide singleton over one private SharedPreferences file, offering string get, put, remove
 * and contains.
 */
package com.belvaren.galdeza.ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

public class AdPrefs {
	
	public static AdPrefs instance;
	protected SharedPreferences prefs; 
	protected Context context;
    private AdPrefs(Context c){
		context = c;
		// This fallback file name is used only if looking up the app's own package fails.
		String package_name = "ad_sharepreference";
		try{
			package_name = c.getPackageManager().getPackageInfo(c.getPackageName(), 0).packageName;	
		}catch(PackageManager.NameNotFoundException e){
			
		}
         prefs = context.getSharedPreferences(package_name, Context.MODE_PRIVATE);		
    }
    public static synchronized AdPrefs getInstance(Context c) {
		// 首先判断对象是否为空，如果为空则创建新的实例
		if (instance == null) {
			// Keeping the application context means the singleton never holds an activity.
			instance = new AdPrefs(c.getApplicationContext());
		}
		return instance;
	}	
    
	public String getString(String key){
		// A missing key reads as an empty string, the same as a stored empty value, so use
		// contains to tell them apart.
		return prefs.getString(key, "") ;
	}
	
	public synchronized void putString(String key, String val){
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(key, val);
        editor.apply();
	}
	
	public void remove(String key){
		SharedPreferences.Editor editor  = prefs.edit();
		editor.remove(key);
		editor.apply();
	}
	
	public boolean contains(String key){
		return prefs.contains(key);
	}
}
