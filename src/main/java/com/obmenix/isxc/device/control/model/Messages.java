package com.obmenix.isxc.device.control.model;

import org.eclipse.osgi.util.NLS;

/** Text messages for the device control model */
public final class Messages extends NLS {
    /** Qualified name of message bundle */
    private static final String BUNDLE_NAME = "com.obmenix.isxc.device.control.model.messages"; //$NON-NLS-1$

    /**
     * The text of the message to display when loading the device controls
     */
    public static String loadingDeviceControlsMessage;

    /* Load up all of the message fields when this class is loaded */
    static {
        // Fills each public static String field from the bundle entry whose key equals the field
        // name, so renaming a field loses its text.
        NLS.initializeMessages(BUNDLE_NAME, Messages.class);
    }

    /**
     * Don't let anyone instantiate this class.
     */
    private Messages() {
    }
}
