/* Stand-in for the client library that the loading program provides. */
package com.netbotz.devicecontrol.model;

/**
 * A state control of the kind ControlType.RackAccessLockControl.
 */
public class RackAccessLockControl extends Control implements StateControl {

    public RackAccessLockControl(String id, String deviceID, int status, int value) {
        super(id, deviceID, status, value);
    }
}
