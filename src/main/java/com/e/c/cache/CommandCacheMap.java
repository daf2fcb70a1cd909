/*
 * Keeps one SessionCommands per remote address in a concurrent map. register must run for an
 * address before getCommand or removeCommand, which look the address up and delegate by id.
 */
package com.e.c.cache;

import com.transfer.core.types.BtpCommand;
import com.sdk.command.Command;
import com.sdk.net.socket.Connection;

import java.net.SocketAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 基于ConcurrentHashMap
 *
 */
public final class CommandCacheMap implements CommandCache {

    private final Map<SocketAddress, SessionCommands> commandsByAddress=new ConcurrentHashMap<SocketAddress, SessionCommands>();

    public CommandCacheMap() {
    	
    }

    /**
     * Precondition: the address was registered; otherwise the lookup yields null and the call
     * throws NullPointerException.
     */
    public final Command getCommand(SocketAddress socketAddress, int id, BtpCommand type) {
        return commandsByAddress.get(socketAddress).getCommand(id, type);
    }
    public final void removeCommand(SocketAddress socketAddress, int commandId){
    	commandsByAddress.get(socketAddress).removeCommand(commandId);
    }
    
    /**
     * Synchronized so the contains-then-put pair is atomic; a repeated register for a known
     * address keeps the existing SessionCommands and ignores the new connection.
     */
    public final synchronized void register(SocketAddress socketAddress, Connection connection) {
    	if(!commandsByAddress.containsKey(socketAddress)){
    		SessionCommands sessionCommand=new SessionCommands(connection);
    		commandsByAddress.put(socketAddress, sessionCommand);
    	}
    }
    
    
}
