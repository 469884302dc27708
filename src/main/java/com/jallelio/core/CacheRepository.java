/*
 * Process-wide singleton over private SharedPreferences files, addressed by file name and key.
 * fromContext must be called first to store a Context on the shared instance; until then the put
 * and remove methods do nothing, getLong returns -1 and getString returns null, while clear and
 * isBind have no such check and need the context set. Writes use commit, so they finish before the
 * call returns, and the writers return the instance so calls can be chained.
 */
package com.jallelio.core;

import android.content.Context;
import android.content.SharedPreferences;

public class CacheRepository {
    private static final CacheRepository instance = new CacheRepository();
    private Context context;
    private CacheRepository(){}
    public static CacheRepository getInstance(){return instance;}
    /**
     * Every caller shares the one instance, so the context set here replaces any earlier one for
     * all users.
     */
    public CacheRepository fromContext(Context context) {
        this.context = context;
        return instance;
    }

    public CacheRepository putString(String cacheFile, String tag,String value) {
        if (null == context) {
            return instance;
        }
        context.getSharedPreferences(cacheFile,Context.MODE_PRIVATE)
                .edit().putString(tag, value)
                .commit();
        return instance;
    }

    public CacheRepository putLong(String cacheFile, String tag,Long value) {
        if (null == context) {
            return instance;
        }
        context.getSharedPreferences(cacheFile,Context.MODE_PRIVATE)
                .edit().putLong(tag, value)
                .commit();
        return instance;
    }

    /**
     * -1 is returned both for a missing key and for an unset context.
     */
    public long getLong(String cacheFile, String tag) {
        if (null == context) {
            return -1L;
        }
        SharedPreferences prefs = context.getSharedPreferences(cacheFile,Context.MODE_PRIVATE);
        return prefs.getLong(tag,-1L);
    }

    public String getString(String cacheFile, String tag) {
        if (null == context) {
            return null;
        }
        SharedPreferences prefs = context.getSharedPreferences(cacheFile,Context.MODE_PRIVATE);
        return prefs.getString(tag, null);
    }

    public CacheRepository removeString(String cacheFile, String tag) {
        if (null == context) {
            return instance;
        }
        context.getSharedPreferences(cacheFile,Context.MODE_PRIVATE)
                .edit().remove(tag)
                .commit();
        return instance;
    }

    public void clear(String cacheFile) {
        context.getSharedPreferences(cacheFile, Context.MODE_PRIVATE)
                .edit().clear().commit();
    }

    /**
     * True only for a non-empty stored string; a missing key reads as the empty default and gives
     * false.
     */
    public boolean isBind(String cacheFile, String tag) {
        String keyValue = context.getSharedPreferences(cacheFile,Context.MODE_PRIVATE).getString(tag,"");
        if (keyValue != null && !"".equals(keyValue)) {
            return true;
        }else {
            return false;
        }
    }
}
