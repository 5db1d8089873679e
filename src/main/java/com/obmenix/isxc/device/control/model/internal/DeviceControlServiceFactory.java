/*
 * Service factory that creates a new DeviceControlService each time it is asked for
 * IDeviceControlService.
 */
package com.obmenix.isxc.device.control.model.internal;

import com.obmenix.isxc.device.control.model.IDeviceControlService;

import org.eclipse.ui.services.AbstractServiceFactory;
import org.eclipse.ui.services.IServiceLocator;

/**
 * The service factory for the device control model.
 */
public class DeviceControlServiceFactory extends AbstractServiceFactory {

    /* (non-Javadoc)
     * @see org.eclipse.ui.services.AbstractServiceFactory#create(java.lang.Class, org.eclipse.ui.services.IServiceLocator, org.eclipse.ui.services.IServiceLocator)
     */
    @Override
    public Object create(Class serviceInterface, IServiceLocator parentLocator, IServiceLocator locator) {
        // Only exact equality with the interface class matches; a subtype or the implementation
        // class does not.
        if (serviceInterface.equals(IDeviceControlService.class)) {
            return new DeviceControlService();
        }
        // Returning null means this factory provides no other service.
        return null;
    }
}
