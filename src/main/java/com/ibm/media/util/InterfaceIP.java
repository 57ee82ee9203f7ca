/*
 * Holds a network interface name with its IP address, renders them as a short display label, and
 * treats two instances as equal only when both name and IP match.
 */
package com.ibm.media.util;

/**
 * This class encodes the name and the IP of a network interface
 */
public class InterfaceIP {

    private final String name;

    private final String ip;

    public static final int LIMIT = 30;

    public InterfaceIP(final String name, final String ip) {
        this.name = name;
        this.ip = ip;
    }

    @Override
    public String toString() {
        String dots = "";
        if (name.length() > LIMIT)
            dots = "...";
        // A 35-character name shows its first 30 characters, then "...", then the IP in
        // parentheses.
        return getName().substring(0, Math.min(getName().length(), LIMIT)) + dots + "("
                + getIp() + ")";
    }

    public String getIp() {
        return ip;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof InterfaceIP)
            return ((InterfaceIP) obj).getName().equals(name) && ((InterfaceIP) obj).getIp().equals(ip);
        else
            return false;

    }
}
