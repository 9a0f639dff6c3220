package com.dradanex.mall.app.order.presenter;

/**
 * Result of an OrderMar request, on the main thread: the response's data, or the server's message
 * (or the failure's) when it failed.
 */
public interface RequestCallback<T> {
    void successRequest(T data);

    void failRequest(String msg);
}
