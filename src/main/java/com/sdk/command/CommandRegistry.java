package com.sdk.command;

import com.transfer.core.types.BtpCommand;

import java.util.HashMap;
import java.util.Map;

public final class CommandRegistry {

    private static final Map<BtpCommand, Class<? extends Command>> commands;

    static {
        commands = new HashMap<BtpCommand, Class<? extends Command>>(10);
    }

    public final static void register(BtpCommand type, Class<? extends Command> spec) {
        commands.put(type, spec);
    }

    public final static Command create(BtpCommand type) throws InstantiationException, IllegalAccessException {
        return commands.get(type).newInstance();
    }
}
