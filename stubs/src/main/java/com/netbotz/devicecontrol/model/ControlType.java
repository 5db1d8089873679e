/* Stand-in for the client library that the loading program provides. */
package com.netbotz.devicecontrol.model;

/**
 * The kinds of device control.
 */
public enum ControlType {
    OutletControl, RackAccessLockControl
}
