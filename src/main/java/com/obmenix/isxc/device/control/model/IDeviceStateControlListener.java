package com.obmenix.isxc.device.control.model;

import com.netbotz.devicecontrol.model.StateControl;

/**
 * Interface for receiving events regarding state controls.
 */
public interface IDeviceStateControlListener {
    /**
     * Receives the control object carried by the server event itself, not a copy.
     */
    void stateControlUpdated(StateControl control);
    
    void stateControlAdded(StateControl control);
    
    void stateControlDeleted(StateControl control);
}
