package com.obmenix.isxc.permissions.model;

import java.util.Map;

/**
 * Public interface to the permissions model.
 */
public interface IPermissionsService {

    /**
     * Tells whether the current user has a permission.
     * 
     * @param verifierId
     *            the id of the permission verifier
     * @param context
     *            the values the verifier needs
     * @return true if the permission is granted
     */
    boolean hasPermission(String verifierId, Map<String, Object> context);
}
