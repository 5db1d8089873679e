package com.obmenix.isxc.util;

/**
 * The name and port of a server.
 */
public class Host {

    /**
     * Neither value is checked: the name may be null and the port any int, and both stay fixed
     * once built.
     */
    private final String name;
    private final int port;

    /**
     * Constructor for the server with this name and port
     * 
     * @param name
     *            the host name
     * @param port
     *            the port
     */
    public Host(String name, int port) {
        this.name = name;
        this.port = port;
    }

    /**
     * @return the host name
     */
    public String getName() {
        return name;
    }

    /**
     * @return the port
     */
    public int getPort() {
        return port;
    }
}
