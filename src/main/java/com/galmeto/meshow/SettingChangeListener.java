/*
 * Receives change callbacks for a SettingManager's preferences and reads that manager's tag; the
 * callback leaves both the preferences and the manager unchanged.
 */
package com.galmeto.meshow;

import android.content.SharedPreferences;

final class SettingChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    private SettingManager owner;

    SettingChangeListener(SettingManager manager) {
        owner = manager;
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
                                                String key) {
        String tag = owner.tag;
        if ("onSharedPreferenceChanged==>" + key == null) {
        }
    }
}
