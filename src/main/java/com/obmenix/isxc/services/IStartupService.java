package com.obmenix.isxc.services;

import java.util.List;

/**
 * Interface of a service which the client program loads at startup.
 */
public interface IStartupService {

    /**
     * Gets the message to display while this service loads.
     * 
     * @return the text of the task message
     */
    String getTaskMessage();

    /**
     * Tells whether the current user may use this service.
     * 
     * @return true if the user has permission
     */
    boolean hasPermission();

    /**
     * Loads the model of this service.
     * 
     * @return true if the model was loaded
     */
    boolean loadModel();

    /**
     * Unloads the model of this service.
     */
    void unloadModel();

    /**
     * Gets the services which must be loaded before this one.
     * 
     * @return the list of service interfaces
     */
    List<Class> loadAfter();
}
