/* Stand-in for the client library that the loading program provides. */
package com.netbotz.devicecontrol.model;

import com.netbotz.xfer.events.ServerEvent;

/**
 * A server event about a device control.
 */
public class DeviceControlEvent extends ServerEvent {

    private final Control control;
    private final boolean valUpdate;
    private final boolean botControl;

    public DeviceControlEvent(EventType eventType, Control control, boolean valUpdate, boolean botControl) {
        super(eventType);
        this.control = control;
        this.valUpdate = valUpdate;
        this.botControl = botControl;
    }

    public Control getControl() {
        return control;
    }

    /**
     * @return true if the event tells of a new value of the control
     */
    public boolean isValUpdate() {
        return valUpdate;
    }

    /**
     * @return true if the control lives on a bot
     */
    public boolean isBotControl() {
        return botControl;
    }
}
