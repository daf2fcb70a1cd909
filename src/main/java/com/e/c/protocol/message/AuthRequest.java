/*
 * Holds the six values that identify a transfer: token, type, host, path, hash and ticket. A
 * TransferRecord keeps one of these, and its toJson reads all six getters under its own keys.
 * Every field except ticket has a setter, so ticket is fixed by the six-argument constructor and
 * stays null after the no-argument one.
 */
package com.e.c.protocol.message;

public final class AuthRequest extends BaseRequest {
    private static final long serialVersionUID = 1L;

    public final String getToken() {
        return this.token;
    }

    public final void setToken(final String value) {
        this.token = value;
    }

    /**
     * 验证token
     */
    private String token;


    public final short getType() {
        return this.type;
    }

    public final void setType(final short value) {
        this.type = value;
    }

    private short type;


    public final String getHost() {
        return this.host;
    }

    public final void setHost(final String value) {
        this.host = value;
    }

    private String host;


    public final String getPath() {
        return this.path;
    }

    public final void setPath(final String value) {
        this.path = value;
    }

    private String path;


    private String hash;

    public final String getHash() {
        return this.hash;
    }

    public final void setHash(final String value) {
        this.hash = value;
    }


    public final String getTicket() {
        return this.ticket;
    }

    private String ticket;

    public AuthRequest() {
    }

    /**
     * Stores all six values as given, with no null or range checks.
     */
    public AuthRequest(String token, short type, String host, String path, String hash, String ticket) {
        this.token = token;
        this.type = type;
        this.host = host;
        this.path = path;
        this.hash = hash;
        this.ticket = ticket;
    }

    @Override
    public final byte[] serialize() {
        return null;
    }
}
