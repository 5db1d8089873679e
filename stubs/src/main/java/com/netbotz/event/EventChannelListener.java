/* Stand-in for the client library that the loading program provides. */
package com.netbotz.event;

import com.netbotz.xfer.events.ServerEvent;

/**
 * Receives the server events published on the EventChannel.
 */
public interface EventChannelListener {
    void handleEvent(ServerEvent event);
}
