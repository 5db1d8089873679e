/*
 * The example start: the loading program's part, which runs the device control service against the
 * compress server stand-in with a few devices of its own.
 */
package com.obmenix.isxc.example;

import com.obmenix.isxc.device.control.model.IDeviceControlService;
import com.obmenix.isxc.device.control.model.IDeviceStateControlListener;
import com.obmenix.isxc.device.control.model.internal.DeviceControlServiceFactory;
import com.obmenix.isxc.login.ServerConnectionData;
import com.obmenix.isxc.permissions.model.IPermissionsService;
import com.obmenix.isxc.services.AbstractStartupService;
import com.netbotz.compress.CompressServer;
import com.netbotz.devicecontrol.model.Control;
import com.netbotz.devicecontrol.model.ControlType;
import com.netbotz.devicecontrol.model.OutletControl;
import com.netbotz.devicecontrol.model.RackAccessLockControl;
import com.netbotz.devicecontrol.model.StateControl;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Starts the compress server stand-in and uses the device control service once through each of its calls.
 */
public class DeviceControlExample {

    public static void main(String[] args) throws IOException {
        CompressServer server = new CompressServer();
        server.addControl(new OutletControl("outlet-1", "pdu-1", 0, 1), false);
        server.addControl(new OutletControl("outlet-2", "pdu-1", 0, 1), false);
        server.addControl(new OutletControl("outlet-1", "pdu-2", 0, 1), false);
        server.addControl(new RackAccessLockControl("lock-1", "rack-1", 0, 1), false);
        server.addControl(new OutletControl("outlet-1", "bot-1", 0, 1), true);
        ServerConnectionData.getInstance().setHost(server.getHost());

        IDeviceControlService service = (IDeviceControlService) new DeviceControlServiceFactory().create(IDeviceControlService.class, null, null);
        ((AbstractStartupService) service).getModelDependencies().put(IPermissionsService.class, (IPermissionsService) (verifierId, context) -> true);
        if (service.hasPermission()) {
            System.out.println(service.getTaskMessage());
            System.out.println("Loaded: " + service.loadModel());
            System.out.println("Outlet devices: " + service.getControllableOutletDevices());
            System.out.println("Rack access devices: " + service.getControllableRackAccessDevices());
            service.addDeviceControlListener(new IDeviceStateControlListener() {
                public void stateControlUpdated(StateControl control) {
                    System.out.println("  updated: " + control);
                }

                public void stateControlAdded(StateControl control) {
                    System.out.println("  added: " + control);
                }

                public void stateControlDeleted(StateControl control) {
                    System.out.println("  deleted: " + control);
                }
            });

            Collection<Control> outlets = service.getControlsForDevice("pdu-1", ControlType.OutletControl);
            System.out.println("Outlets of pdu-1: " + outlets);
            List<StateControl> stateControls = new ArrayList<StateControl>();
            List<String> controlIds = new ArrayList<String>();
            for (Control outlet : outlets) {
                stateControls.add((StateControl) outlet);
                controlIds.add(outlet.getId());
            }
            System.out.println("Switching them off:");
            service.setStateControlsForDevice("pdu-1", stateControls, 0);
            System.out.println("Scanning them:");
            service.scanControls(controlIds, "pdu-1");

            RackAccessLockControl lock = new RackAccessLockControl("lock-1", "rack-2", 0, 1);
            System.out.println("Adding a rack access lock:");
            server.addControl(lock, false);
            System.out.println("Rack access devices: " + service.getControllableRackAccessDevices());
            System.out.println("Removing it:");
            server.removeControl(lock);
            System.out.println("Rack access devices: " + service.getControllableRackAccessDevices());
            service.unloadModel();
        } else {
            System.out.println("No permission to view and control devices");
        }
        server.stop();
    }
}
