/*
 * Creates the service as the client program does, with no server and no loaded model, and checks
 * what the factory returns, the task message, how hasPermission defers to the permissions service,
 * and the load order. The permission test puts lambdas straight into the dependency map that the
 * loading program would otherwise fill.
 */
package com.obmenix.isxc.device.control.model.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obmenix.isxc.device.control.model.IDeviceControlService;
import com.obmenix.isxc.device.model.device.IDeviceService;
import com.obmenix.isxc.permissions.model.IPermissionsService;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Tests of the device control service, created as the client program creates it.
 */
public class DeviceControlServiceTest {

    /**
     * JUnit makes a new test instance for each test method by default, so every test gets its own
     * service with an empty dependency map.
     */
    private final DeviceControlService service =
            (DeviceControlService) new DeviceControlServiceFactory().create(IDeviceControlService.class, null, null);

    @Test
    public void factoryCreatesOnlyTheDeviceControlService() {
        assertInstanceOf(DeviceControlService.class, service);
        // Any interface other than IDeviceControlService gives null.
        assertNull(new DeviceControlServiceFactory().create(IDeviceService.class, null, null));
    }

    @Test
    public void taskMessageComesFromMessagesProperties() {
        assertEquals("Loading device controls...", service.getTaskMessage());
    }

    @Test
    public void permissionIsWhatThePermissionsServiceAnswersForTheVerifier() {
        List<String> asked = new ArrayList<String>();
        // The lambda returns the result of ArrayList.add, which is true, so it both grants the
        // permission and records the verifier id.
        service.getModelDependencies().put(IPermissionsService.class, (IPermissionsService) (verifierId, context) -> asked.add(verifierId));
        assertTrue(service.hasPermission());
        service.getModelDependencies().put(IPermissionsService.class, (IPermissionsService) (verifierId, context) -> false);
        assertFalse(service.hasPermission());
        // Only one id was recorded, because the second lambda does not record its call.
        assertEquals(List.of("com.obmenix.isxc.device.model.deviceViewAndControlVerifier"), asked);
    }

    @Test
    public void loadsAfterTheDeviceAndPermissionsServices() {
        // assertEquals on lists checks order, so the device service must come before the
        // permissions service.
        assertEquals(List.of(IDeviceService.class, IPermissionsService.class), service.loadAfter());
    }
}
