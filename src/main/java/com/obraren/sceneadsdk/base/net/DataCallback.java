package com.obraren.sceneadsdk.base.net;

/**
 * The result of a data pull, delivered on the main thread by {@link CallbackDispatcher}.
 */
public interface DataCallback<T> {

    void onSuccess(T result);

    void onFail(String failReason);
}
