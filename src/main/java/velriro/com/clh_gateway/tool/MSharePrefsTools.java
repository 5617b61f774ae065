/*
 * Static helpers that read and write single values in the app-private "gateway_info" preferences
 * file. Every method opens that file on its first call through the shared static prefs field;
 * after that the Context argument is ignored. Writes use commit, so each store blocks until it is
 * saved, and reads fall back to fixed defaults when a key is absent.
 */
package velriro.com.clh_gateway.tool;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 描述 数据存取
 * 
 **/
public class MSharePrefsTools {
  /**
   * Cached after the first successful lookup; reset it to null to make the next call reopen the
   * file with a new Context.
   */
  public static SharedPreferences prefs = null;

  // 初始化SharedPreferences
  private static SharedPreferences initSharedPreferences(Context context) {
    prefs = context.getSharedPreferences("gateway_info", Context.MODE_PRIVATE);
    return prefs;
  }

  // 存入数据
  public static void storePrefs(String key, String value, Context context) {
    if (prefs == null) {
      initSharedPreferences(context);
    }
    SharedPreferences.Editor editor = prefs.edit();
    editor.putString(key, value);
    // commit writes synchronously and returns whether it succeeded; that result is discarded here.
    editor.commit();
  }

  /**
   * The Boolean is unboxed for putBoolean, so passing null throws a NullPointerException.
   */
  public static void storePrefs(String key, Boolean value, Context context) {
    if (prefs == null) {
      initSharedPreferences(context);
    }
    SharedPreferences.Editor editor = prefs.edit();
    editor.putBoolean(key, value);
    editor.commit();
  }

  public static void storePrefs(String key, int value, Context context) {
    if (prefs == null) {
      initSharedPreferences(context);
    }
    SharedPreferences.Editor editor = prefs.edit();
    editor.putInt(key, value);
    editor.commit();
  }

  public static void storePrefs(String key, long value, Context context) {
    if (prefs == null) {
      initSharedPreferences(context);
    }
    SharedPreferences.Editor editor = prefs.edit();
    editor.putLong(key, value);
    editor.commit();
  }
  
  // 取出数据
  public static boolean getBooleanPrefs(String key, Context context) {
    if (prefs == null) {
      initSharedPreferences(context);
    }
    return prefs.getBoolean(key, false);
  }
  
  public static boolean getBooleanPrefs(String key, Context context, boolean defaultValue) {
    if (prefs == null) {
      initSharedPreferences(context);
    }
    return prefs.getBoolean(key, defaultValue);
  }
  
  /**
   * The default is true, so a key that was never stored reads as the app's first use.
   */
  public static boolean getBooleanPrefsOfFirstUsedApp(String key, Context context) {
    if (prefs == null) {
      initSharedPreferences(context);
    }
    /** 未存储过此值时返回true **/
    return prefs.getBoolean(key, true);
  }

  public static String getStringPrefs(String key, Context context) {
    if (prefs == null) {
      initSharedPreferences(context);
    }
    // Returns null for a missing key, while the int and long getters return 0, which cannot be
    // told apart from a stored 0.
    return prefs.getString(key, null);
  }

  public static int getIntPrefs(String key, Context context) {
    if (prefs == null) {
      initSharedPreferences(context);
    }
    return prefs.getInt(key, 0);
  }

  public static long getlongPrefs(String key, Context context) {
    if (prefs == null) {
      initSharedPreferences(context);
    }
    return prefs.getLong(key, 0);
  }


}
