/*
 * Parses a server address and token: jser holds the host and port joined by a colon, and tk holds
 * the token. cn and ct must exist but are not kept. getHost and getPort split the stored text on
 * every call.
 */
package com.e.c.protocol.message;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:{"cn":"","ct":"","jser":"203.0.113.10:10070","tk":"..."}
 */
public final class HostInfo {
    public HostInfo() {
    }

    public HostInfo(final JSONObject json) throws JSONException {
        this.hostPort = json.getString("jser");
        this.token = json.getString("tk");
        json.getString("cn");
        json.getString("ct");
    }

    /**
     * ip:port
     */
    private String hostPort;

    /**
     * Takes the part before the first colon, so "abc:80" gives "abc". A null value, as after the
     * no-argument constructor, gives an empty string.
     */
    public final String getHost() {
        String host = this.hostPort;
        if (host != null && host.split(":") != null)
            host = this.hostPort.split(":")[0];
        else host = "";

        return host;

    }

    /**
     * Parses the part after the first colon, so "abc:80" gives 80, and a null value gives 0. The
     * text must contain a colon followed by digits, otherwise an exception is thrown.
     */
    public final int getPort() {
        String port = this.hostPort;
        if (port != null && port.split(":") != null)
            port = this.hostPort.split(":")[1];
        else port = "0";
        return Integer.parseInt(port);
    }

    /**
     * token
     */
    private String token;

    public final String getToken() {
        return this.token;
    }
}
