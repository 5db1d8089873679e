/* Stand-in for the client library that the loading program provides. */
package com.netbotz.devicecontrol.model;

/**
 * A control whose state can be set.
 */
public interface StateControl {
}
