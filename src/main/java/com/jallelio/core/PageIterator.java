/*
 * Fetches a paged request one page per next() call and adapts each response to a collection. The
 * verb comes from the request: a non-empty delete value gives DELETE, otherwise a body map gives
 * POST, otherwise GET. hasNext is true before the first fetch because nextPage starts at 0, and
 * afterwards only while next is non-null; next() itself sets neither next nor last.
 */
package com.jallelio.core;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.PagedRequest;
import com.android.volley.SynchronizationHttpRequest;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;

/**
 * Paged request iterator which will create an underlying request as it pages
 * 
 * @param <V>
 */
public class PageIterator<V> implements Iterator<Collection<V>>, Iterable<Collection<V>> {

    protected final PagedRequest request;

    private final Context context;

	/**
	 * Next page number
	 */
	protected int nextPage;

	protected String next;

    protected String last;


	/**
	 * @param context
	 * @param request
	 */
	public PageIterator(final Context context,final PagedRequest request) {
		this.request = request;
        this.context = context;
	}

	public boolean hasNext() {
		return this.nextPage == 0 || this.next != null;
	}

	public void remove() {
		throw new UnsupportedOperationException("Remove not supported");
	}

	@SuppressWarnings("unchecked")
	public Collection<V> next() {

        SynchronizationHttpRequest httpRequest = null;
        if (request.getBodyMap() == null && TextUtils.isEmpty(request.getDelete())) {
             httpRequest = RequestUtils.getInstance().createGet(context,request.getUri(),null);
        }else if(!TextUtils.isEmpty(request.getDelete())){
            httpRequest = RequestUtils.getInstance().createDelete(context,request.getUri(),null);
        }else if(request.getBodyMap() != null){
            httpRequest = RequestUtils.getInstance().createPost(context,request.getUri(),request.getBodyMap(),null);
        }

        // The page counter advances once the response call returns, even when it returns null.
        Object response = httpRequest.getResponse(request);
        nextPage++;

        final Collection<V> resources;
        // A Collection is used as is, an IResourceProvider yields its list, and any other object
        // becomes a one-item list; null gives an empty list.
        if (response != null) {
            if (response instanceof Collection)
                resources = (Collection<V>) response;
            else if (response instanceof IResourceProvider)
                resources = ((IResourceProvider<V>) response).getResources();


            else
                resources = Collections.singletonList((V) response);
        }
        else
            resources = null;

		return resources != null ? resources : Collections.<V>emptyList();

	}

    public PagedRequest getRequest() {
        return request;
    }

    /**
     * Returns this same iterator, so a second for-each continues where the first stopped.
     */
    public Iterator<Collection<V>> iterator() {
		return this;
	}

}
