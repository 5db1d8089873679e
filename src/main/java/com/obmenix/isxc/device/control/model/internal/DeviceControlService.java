/*
 * Keeps track of which devices have controllable outlets or rack access locks, reads and sets
 * their controls on the server, and passes server control events on to registered listeners.
 * loadModel subscribes to the event channel and then fills the two device id collections with one
 * request per control type. After that, incoming events add a device id on CREATE and remove it on
 * DELETE. Every server operation builds a requester for the host held by ServerConnectionData and
 * runs it on the calling thread. unloadModel ends the subscription.
 */
package com.obmenix.isxc.device.control.model.internal;

import com.obmenix.isxc.device.control.model.IDeviceControlService;
import com.obmenix.isxc.device.control.model.IDeviceStateControlListener;
import com.obmenix.isxc.device.control.model.Messages;
import com.obmenix.isxc.device.control.model.internal.requesters.GetControllableDevicesRequester;
import com.obmenix.isxc.device.control.model.internal.requesters.GetDeviceControlsRequester;
import com.obmenix.isxc.device.control.model.internal.requesters.ScanDeviceControlsRequester;
import com.obmenix.isxc.device.control.model.internal.requesters.SetDeviceControlsRequester;
import com.obmenix.isxc.device.model.device.IDeviceService;
import com.obmenix.isxc.login.ServerConnectionData;
import com.obmenix.isxc.permissions.model.IPermissionsService;
import com.obmenix.isxc.services.AbstractStartupService;
import com.netbotz.devicecontrol.model.Control;
import com.netbotz.devicecontrol.model.ControlType;
import com.netbotz.devicecontrol.model.DeviceControlEvent;
import com.netbotz.devicecontrol.model.OutletControl;
import com.netbotz.devicecontrol.model.RackAccessLockControl;
import com.netbotz.devicecontrol.model.StateControl;
import com.netbotz.event.EventChannel;
import com.netbotz.event.EventChannelListener;
import com.netbotz.xfer.events.ServerEvent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

/**
 * Main class of the device control model
 */
public class DeviceControlService extends AbstractStartupService implements IDeviceControlService, EventChannelListener {
    
    /**
     * Starts empty and is replaced by the requester's list only when the startup request succeeds,
     * so a failed load leaves it empty; handleEventChannel changes it in place afterwards.
     */
    private Collection<String> controllableOutletDevices = new ArrayList<String>();
    private Collection<String> controllableRackAccessDevices = new ArrayList<String>();
    /**
     * A plain list, so adding the same listener twice makes it notified twice per event, and one
     * remove drops only one occurrence.
     */
    private final Collection<IDeviceStateControlListener> listeners = new ArrayList<IDeviceStateControlListener>();
    
    /*
     * (non-Javadoc)
     * @see com.obmenix.isxc.services.IStartupService#getTaskMessage()
     */
    @Override
    public String getTaskMessage() {
        return Messages.loadingDeviceControlsMessage;
    }
    
    /*
     * (non-Javadoc)
     * @see com.obmenix.isxc.services.IStartupService#hasPermission()
     */
    @Override
    public boolean hasPermission() {
        // Looked up from the model dependencies; loadAfter names IPermissionsService as a model
        // this one loads after.
        IPermissionsService permissionsService = 
                (IPermissionsService) getModelDependencies().get(IPermissionsService.class);
        
        return permissionsService.hasPermission("com.obmenix.isxc.device.model.deviceViewAndControlVerifier", new HashMap<>(1));
    }
    
    /*
     * (non-Javadoc)
     * @see com.obmenix.isxc.services.IStartupService#loadModel()
     */
    @Override
    public boolean loadModel() {
        // Subscribing comes before the requests, and unloadModel undoes it.
        EventChannel.getInstance().subscribe(this);
        return requestControllableDevices();
    }
    
    
    /**
     * Returns true only when both requests succeed, for example false when the outlet request
     * succeeds and the rack access request fails; the second request runs either way.
     */
    private boolean requestControllableDevices() {
        
        boolean result;
        
        // Left null, so the requester adds no nbDeviceID parameters and the request is not
        // narrowed to particular devices.
        Collection<String> deviceIds = null;
        // The three-argument constructor leaves bots out of the request.
        GetControllableDevicesRequester gcdr = new GetControllableDevicesRequester(ServerConnectionData.getInstance().getHost(), ControlType.OutletControl, deviceIds);
        gcdr.run();
        result = gcdr.isSuccess();
        if (gcdr.isSuccess()) {
            controllableOutletDevices = gcdr.getControllableDevices();
        }
        
        GetControllableDevicesRequester gcdr2 = new GetControllableDevicesRequester(ServerConnectionData.getInstance().getHost(), ControlType.RackAccessLockControl, deviceIds);
        gcdr2.run();
        // The plain & keeps both results in the outcome; it is evaluated after the second run has
        // already happened.
        result = result & gcdr2.isSuccess();
        if (gcdr2.isSuccess()) {
            controllableRackAccessDevices = gcdr2.getControllableDevices();
        }
        return result;
    }

    /*
     * (non-Javadoc)
     * @see com.obmenix.isxc.services.IStartupService#unloadModel()
     */
    @Override
    public void unloadModel() {
        EventChannel.getInstance().unsubscribe(this);
    }
    
    /*
     * (non-Javadoc)
     * @see com.obmenix.isxc.services.IStartupService#loadAfter()
     */
    @Override
    public List<Class> loadAfter() {
        List<Class> models = new ArrayList<Class>();
        models.add(IDeviceService.class);
        models.add(IPermissionsService.class);
        return models;
    }
    
    /*
     * (non-Javadoc)
     * @see com.obmenix.isxc.device.control.model.IDeviceControlService#getControllableOutletDevices()
     */
    @Override
    public Collection<String> getControllableOutletDevices() {
        // Returns the live collection rather than a copy, so callers see later changes made by
        // event handling.
        return controllableOutletDevices;
    }
    
    /*
     * (non-Javadoc)
     * @see com.obmenix.isxc.device.control.model.IDeviceControlService#getControllableRackAccessDevices()
     */
    @Override
    public Collection<String> getControllableRackAccessDevices() {
        return controllableRackAccessDevices;
    }
    
    /*
     * (non-Javadoc)
     * @see com.obmenix.isxc.device.control.model.IDeviceControlService#getControlsForDevice(java.lang.String, com.netbotz.devicecontrol.model.ControlType)
     */
    @Override
    public Collection<Control> getControlsForDevice(String id, ControlType type) {
        // Blocks until the request completes; the result is null when the reply did not
        // deserialize to a List.
        GetDeviceControlsRequester gdcr = new GetDeviceControlsRequester(ServerConnectionData.getInstance().getHost(), id, type);
        gdcr.run();
        return gdcr.getControls();
    }
    
    /*
     * (non-Javadoc)
     * @see com.obmenix.isxc.device.control.model.IDeviceControlService#setStateControlsForDevice(java.lang.String, java.util.Collection, int)
     */
    @Override
    public void setStateControlsForDevice(String id, Collection<StateControl> controls, int command) {
        // Only outlet and rack access lock controls are sent; any other StateControl in the
        // argument is skipped. An empty input still sends a request with an empty list.
        List<Control> controlList = new ArrayList<Control>();
        for (StateControl control : controls) {
            // The command is written into the caller's own control objects through setSetToValue
            // before they are sent.
            if (control instanceof OutletControl) {
                ((OutletControl)control).setSetToValue(command);
                controlList.add((OutletControl) control);
            } else if (control instanceof RackAccessLockControl) {
                ((RackAccessLockControl)control).setSetToValue(command);
                controlList.add((RackAccessLockControl) control);
            }
        }
        
        SetDeviceControlsRequester sdcr = new SetDeviceControlsRequester(ServerConnectionData.getInstance().getHost(), id, controlList);
        sdcr.run();
    }
    
    /*
     * (non-Javadoc)
     * @see com.obmenix.isxc.device.control.model.IDeviceControlService#scanControls(java.util.List, java.lang.String)
     */
    @Override
    public void scanControls(List<String> controlIds, String deviceId) {
        // The requester takes the device id before the control ids, the reverse of this method's
        // parameter order.
        ScanDeviceControlsRequester sdcr = new ScanDeviceControlsRequester(ServerConnectionData.getInstance().getHost(), deviceId, controlIds);
        sdcr.run();
    }
    
    /*
     * (non-Javadoc)
     * @see com.obmenix.isxc.device.control.model.IDeviceControlService#addDeviceControlListener(IDeviceStateControlListener)
     */
    @Override
    public void addDeviceControlListener(IDeviceStateControlListener listener) {
        listeners.add(listener);
    }
    
    /*
     * (non-Javadoc)
     * @see com.obmenix.isxc.device.control.model.IDeviceControlService#removeDeviceControlListener(IDeviceStateControlListener)
     */
    @Override
    public void removeDeviceControlListener(IDeviceStateControlListener listener) {
        listeners.remove(listener);
    }
    
    /*
     * (non-Javadoc)
     * @see com.netbotz.event.EventChannelListener#handleEvent(com.netbotz.xfer.events.ServerEvent)
     */
    @Override
    public void handleEvent(ServerEvent event) {
        // Any other kind of server event on the channel is ignored.
        if (event instanceof DeviceControlEvent) {
            handleEventChannel((DeviceControlEvent) event);
        }
    }
    
    private void handleEventChannel(DeviceControlEvent event) {
        // Events for bot controls change no state and reach no listener.
        if (!event.isBotControl()) {
            if (event.getControl() instanceof OutletControl) {
                if (event.getEventType() == ServerEvent.EventType.CREATE) {
                    
                    // The check keeps each device id in the collection at most once, even when
                    // several controls on one device are created.
                    if (!controllableOutletDevices.contains(event.getControl().getDeviceID())) {
                        controllableOutletDevices.add(event.getControl().getDeviceID());
                    }
                    
                    for (IDeviceStateControlListener listener : listeners) {
                        listener.stateControlAdded((OutletControl) event.getControl());
                    }
                } else
                
                if (event.getEventType() == ServerEvent.EventType.UPDATE) {
    
                    // Notify on value updates and on status codes 3, 1 and 2
                    if (event.isValUpdate() || event.getControl().getStatus() == 3 || event.getControl().getStatus() == 1 || event.getControl().getStatus() == 2) {
                        // An UPDATE that is neither a value update nor one of those three status
                        // codes reaches no listener.
                        for (IDeviceStateControlListener listener : listeners) {
                            listener.stateControlUpdated((OutletControl) event.getControl());
                        }
                    }
                } else 
                    
                if (event.getEventType() == ServerEvent.EventType.DELETE) {
                
                    // The device id is removed when any one of its controls is deleted.
                    if (controllableOutletDevices.contains(event.getControl().getDeviceID())) {
                        controllableOutletDevices.remove(event.getControl().getDeviceID());
                    }
                    
                    for (IDeviceStateControlListener listener : listeners) {
                        listener.stateControlDeleted((OutletControl) event.getControl());
                    }
                }
            }
            
            // Handled the same way as outlet controls, but against the rack access device
            // collection.
            if (event.getControl() instanceof RackAccessLockControl) {
                if (event.getEventType() == ServerEvent.EventType.CREATE) {
                    
                    if (!controllableRackAccessDevices.contains(event.getControl().getDeviceID())) {
                        controllableRackAccessDevices.add(event.getControl().getDeviceID());
                    }
                    
                    for (IDeviceStateControlListener listener : listeners) {
                        listener.stateControlAdded((RackAccessLockControl) event.getControl());
                    }
                } else
                
                if (event.getEventType() == ServerEvent.EventType.UPDATE) {
    
                    // Notify on value updates and on status codes 3, 1 and 2
                    if (event.isValUpdate() || event.getControl().getStatus() == 3 || event.getControl().getStatus() == 1 || event.getControl().getStatus() == 2) {
                        for (IDeviceStateControlListener listener : listeners) {
                            listener.stateControlUpdated((RackAccessLockControl) event.getControl());
                        }
                    }
                } else 
                    
                if (event.getEventType() == ServerEvent.EventType.DELETE) {
                
                    if (controllableRackAccessDevices.contains(event.getControl().getDeviceID())) {
                        controllableRackAccessDevices.remove(event.getControl().getDeviceID());
                    }
                    
                    for (IDeviceStateControlListener listener : listeners) {
                        listener.stateControlDeleted((RackAccessLockControl) event.getControl());
                    }
                }
            }
        }
    }
}
