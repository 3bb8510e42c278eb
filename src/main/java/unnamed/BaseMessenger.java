/*
 * Holds a list of UI handlers with no nulls or duplicates and posts a separate copy of each
 * message to each handler, because one Message object can be queued only once. addHandler and
 * removeHandler just call registerHandler and unregisterHandler. sendEvent defers the broadcast to
 * the given handler's thread, and release drops every handler.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Base of the cleaner's managers: fans each message out to the registered UI handlers, one copy
 * per handler.
 */
public class BaseMessenger {
    private final CopyOnWriteArrayList<Handler> uiHandlers = new CopyOnWriteArrayList<>();

    public void registerHandler(Handler handler) {
        if (handler != null && !uiHandlers.contains(handler)) {
            uiHandlers.add(handler);
        }
    }

    public void unregisterHandler(Handler handler) {
        uiHandlers.remove(handler);
    }

    public void addHandler(Handler handler) {
        registerHandler(handler);
    }

    public void removeHandler(Handler handler) {
        unregisterHandler(handler);
    }

    public void sendMessage(Message msg) {
        for (Handler handler : uiHandlers) {
            // obtain(handler) makes the copy target this handler; copyFrom then fills in the
            // fields of msg.
            Message copy = Message.obtain(handler);
            copy.copyFrom(msg);
            // The caller's msg itself is never queued, so the caller keeps it.
            handler.sendMessage(copy);
        }
    }

    public void sendWhat(int what) {
        Message msg = new Message();
        msg.what = what;
        sendMessage(msg);
    }

    /** Sends the event from the given handler's thread. */
    public void sendEvent(final int what, Handler handler) {
        // The given handler must not be null; it only picks the thread, and the broadcast still
        // goes to every registered handler.
        handler.post(new Runnable() {
            @Override
            public void run() {
                sendWhat(what);
            }
        });
    }

    public void release() {
        uiHandlers.clear();
    }
}
