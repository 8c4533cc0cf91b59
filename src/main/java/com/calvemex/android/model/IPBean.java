/*
 * Has no setters, so both fields come only from a parser. toString prints either field as "null"
 * when it is missing.
 */
package com.calvemex.android.model;

/**
 * Reply of the public-IP lookup: {"ip":"..","location":{...}}. The location is only checked for
 * presence.
 */
public class IPBean {

    private String ip;
    private Object location;

    public String getIp() {
        return ip;
    }

    public Object getLocation() {
        return location;
    }

    @Override
    public String toString() {
        return "IPBean{" +
                "ip='" + ip + '\'' +
                ", location=" + location +
                '}';
    }
}
