/* Stand-in for the client library that the loading program provides. */
package com.netbotz.devicecontrol.model;

/**
 * A state control of the kind ControlType.OutletControl.
 */
public class OutletControl extends Control implements StateControl {

    public OutletControl(String id, String deviceID, int status, int value) {
        super(id, deviceID, status, value);
    }
}
