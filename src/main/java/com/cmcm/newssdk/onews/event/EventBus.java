package com.cmcm.newssdk.onews.event;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * In-process event bus of the SDK. Listeners are held weakly, so a listener that is dropped
 * without unregistering is not kept alive. Events are delivered on the posting thread; listeners
 * move to the UI thread themselves.
 */
public class EventBus {

    private static final EventBus INSTANCE = new EventBus();

    private final Map<EventListener, Boolean> listeners =
            Collections.synchronizedMap(new WeakHashMap<EventListener, Boolean>());

    public static EventBus getInstance() {
        return INSTANCE;
    }

    public void register(EventListener listener) {
        if (listener != null) {
            listeners.put(listener, Boolean.TRUE);
        }
    }

    public void unregister(EventListener listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }

    public void post(Event event) {
        if (event == null) {
            return;
        }
        List<EventListener> copy;
        synchronized (listeners) {
            copy = new ArrayList<EventListener>(listeners.keySet());
        }
        for (EventListener l : copy) {
            if (l != null) {
                l.onEvent(event);
            }
        }
    }
}
