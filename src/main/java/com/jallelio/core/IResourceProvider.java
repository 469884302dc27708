package com.jallelio.core;

import java.util.List;

/**
 * Provider provider for a response object that contains a resource list
 *
 * @param <V> type of items in response
 */
public interface IResourceProvider<V> {

	/**
	 * @return Underlying resource list
	 */
	public List<V> getResources();

}
