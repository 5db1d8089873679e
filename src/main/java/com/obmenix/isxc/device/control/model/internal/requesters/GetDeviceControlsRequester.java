package com.obmenix.isxc.device.control.model.internal.requesters;

import com.obmenix.isxc.util.Host;
import com.netbotz.devicecontrol.model.Control;
import com.netbotz.devicecontrol.model.ControlType;
import com.netbotz.net.url.HttpHints;
import com.netbotz.request.AbstractXmlServerRequester;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.List;

/**
 * An AbstractXmlServerRequester used to get control information from the compress server
 */
public class GetDeviceControlsRequester extends AbstractXmlServerRequester {

    /**
     * This is the returned list of controls from the server.
     */
    private List<Control> _controls;

    /**
     * The control type to get from the server
     */
    private final ControlType _controlType;

    /**
     * The device ID to get from the server
     */
    private final String _deviceID;
    
    /**
     * Constructor that will use this host and get this control type from this device ID
     */
    public GetDeviceControlsRequester(Host host, String deviceID, ControlType type) {
        super(host, "/nbc/compress/devicecontrol/get/controls");
        _deviceID = deviceID;
        _controlType = type;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.netbotz.request.AbstractXmlServerRequester#handleXmlResult(java.io.ObjectInputStream)
     */
    @Override
    protected void handleXmlResult(ObjectInputStream input) throws ClassNotFoundException, IOException {
        Object o = input.readObject();
        // A reply that is not a List leaves the controls null. getControlsForDevice then passes
        // that null on to its caller.
        if (o instanceof List) {
            _controls = (List<Control>) o;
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
        // The id goes out twice. It is sent XML-encoded as deviceID and raw as nbDeviceID, which
        // is the parameter GetControllableDevicesRequester fills with permission device ids.
        hints.addParameter("deviceID", objectToXml(_deviceID));
        hints.addParameter("nbDeviceID", _deviceID);
        return hints;
    }

    /**
     * @return the returned list of controls.
     */
    public List<Control> getControls() {
        return _controls;
    }

}
