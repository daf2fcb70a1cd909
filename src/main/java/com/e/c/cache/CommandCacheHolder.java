/*
 * Process-wide access point to one CommandCacheMap. The static instance is built at class load,
 * and getInstance hands out that map itself. Each instance method forwards to the same map, so
 * every caller shares the same commands.
 */
package com.e.c.cache;

import com.transfer.core.types.BtpCommand;
import com.sdk.command.Command;
import com.sdk.net.socket.Connection;

import java.net.SocketAddress;

/**
 * 命令缓存管理者持有者
 *
 */
public final class CommandCacheHolder implements CommandCache {
    private static final CommandCache instance = new CommandCacheMap();

    public static final CommandCache getInstance() {
        return instance;
    }

    public final void register(SocketAddress socketAddress, Connection conn) {
        instance.register(socketAddress, conn);
    }
    
    public final void removeCommand(SocketAddress socketAddress, int commandId) {
    	instance.removeCommand(socketAddress, commandId);
    }
    public final Command getCommand(SocketAddress socketAddress,int id, BtpCommand type) {
        return instance.getCommand(socketAddress, id, type);
    }

	

}
