package com.obmenix.isxc.device.control.model.internal.requesters;

import com.obmenix.isxc.util.Host;
import com.netbotz.devicecontrol.model.ControlType;
import com.netbotz.net.url.HttpHints;
import com.netbotz.request.AbstractXmlServerRequester;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.Collection;
import java.util.List;

/**
 * An AbstractXmlServerRequester used to get controllable device information from the compress server
 */
public class GetControllableDevicesRequester extends AbstractXmlServerRequester {

    /**
     * This is the device IDs returned from the server.
     */
    private List<String> _deviceIDs;

    /**
     * The control type to get from the server
     */
    private ControlType _controlType;

    /**
     * Whether bots are included in the request.
     */
    private boolean _botsIncluded;

    /**
     * Set of device ids used when asking for permission to get device info for a set of ids.
     */
    private Collection<String> deviceIdsForPermission;
    
    /**
     * Constructor that will use this host, get this control type from the devices, and will not include bots
     */
    public GetControllableDevicesRequester(Host host, ControlType type, final Collection<String> deviceIds) {
        // Bots are left out when this constructor is used.
        this(host, type, deviceIds, false);
    }

    /**
     * Constructor that will use this host, get this control type from the devices, and will include bots if requested
     * 
     * @param host
     *            the server host
     * @param type
     *            the control type
     * @param deviceIds
     *            the device ids used for the permission check, may be null
     * @param areBotsIncluded
     *            whether bots are included
     */
    public GetControllableDevicesRequester(Host host, ControlType type, final Collection<String> deviceIds, boolean areBotsIncluded) {
        super(host, "/nbc/compress/devicecontrol/get/devices");
        _controlType = type;
        _botsIncluded = areBotsIncluded;
        deviceIdsForPermission = deviceIds;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.netbotz.request.AbstractXmlServerRequester#handleXmlResult(java.io.ObjectInputStream)
     */
    @Override
    protected void handleXmlResult(ObjectInputStream input) throws ClassNotFoundException, IOException {
        // Anything other than a List leaves the id list unchanged. getControllableDevices
        // therefore returns null after a failed or unexpected reply. Element types are not checked
        // here.
        Object o = input.readObject();
        if (o instanceof List) {
            _deviceIDs = (List<String>) o;
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.netbotz.request.AbstractServerRequester#decorateHttpHints(com.netbotz.net.url.HttpHints)
     */
    @Override
    protected HttpHints decorateHttpHints(HttpHints h) throws IOException {
        HttpHints hints = super.decorateHttpHints(h);

        // Set forth what we want the CompressServerCgi to return
        hints.addParameter("controlType", objectToXml(_controlType));
        hints.addParameter("areBotsIncluded", objectToXml(_botsIncluded));
        // A null id set sends no nbDeviceID parameter. Otherwise the parameter is repeated once
        // per id, e.g. three ids give three nbDeviceID entries.
        if (deviceIdsForPermission != null) {
            for (String device : deviceIdsForPermission) {
                hints.addParameter("nbDeviceID", device);
            }
        }
        return hints;
    }

    /**
     * @return the returned list of controllable device IDs.
     */
    public List<String> getControllableDevices() {
        return _deviceIDs;
    }

}
