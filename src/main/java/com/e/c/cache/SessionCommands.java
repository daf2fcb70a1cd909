/*
 * Holds the commands of one remote session keyed by id. Each command is created through
 * CommandRegistry on first request and dropped by removeCommand, so a later request for the same
 * id starts a fresh command.
 */
package com.e.c.cache;

import com.transfer.core.types.BtpCommand;
import com.sdk.command.Command;
import com.sdk.command.CommandRegistry;
import com.sdk.net.socket.Connection;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 单次会话缓存管理者
 *
 */
public final class SessionCommands {
    private final ConcurrentHashMap<Integer, Command> commandsById = new ConcurrentHashMap<Integer, Command>();

    public SessionCommands(Connection connection) {

    }

    /**
     * Returns the cached command, or null when CommandRegistry.create throws, because the
     * exception is swallowed and nothing is stored.
     */
    private final Command getOrCreate(int id, BtpCommand type) {
        Command command = commandsById.get(id);
        if (command == null) {
            try {
                Command newCommand = CommandRegistry.create(type);
                // Of two threads creating the same id, both go on with the command stored first.
                Command stored = commandsById.putIfAbsent(id, newCommand);

                command = stored != null ? stored : newCommand;
            } catch (Exception ex) {
            }
        }
        return command;
    }

    public final Command getCommand(int id, BtpCommand type) {
        return getOrCreate(id, type);
    }
    public final void removeCommand(int id){
    	commandsById.remove(id);
    }

   
}
