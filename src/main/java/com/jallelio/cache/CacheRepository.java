/*
 * Wraps SharedPreferences behind one shared instance. fromContext stores a context on it;
 * putString, getString, removeString and clear then work on the private preference file named by
 * cacheName. Each call looks the file up again, and writes use commit, so they finish on the
 * calling thread before returning.
 */
package com.jallelio.cache;

import android.content.Context;
import android.content.SharedPreferences;

public class CacheRepository {
    private static final CacheRepository instance = new CacheRepository();
    private Context context;

    private CacheRepository() {

    }

    public static CacheRepository getInstance() {
        return instance;
    }

    /**
     * Replaces the context for every caller of the shared instance, so the latest call wins.
     */
    public CacheRepository fromContext(Context context) {
        this.context = context;
        return instance;
    }

    public CacheRepository putString(String cacheName, String key, String value) {
        // Until fromContext has been called, writes are silently skipped and getString returns
        // null.
        if (this.context == null) {
            return instance;
        }
        SharedPreferences preferences = context.getSharedPreferences(cacheName, Context.MODE_PRIVATE);
        preferences.edit().putString(key, value).commit();
        return instance;
    }

    public String getString(String cacheName, String key) {
        if (this.context != null) {
            SharedPreferences preferences = context.getSharedPreferences(cacheName, Context.MODE_PRIVATE);
            return preferences.getString(key, null);
        }
        return null;
    }

    public CacheRepository removeString(String cacheName, String key) {
        if (this.context == null) {
            return instance;
        }
        SharedPreferences preferences = context.getSharedPreferences(cacheName, Context.MODE_PRIVATE);
        preferences.edit().remove(key).commit();
        return instance;
    }

    public void clear(String cacheName) {
        if (this.context == null) {
            return;
        }
        SharedPreferences preferences = context.getSharedPreferences(cacheName, Context.MODE_PRIVATE);
        preferences.edit().clear().commit();
    }

}
