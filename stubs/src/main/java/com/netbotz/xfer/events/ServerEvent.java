/* Stand-in for the client library that the loading program provides. */
package com.netbotz.xfer.events;

/**
 * An event sent by the server.
 */
public class ServerEvent {

    /**
     * What happened to the object of the event.
     */
    public enum EventType {
        CREATE, UPDATE, DELETE
    }

    private final EventType eventType;

    public ServerEvent(EventType eventType) {
        this.eventType = eventType;
    }

    public EventType getEventType() {
        return eventType;
    }
}
