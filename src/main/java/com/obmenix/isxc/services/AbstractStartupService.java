package com.obmenix.isxc.services;

import java.util.HashMap;
import java.util.Map;

/**
 * Base class of the startup services.
 */
public abstract class AbstractStartupService implements IStartupService {

    /**
     * The started services this service depends on, keyed by their interface.
     */
    private final Map<Class, Object> modelDependencies = new HashMap<Class, Object>();

    /**
     * Gets the started services this service depends on. The loading program
     * fills this map.
     * 
     * @return the map of services, keyed by their interface
     */
    public Map<Class, Object> getModelDependencies() {
        // Returns the live map, not a copy, so the loading program puts the started services
        // straight into it; it starts empty.
        return modelDependencies;
    }
}
