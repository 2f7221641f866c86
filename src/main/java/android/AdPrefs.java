/*
 * Persists four integer ad counters, one key each, in the app's private SharedPreferences file
 * named after the package, with a setter and a getter per counter. Each getter returns 0 for a
 * counter never written, and each setter writes with commit, so the value is stored before it
 * returns.
 */
package android;

import android.content.Context;
import android.content.SharedPreferences;

public final class AdPrefs 
{
	/**
	 * The four keys are distinct, so the counters never overwrite one another in the shared file.
	 */
	private static String rewardKey = "reward";
	private static String rewardGKey = "rewardg";
	private static String mitSplashKey = "mitusplash";
	private static String splashKey = "splash";
	
	public static void setRewardCount(Context context, int level) 
	{
		// The preferences object is fetched on every call, so this class holds no state of its own
		// and any Context of the app reaches the same file.
		SharedPreferences pref = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
		pref.edit().putInt(rewardKey, level).commit();
	}

	public static int getRewardCount(Context context) 
	{
		SharedPreferences pref = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
		return pref.getInt(rewardKey, 0);
	}
	
	public static void setRewardGCount(Context context, int level) 
	{
		SharedPreferences pref = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
		pref.edit().putInt(rewardGKey, level).commit();
	}

	public static int getRewardGCount(Context context) 
	{
		SharedPreferences pref = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
		return pref.getInt(rewardGKey, 0);
	}
	
	public static void setMitSplashCount(Context context, int level) 
	{
		SharedPreferences pref = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
		pref.edit().putInt(mitSplashKey, level).commit();
	}

	public static int getMitSplashCount(Context context) 
	{
		SharedPreferences pref = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
		return pref.getInt(mitSplashKey, 0);
	}
	
	public static void setSplashCount(Context context, int level) 
	{
		SharedPreferences pref = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
		pref.edit().putInt(splashKey, level).commit();
	}

	public static int getSplashCount(Context context) 
	{
		SharedPreferences pref = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
		return pref.getInt(splashKey, 0);
	}
}
