package com.obmenix.isxc.device.control.model.internal.requesters;

import com.obmenix.isxc.util.Host;
import com.netbotz.devicecontrol.model.Control;
import com.netbotz.net.url.HttpHints;
import com.netbotz.request.AbstractXmlServerRequester;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.List;

/**
 * An AbstractXmlServerRequester used to set control values on the compress server
 */
public class SetDeviceControlsRequester extends AbstractXmlServerRequester {

    /**
     * The device ID on which the controls live
     */
    private final String _deviceID;
    
    /**
     * The list of controls to set values for
     */
    private final List<Control> _controls;

    /**
     * Constructor that will use this host and set these controls on this device ID
     */
    public SetDeviceControlsRequester(Host host, String deviceID, List<Control> controls) {
        super(host, "/nbc/compress/devicecontrol/set/controls");
        _deviceID = deviceID;
        _controls = controls;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.netbotz.request.AbstractXmlServerRequester#handleXmlResult(java.io.ObjectInputStream)
     */
    @Override
    protected void handleXmlResult(ObjectInputStream input) throws ClassNotFoundException, IOException {
        // Nothing from the reply is kept, so callers learn of new control values only through
        // later server events.
        return;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.netbotz.request.AbstractServerRequester#decorateHttpHints(com.netbotz.net.url.HttpHints)
     */
    @Override
    protected HttpHints decorateHttpHints(HttpHints h) throws IOException {
        HttpHints hints = super.decorateHttpHints(h);

        // Set forth what we want the CompressServerCgi to set
        hints.addParameter("deviceID", objectToXml(_deviceID));
        // The controls are encoded with whatever values they hold when the hints are built. Set-to
        // values must therefore be in place before run, as setStateControlsForDevice does.
        hints.addParameter("controls", objectToXml(_controls));
        hints.addParameter("nbDeviceID", _deviceID);
        return hints;
    }
}
