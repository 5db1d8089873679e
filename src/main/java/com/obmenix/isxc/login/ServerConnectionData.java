package com.obmenix.isxc.login;

import com.obmenix.isxc.util.Host;

/**
 * Holds the server the client is connected to.
 */
public final class ServerConnectionData {

    /**
     * Created when the class loads, so getInstance always returns this same object.
     */
    private static final ServerConnectionData INSTANCE = new ServerConnectionData();

    /**
     * Null until setHost is first called; setHost may also put null back.
     */
    private Host host;

    /**
     * Don't let anyone instantiate this class.
     */
    private ServerConnectionData() {
    }

    /**
     * @return the single instance
     */
    public static ServerConnectionData getInstance() {
        return INSTANCE;
    }

    /**
     * @return the host of the server
     */
    public Host getHost() {
        return host;
    }

    /**
     * Sets the server connected to.
     * 
     * @param host
     *            the host of the server
     */
    public void setHost(Host host) {
        this.host = host;
    }
}
