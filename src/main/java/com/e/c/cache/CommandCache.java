/*
 * Contract for a per-remote-address command store: an address is registered with its connection,
 * then commands are fetched or dropped by numeric id.
 */
package com.e.c.cache;

import com.transfer.core.types.BtpCommand;
import com.sdk.command.Command;
import com.sdk.net.socket.Connection;

import java.net.SocketAddress;

/**
 * 命令缓存接口
 *
 */
public interface CommandCache {
    void register(SocketAddress socketAddress, Connection connection);

    Command getCommand(SocketAddress socketAddress, int commandId, BtpCommand type);
    
    void removeCommand(SocketAddress socketAddress, int commandId);
   
}
