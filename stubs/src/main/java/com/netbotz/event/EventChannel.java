/* Stand-in for the client library that the loading program provides. */
package com.netbotz.event;

import com.netbotz.xfer.events.ServerEvent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Passes the server events to the subscribed listeners.
 */
public final class EventChannel {

    private static final EventChannel INSTANCE = new EventChannel();

    private final List<EventChannelListener> subscribers = new CopyOnWriteArrayList<EventChannelListener>();

    private EventChannel() {
    }

    public static EventChannel getInstance() {
        return INSTANCE;
    }

    public void subscribe(EventChannelListener listener) {
        subscribers.add(listener);
    }

    public void unsubscribe(EventChannelListener listener) {
        subscribers.remove(listener);
    }

    /**
     * Hands the event to each current subscriber.
     */
    public void publish(ServerEvent event) {
        for (EventChannelListener listener : subscribers) {
            listener.handleEvent(event);
        }
    }
}
