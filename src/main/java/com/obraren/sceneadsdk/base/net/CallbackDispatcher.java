/*
 * Delivers DataCallback success or failure on the UI thread through TaskRunner, and does nothing
 * when the listener is null. Results and reasons are captured in final variables and passed on
 * unchanged, null included.
 */
package com.obraren.sceneadsdk.base.net;

import unnamed.TaskRunner;

/**
 * <pre>
 * 数据拉取回调派发帮助类
 * 保证在主线程回调
 */
public class CallbackDispatcher {

    /**
     * 拉取失败回调
     *
     * @param listener 回调监听
     */
    public static void notifyFail(final DataCallback listener, final String failReason) {
        // The null check runs on the caller's thread, before anything is posted.
        if (listener != null) {
            TaskRunner.runInUIThread(new Runnable() {
                @Override
                public void run() {
                    listener.onFail(failReason);
                }
            });
        }
    }

    /**
     * 拉取成功回调
     * @param listener 回调监听
     * @param result 结果
     * @param <T> 结果类型
     */
    public static <T> void notifySuccess(final DataCallback<T> listener, final T result) {
        if (listener != null) {
            TaskRunner.runInUIThread(new Runnable() {
                @Override
                public void run() {
                    listener.onSuccess(result);
                }
            });
        }
    }

}
