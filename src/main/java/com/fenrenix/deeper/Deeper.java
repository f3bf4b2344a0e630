/*
 * Application base class that sets up process-wide state when the app starts. It first reads the
 * installed version code, then fills the static context, preferences and writable database. Next
 * it broadcasts an init action built from appName, starts a DataInitializer thread only when
 * syncEnabled is true, and finally starts DeeperService. Other code reads the public static fields
 * as shared globals, so they are usable only after onCreate has run.
 */
package com.fenrenix.deeper;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;
import android.util.Log;

import com.fenrenix.deeper.service.DeeperService;

import java.util.HashMap;
import java.util.Map;

import unnamed.DataInitializer;
import unnamed.DatabaseHelper;
import unnamed.DataManager;
import unnamed.Notifier;

/**
 * Abstract, so the concrete application class extends it. appName must be set before onCreate
 * runs, because it names both the database and the broadcast action.
 */
public abstract class Deeper  extends Application{

	public static final String TAG = Deeper.class.getSimpleName();
	
	public static Context appContext;
	public static SQLiteDatabase database;
	public static SharedPreferences preferences;
	public static Notifier notifier;
	
	public static DataManager dataManager;

	/**
	 * Raw process-wide map; the key and value types are not fixed here.
	 */
	public static Map cache = new HashMap();
	
	public static String appName;
	public static String apiUrl;
	public static String appKey;
	public static String downloadUrl;
	
	/**
	 * Read once in onCreate, so it must be changed before the application is created to take
	 * effect.
	 */
	public static boolean syncEnabled = true;
	
	@Override
	public void onCreate() {
		super.onCreate();
		
		// Falls back to 1 when the package lookup fails, and the result is passed on as the
		// database version.
		int version = 1;
		try {
			PackageInfo info = getPackageManager().getPackageInfo(getApplicationContext().getPackageName(), PackageManager.GET_CONFIGURATIONS);
			if (info != null)
				version = info.versionCode;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		
		appContext = this.getApplicationContext();
		preferences = PreferenceManager.getDefaultSharedPreferences(appContext);
		// Opened writable once here and kept in the static field for the life of the process.
		database = new DatabaseHelper(appContext, appName, version).getWritableDatabase();
		// The action is built as "com.fenrenix." + appName + ".action.APPLICATION_INIT", so each
		// app name gets its own action string.
		appContext.sendBroadcast(new Intent("com.fenrenix." + appName + ".action.APPLICATION_INIT"));
        
		//加载基础数据
		if(syncEnabled){
			new DataInitializer().start();
		}
		
		//启动服务
		appContext.startService(new Intent(getApplicationContext(), DeeperService.class));
        
		
		Log.d(TAG, "------ Deeper onCreate ------");
	}
	

}
