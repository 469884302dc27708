/*
 * Supplies the currently selected SherlockFragment to whoever holds the provider.
 */
package com.jallelio.core;

import com.actionbarsherlock.app.SherlockFragment;

/**
 * Fragment provider
 */
public interface FragmentProvider {
    SherlockFragment getSelected();
}
