package com.evterio.base.http.retrofit.defaultimp;

/**
 * Answer of a DefaultHttpManager call, delivered on the main thread. T is the type the response
 * body is read into: String gets the body as it is, any other type is parsed from its JSON.
 */
public abstract class DefaultHttpCallback<T> {

    public abstract void handleResponse(T response);

    public abstract void onResponseError(Throwable throwable);
}
