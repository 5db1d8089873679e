/* Stand-in for the client library that the loading program provides. */
package com.netbotz.devicecontrol.model;

/**
 * A hardware control of a device.
 */
public class Control {

    private final String id;
    private final String deviceID;
    private final int status;
    private int value;
    private int setToValue;

    /**
     * Constructor for the control with this id on this device
     */
    public Control(String id, String deviceID, int status, int value) {
        this.id = id;
        this.deviceID = deviceID;
        this.status = status;
        this.value = value;
    }

    public String getId() {
        return id;
    }

    public String getDeviceID() {
        return deviceID;
    }

    public int getStatus() {
        return status;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public int getSetToValue() {
        return setToValue;
    }

    public void setSetToValue(int setToValue) {
        this.setToValue = setToValue;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + " " + deviceID + "/" + id + " value " + value + " status " + status;
    }
}
