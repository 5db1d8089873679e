/*
 * Stand-in for the compress server, a server that commands devices: a plain in-process HTTP server on
 * 127.0.0.1 that holds the controls its caller adds and answers the device control requests from them.
 */
package com.netbotz.compress;

import com.obmenix.isxc.util.Host;
import com.netbotz.devicecontrol.model.Control;
import com.netbotz.devicecontrol.model.ControlType;
import com.netbotz.devicecontrol.model.DeviceControlEvent;
import com.netbotz.event.EventChannel;
import com.netbotz.request.AbstractXmlServerRequester;
import com.netbotz.xfer.events.ServerEvent.EventType;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.thoughtworks.xstream.XStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Answers the device control requests of the client, publishing DeviceControlEvents on the EventChannel.
 */
public class CompressServer {

    private static final String PATH = "/nbc/compress/devicecontrol/";

    private final XStream xstream = AbstractXmlServerRequester.createXStream();
    private final List<Control> controls = new ArrayList<Control>();
    private final Set<String> botDevices = new HashSet<String>();
    private final Set<Control> lockedControls = new HashSet<Control>();
    private final HttpServer server;

    /**
     * Starts the server on 127.0.0.1 and a free port.
     */
    public CompressServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext(PATH, this::handle);
        server.start();
    }

    public Host getHost() {
        return new Host(server.getAddress().getHostString(), server.getAddress().getPort());
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * Adds a control of a bot device or of another device, and publishes its CREATE event.
     */
    public synchronized void addControl(Control control, boolean botDevice) {
        controls.add(control);
        if (botDevice) {
            botDevices.add(control.getDeviceID());
        }
        publish(EventType.CREATE, control);
    }

    /**
     * Removes a control and publishes its DELETE event.
     */
    public synchronized void removeControl(Control control) {
        controls.remove(control);
        publish(EventType.DELETE, control);
    }

    private void publish(EventType type, Control control) {
        EventChannel.getInstance().publish(
                new DeviceControlEvent(type, control, type == EventType.UPDATE, botDevices.contains(control.getDeviceID())));
    }

    /**
     * The control classes are named after their control type.
     */
    private static boolean isOfType(Control control, ControlType type) {
        return control.getClass().getSimpleName().equals(type.name());
    }

    private Object read(Map<String, String> parameters, String name) {
        return parameters.containsKey(name) ? xstream.fromXML(parameters.get(name)) : null;
    }

    private Control find(String deviceID, String controlID) {
        for (Control control : controls) {
            if (control.getDeviceID().equals(deviceID) && control.getId().equals(controlID)) {
                return control;
            }
        }
        return null;
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> parameters = new HashMap<String, String>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] nameAndValue = pair.split("=", 2);
            if (nameAndValue.length == 2) {
                parameters.putIfAbsent(URLDecoder.decode(nameAndValue[0], StandardCharsets.UTF_8),
                        URLDecoder.decode(nameAndValue[1], StandardCharsets.UTF_8));
            }
        }
        String deviceID = (String) read(parameters, "deviceID");
        ControlType type = (ControlType) read(parameters, "controlType");
        List<Object> answer = new ArrayList<Object>();
        switch (exchange.getRequestURI().getPath().substring(PATH.length())) {
        case "get/devices":
            boolean botsIncluded = (Boolean) read(parameters, "areBotsIncluded");
            List<String> deviceIDs = new ArrayList<String>();
            for (Control control : controls) {
                if (isOfType(control, type) && !deviceIDs.contains(control.getDeviceID())
                        && (botsIncluded || !botDevices.contains(control.getDeviceID()))) {
                    deviceIDs.add(control.getDeviceID());
                }
            }
            answer.add(deviceIDs);
            break;
        case "get/controls":
            List<Control> deviceControls = new ArrayList<Control>();
            for (Control control : controls) {
                if (isOfType(control, type) && control.getDeviceID().equals(deviceID)) {
                    deviceControls.add(control);
                }
            }
            answer.add(deviceControls);
            break;
        case "set/controls":
            for (Control sent : (List<Control>) read(parameters, "controls")) {
                Control control = find(deviceID, sent.getId());
                if (control != null && !lockedControls.contains(control)) {
                    control.setValue(sent.getSetToValue());
                    publish(EventType.UPDATE, control);
                }
            }
            break;
        case "scan/controls":
            for (String controlID : (List<String>) read(parameters, "controlIDs")) {
                Control control = find(deviceID, controlID);
                if (control != null) {
                    publish(EventType.UPDATE, control);
                }
            }
            break;
        case "lock/controls":
            for (Map.Entry<String, Boolean> lock : ((Map<String, Boolean>) read(parameters, "lockValues")).entrySet()) {
                Control control = find(deviceID, lock.getKey());
                if (control != null && lock.getValue()) {
                    lockedControls.add(control);
                } else if (control != null) {
                    lockedControls.remove(control);
                }
            }
            break;
        default:
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream output = xstream.createObjectOutputStream(new OutputStreamWriter(bytes, StandardCharsets.UTF_8))) {
            for (Object object : answer) {
                output.writeObject(object);
            }
        }
        exchange.sendResponseHeaders(200, bytes.size());
        try (OutputStream body = exchange.getResponseBody()) {
            bytes.writeTo(body);
        }
    }
}
