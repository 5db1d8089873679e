package com.obmenix.isxc.device.control.model.internal.requesters;

import com.obmenix.isxc.util.Host;
import com.netbotz.net.url.HttpHints;
import com.netbotz.request.AbstractXmlServerRequester;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.Map;

/**
 * An AbstractXmlServerRequester used to send control lock values to the compress server
 */
public class LockDeviceControlsRequester extends AbstractXmlServerRequester {

    /**
     * The device ID whose controls are locked
     */
    private final String _deviceID;
    
    /**
     * The lock values to send, keyed by string
     */
    private final Map<String, Boolean> _lockValues;

    /**
     * Constructor that will use this host and send these lock values for this device ID
     */
    public LockDeviceControlsRequester(Host host, String deviceID, Map<String, Boolean> lockValues) {
        super(host, "/nbc/compress/devicecontrol/lock/controls");
        _deviceID = deviceID;
        _lockValues = lockValues;
        
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.netbotz.request.AbstractXmlServerRequester#handleXmlResult(java.io.ObjectInputStream)
     */
    @Override
    protected void handleXmlResult(ObjectInputStream input) throws ClassNotFoundException, IOException {
        // Nothing from the reply is kept, so run gives callers no result from the lock request.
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
        // The whole map goes out as a single XML-encoded parameter. The raw device id is sent
        // separately as nbDeviceID.
        hints.addParameter("lockValues", objectToXml(_lockValues));
        hints.addParameter("nbDeviceID", _deviceID);
        return hints;
    }
}
