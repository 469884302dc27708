package com.jallelio.core;

import android.content.Context;

import com.github.kevinsawicki.wishlist.AsyncLoader;

import roboguice.RoboGuice;

/**
 * A custom loader to help simplify creating custom loaders to handle the boiler
 * plate of injecting the loader members in the constructor, handling
 * exceptions, returning null as the default result, etc.
 * 此类名应该改为AbstractAsyncLoader相对准确
 */
public abstract class AbstractLoader<D> extends AsyncLoader<D> {

	/**
	 * Create task loader
	 * 
	 * @param context
	 */
	public AbstractLoader(final Context context) {
		super(context);
		// Injection runs after super, so injected fields are ready before loadInBackground uses
		// them.
		RoboGuice.injectMembers(context, this);
	}

	@Override
	public D loadInBackground() {
		// Any Throwable, including an Error, becomes a null result. load always receives a fresh
		// placeholder Object.
		try {
			return load(new Object());
		} catch (Throwable t) {
			return null;
		}

	}

	/**
	 * Load data
	 * 
	 * @param param
	 * @return data
	 */
	public abstract D load(Object param);

}
