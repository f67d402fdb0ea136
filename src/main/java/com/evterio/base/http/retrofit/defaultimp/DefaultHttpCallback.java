package com.evterio.base.http.retrofit.defaultimp;

/**
 * Answer of a DefaultHttpManager call, delivered on the main thread: the reply's text (T is String).
 */
public abstract class DefaultHttpCallback<T> {

    public abstract void handleResponse(T response);

    public abstract void onResponseError(Throwable throwable);
}
