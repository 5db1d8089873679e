/*
 * Each test starts a fresh in-process HTTP server on a free loopback port that holds two outlets
 * of pdu-1, a rack access lock of rack-1 and an outlet of the bot device bot-1. It points
 * ServerConnectionData at that server, creates the service through its factory, loads the model
 * and registers a listener that writes each callback as one line into told. The tests then drive
 * the service's calls, or add controls and publish events on the EventChannel, and compare the
 * lines in told and the values of the server-held controls. After each test the model is unloaded
 * before the server stops.
 */
package com.obmenix.isxc.device.control.model.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obmenix.isxc.device.control.model.IDeviceControlService;
import com.obmenix.isxc.device.control.model.IDeviceStateControlListener;
import com.obmenix.isxc.device.control.model.internal.requesters.LockDeviceControlsRequester;
import com.obmenix.isxc.login.ServerConnectionData;
import com.netbotz.compress.CompressServer;
import com.netbotz.devicecontrol.model.Control;
import com.netbotz.devicecontrol.model.ControlType;
import com.netbotz.devicecontrol.model.DeviceControlEvent;
import com.netbotz.devicecontrol.model.OutletControl;
import com.netbotz.devicecontrol.model.RackAccessLockControl;
import com.netbotz.devicecontrol.model.StateControl;
import com.netbotz.event.EventChannel;
import com.netbotz.xfer.events.ServerEvent.EventType;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Tests of the device control service, created by its factory, against the compress server stand-in.
 */
public class DeviceControlServiceServerTest {

    /**
     * Both outlets start with status 0 and value 1. These fields are the very objects the server
     * holds and changes on a set request, so reading their values shows what reached the server.
     */
    private final OutletControl outlet1 = new OutletControl("outlet-1", "pdu-1", 0, 1);
    private final OutletControl outlet2 = new OutletControl("outlet-2", "pdu-1", 0, 1);
    /**
     * Lines are added in the order the callbacks arrive. "updated" lines carry the value the
     * control has at that moment, so a switch shows up as "updated outlet-1 0".
     */
    private final List<String> told = new ArrayList<String>();
    private final IDeviceStateControlListener listener = new IDeviceStateControlListener() {
        public void stateControlUpdated(StateControl control) {
            // The cast holds because every control these tests create is an OutletControl or a
            // RackAccessLockControl, and both extend Control.
            told.add("updated " + ((Control) control).getId() + " " + ((Control) control).getValue());
        }

        public void stateControlAdded(StateControl control) {
            told.add("added " + ((Control) control).getId());
        }

        public void stateControlDeleted(StateControl control) {
            told.add("deleted " + ((Control) control).getId());
        }
    };
    private CompressServer server;
    private IDeviceControlService service;

    @BeforeEach
    public void startServerAndLoad() throws IOException {
        server = new CompressServer();
        server.addControl(outlet1, false);
        server.addControl(outlet2, false);
        server.addControl(new RackAccessLockControl("lock-1", "rack-1", 0, 1), false);
        // The bot outlet reuses the id outlet-1 on another device. The true flag marks bot-1 as a
        // bot device, which keeps it out of the controllable outlet devices.
        server.addControl(new OutletControl("outlet-1", "bot-1", 0, 1), true);
        // This must run before loading so that the service reaches this test's server. The port
        // changes on every run because the server binds port 0.
        ServerConnectionData.getInstance().setHost(server.getHost());
        service = (IDeviceControlService) new DeviceControlServiceFactory().create(IDeviceControlService.class, null, null);
        assertTrue(service.loadModel());
        // The listener is added after the controls above were published, so told starts empty;
        // noEventReachesTheServiceAfterUnload depends on that.
        service.addDeviceControlListener(listener);
    }

    @AfterEach
    public void unloadAndStopServer() {
        // noEventReachesTheServiceAfterUnload has already unloaded once, so this second
        // unloadModel call must not throw for that test to pass.
        service.unloadModel();
        server.stop();
    }

    private void switchOutletsOfPdu1Off() {
        List<StateControl> controls = new ArrayList<StateControl>();
        for (Control control : service.getControlsForDevice("pdu-1", ControlType.OutletControl)) {
            controls.add((StateControl) control);
        }
        service.setStateControlsForDevice("pdu-1", controls, 0);
    }

    @Test
    public void loadGetsOutletAndRackAccessDevicesWithoutBots() {
        // pdu-1 is listed once even though it has two outlets, and bot-1 is left out.
        assertEquals(List.of("pdu-1"), service.getControllableOutletDevices());
        assertEquals(List.of("rack-1"), service.getControllableRackAccessDevices());
    }

    @Test
    public void loadFailsWithNoServerListening() {
        server.stop();
        assertFalse(service.loadModel());
    }

    @Test
    public void readsOneTypeOfOneDevice() {
        // Copied into a list so the controls can be read by index; they come back in the order
        // they were added to the server.
        List<Control> outlets = new ArrayList<Control>(service.getControlsForDevice("pdu-1", ControlType.OutletControl));
        assertEquals(2, outlets.size());
        assertEquals("outlet-2", outlets.get(1).getId());
        // A device with no controls of the asked type gives an empty collection, not null.
        assertTrue(service.getControlsForDevice("pdu-1", ControlType.RackAccessLockControl).isEmpty());
    }

    @Test
    public void switchSetsTheServerValuesAndTellsTheListener() {
        switchOutletsOfPdu1Off();
        assertEquals(0, outlet1.getValue());
        assertEquals(0, outlet2.getValue());
        // Each control sent gives one update, and the updates come in the order the controls were
        // sent.
        assertEquals(List.of("updated outlet-1 0", "updated outlet-2 0"), told);
    }

    @Test
    public void scanReportsOnlyTheNamedControls() {
        service.scanControls(new ArrayList<String>(List.of("outlet-2")), "pdu-1");
        // A scan changes no value, so outlet-2 still reports 1, and outlet-1, which was not named,
        // gives no line.
        assertEquals(List.of("updated outlet-2 1"), told);
    }

    @Test
    public void eventsChangeTheControllableListsAndTellTheListener() {
        RackAccessLockControl lock = new RackAccessLockControl("lock-2", "rack-2", 0, 1);
        server.addControl(lock, false);
        // The CREATE event of the new lock adds rack-2 after rack-1 and tells the listener "added
        // lock-2"; removing the lock takes rack-2 out again and gives "deleted lock-2".
        assertEquals(List.of("rack-1", "rack-2"), service.getControllableRackAccessDevices());
        server.removeControl(lock);
        assertEquals(List.of("rack-1"), service.getControllableRackAccessDevices());
        // An outlet on a bot device changes neither the outlet device list nor told.
        server.addControl(new OutletControl("outlet-2", "bot-1", 0, 1), true);
        assertEquals(List.of("pdu-1"), service.getControllableOutletDevices());

        EventChannel.getInstance().publish(new DeviceControlEvent(EventType.UPDATE, new OutletControl("outlet-3", "pdu-1", 0, 1), false, false));
        EventChannel.getInstance().publish(new DeviceControlEvent(EventType.UPDATE, new OutletControl("outlet-4", "pdu-1", 2, 1), false, false));
        // The two published UPDATE events differ only in status: outlet-3 with status 0 gives no
        // line, while outlet-4 with status 2 gives "updated outlet-4 1".
        assertEquals(List.of("added lock-2", "deleted lock-2", "updated outlet-4 1"), told);

        service.removeDeviceControlListener(listener);
        server.addControl(new OutletControl("outlet-1", "pdu-2", 0, 1), false);
        // Once removed, the listener hears nothing: the CREATE of the pdu-2 outlet leaves the
        // count at 3.
        assertEquals(3, told.size());
    }

    @Test
    public void noEventReachesTheServiceAfterUnload() {
        service.unloadModel();
        server.addControl(new OutletControl("outlet-1", "pdu-2", 0, 1), false);
        // After unloading, the device lists keep their loaded content and do not pick up pdu-2.
        assertEquals(List.of("pdu-1"), service.getControllableOutletDevices());
        assertTrue(told.isEmpty());
    }

    @Test
    public void lockedControlKeepsItsValueWhenSet() {
        Map<String, Boolean> lockValues = new HashMap<String, Boolean>();
        lockValues.put("outlet-1", true);
        LockDeviceControlsRequester requester = new LockDeviceControlsRequester(server.getHost(), "pdu-1", lockValues);
        // run() posts the lock request and returns only after the answer arrives, so outlet-1 is
        // locked before the switch below.
        requester.run();
        assertTrue(requester.isSuccess());
        switchOutletsOfPdu1Off();
        // The locked outlet-1 keeps its value 1, while the unlocked outlet-2 still goes to 0.
        assertEquals(1, outlet1.getValue());
        assertEquals(0, outlet2.getValue());
    }
}
