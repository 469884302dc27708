package com.jallelio.ui.view.internal;

import android.view.View;

/**
 * Implemented by views that display a separate view while their adapter is empty.
 */
public interface EmptyViewMethodAccessor {

	/**
	 * Sets the view to show if the adapter is empty
	 */
    public void setEmptyView(View emptyView);

    public void setEmptyViewInternal(View emptyView);
}
