package com.obmenix.isxc.device.control.model.internal.requesters;

import com.obmenix.isxc.util.Host;
import com.netbotz.net.url.HttpHints;
import com.netbotz.request.AbstractXmlServerRequester;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.List;

/**
 * An AbstractXmlServerRequester used to request a scan of controls from the compress server
 */
public class ScanDeviceControlsRequester extends AbstractXmlServerRequester {

    /**
     * The device ID on which the controls live
     */
    private final String _deviceID;
    
    /**
     * The ids of the controls to scan
     */
    private final List<String> _controlIDs;
    
    /**
     * Constructor that will use this host and scan these controls on this device ID
     */
    public ScanDeviceControlsRequester(Host host, String deviceID, List<String> controlIDs) {
        super(host, "/nbc/compress/devicecontrol/scan/controls");
        _deviceID = deviceID;
        _controlIDs = controlIDs;
        
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.netbotz.request.AbstractXmlServerRequester#handleXmlResult(java.io.ObjectInputStream)
     */
    @Override
    protected void handleXmlResult(ObjectInputStream input) throws ClassNotFoundException, IOException {
        // Nothing from the reply is kept, so run gives callers no scan results.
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

        // Set forth what we want the CompressServerCgi to scan
        hints.addParameter("deviceID", objectToXml(_deviceID));
        // All control ids go in one XML-encoded list parameter, not one parameter per id as with
        // nbDeviceID in GetControllableDevicesRequester.
        hints.addParameter("controlIDs", objectToXml(_controlIDs));
        hints.addParameter("nbDeviceID", _deviceID);
        return hints;
    }
}
