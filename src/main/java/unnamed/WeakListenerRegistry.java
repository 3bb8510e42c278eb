/*
 * Keeps listeners per integer key as lists of weak references, so registering never keeps a
 * listener alive. notifyListeners passes data through the subclass's dispatch to each live
 * listener for a key plus every listener under GLOBAL_KEY. The SparseArray is created by the first
 * addListener and dropped by clear. Every public method is synchronized on the instance, so
 * dispatch runs while the lock is held.
 */
package unnamed;

import android.util.SparseArray;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashSet;

/**
 * 基于弱引用的listener反向注册机制，允许多个不同节点注册同一条消息
 */
public abstract class WeakListenerRegistry<C, V> {

    /**
     * 全局listener对应的reqId. 所有消息都会通知该节点
     */
    public static final int GLOBAL_KEY = 0x80000000;

    /**
     * 存储消息接收回调
     */
    protected SparseArray<ArrayList<WeakReference<C>>> listeners;

    /**
     * 为某个逻辑（reqId）添加一个listener
     */
    public synchronized void addListener(int key, C listener) {
        // Null listeners are ignored; adding the same listener twice under one key stores two
        // references, and both are notified.
        if (listener == null) {
            return;
        }

        if (listeners == null) {
            listeners = new SparseArray<>();
        }

        ArrayList<WeakReference<C>> refs = listeners.get(key);
        if (refs == null) {
            refs = new ArrayList<>();
            listeners.put(key, refs);
        }

        refs.add(new WeakReference<C>(listener));
    }

    /**
     * 添加全局注册的listener
     */
    public synchronized void addGlobalListener(C listener) {
        addListener(GLOBAL_KEY, listener);
    }

    public synchronized void removeListener(C listener) {
        if (listener == null) {
            return;
        }

        if (listeners == null) {
            return;
        }

        // Scans every key, each list back to front so a removal does not shift entries not yet
        // visited; references whose referent is already gone are left in place.
        final int size = listeners.size();
        //遍历回调
        for (int i = 0; i < size; ++i) {
            final ArrayList<WeakReference<C>> refs = listeners.valueAt(i);
            if (refs == null) {
                return;
            }

            C c;
            WeakReference<C> weakRef;
            for (int n = refs.size() - 1; n >= 0; --n) {
                weakRef = refs.get(n);
                if (weakRef == null) {
                    continue;
                }

                c = weakRef.get();
                if (listener == c) {
                    refs.remove(weakRef);
                }
            }

        }

    }

    public synchronized void clear() {
        if (listeners != null) {
            // listeners is set to null, so the next addListener builds a new array.
            listeners.clear();
            listeners = null;
        }
    }

    /**
     * 通知当前逻辑的所有注册的listener
     */
    public synchronized void notifyListeners(int key, V data) {
        // Null data, or an empty registry before the first add or after clear, means no dispatch.
        if (data == null)
            return;

        if (listeners == null)
            return;

        // The set keeps the key's listeners first, then the global ones, in registration order. It
        // drops only duplicates of the same reference object, so a listener added under both the
        // key and GLOBAL_KEY is dispatched twice.
        LinkedHashSet<WeakReference<C>> allListeners = new LinkedHashSet<>();
        final ArrayList<WeakReference<C>> pList = listeners.get(key);
        if (pList != null) {
            allListeners.addAll(pList);
        }

        if (key != GLOBAL_KEY) {
            final ArrayList<WeakReference<C>> gList = listeners.get(GLOBAL_KEY);
            if (gList != null) {
                allListeners.addAll(gList);
            }
        }

        for (WeakReference<C> ref : allListeners) {
            if (ref == null) {
                continue;
            }

            C c = ref.get();
            if (c == null) {
                continue;
            }

            dispatch(c, data);
        }
    }

    protected abstract void dispatch(C c, V data);

    /**
     * 移除指定逻辑号下的listener
     */
    public synchronized void removeListenerForKey(int key, C listener) {
        // Only this key's list is searched, so the same listener registered under other keys or
        // under GLOBAL_KEY stays registered.
        if (listener == null) {
            return;
        }

        if (listeners == null) {
            return;
        }

        ArrayList<WeakReference<C>> refs = listeners.get(key);
        if (refs == null) {
            return;
        }

        C c;
        WeakReference<C> weakRef;
        for (int n = refs.size() - 1; n >= 0; --n) {
            weakRef = refs.get(n);
            if (weakRef == null) {
                continue;
            }

            c = weakRef.get();
            if (listener == c) {
                refs.remove(weakRef);
            }
        }

    }

}
