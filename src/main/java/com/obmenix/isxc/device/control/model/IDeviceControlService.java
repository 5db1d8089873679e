package com.obmenix.isxc.device.control.model;

import com.obmenix.isxc.services.IStartupService;
import com.netbotz.devicecontrol.model.Control;
import com.netbotz.devicecontrol.model.ControlType;
import com.netbotz.devicecontrol.model.StateControl;

import java.util.Collection;
import java.util.List;

/**
 * Public interface to the device control model.
 * <p>
 * This model retrieves and can set the hardware controls present on certain
 * types of devices.
 */
public interface IDeviceControlService extends IStartupService {

    /**
     * Gets the controllable device outlets. The ids of all of the device
     * outlets which are currently controllable is returned.
     * 
     * @return The collection of ids of controllable devices
     */
    Collection<String> getControllableOutletDevices();

    /**
     * Gets the controllable rack access lock devices. The ids of all of the devices
     * with a rack access lock which are currently controllable is returned.
     * 
     * @return The collection of ids of controllable devices
     */
    Collection<String> getControllableRackAccessDevices();

    /**
     * Gets the controls for the device with the specified id. The controls
     * returned will be of the specified control type.
     * 
     * @param id
     *            the string identifying the device
     * @param type
     *            the control type
     * @return a collection of controls applicable to both the request
     *         device id and the requested control type
     */
    Collection<Control> getControlsForDevice(String id, ControlType type);

    /**
     * Sets the state of the passed controls for the device with the specified
     * id.
     * 
     * @param id
     *            the string identifying the device
     * @param controls
     *            the StateControl instances to set
     * @param command
     *            the command to send
     */
    void setStateControlsForDevice(String id, Collection<StateControl> controls, int command);

    /**
     * Sends a scan request command for the controls specified.
     * 
     * @param controlIds
     *            the list of control ids
     * @param deviceId
     *            the id of the device on which the passed controls live
     */
    void scanControls(List<String> controlIds, String deviceId);
    
    
    /**
     * Adds a device control listener.
     * 
     * @param listener
     *            the device control listener to add
     */
    void addDeviceControlListener(IDeviceStateControlListener listener);

    
    /**
     * Removes a device control listener.
     * 
     * @param listener
     *            the device control listener to remove
     */
    void removeDeviceControlListener(IDeviceStateControlListener listener);
}
