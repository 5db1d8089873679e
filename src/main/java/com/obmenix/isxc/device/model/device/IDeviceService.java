package com.obmenix.isxc.device.model.device;

/**
 * Public interface to the device model.
 */
public interface IDeviceService {
}
