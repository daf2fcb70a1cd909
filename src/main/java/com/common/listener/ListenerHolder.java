package com.common.listener;

/**
 * Listeners of the SDK's storage.
 */
public final class ListenerHolder {

    /**
     * Told when the transfer database's schema version changes.
     */
    public interface Listener {
    }
}
