/*
 * Describes every command the admin tool accepts as a name plus two sets of CommandArgument
 * options: the ones it must carry and the ones it may carry. Lookups go through fromString, and
 * the arguments and optionalArguments sets then tell which options apply to the found type.
 */
package com.calnolio.lnswmgr_admin._internal;

import java.util.Collections;
import java.util.Set;

import org.jetbrains.annotations.Nullable;

/**
 * Each command's name, its required arguments and its optional arguments. Set.of rejects duplicate
 * elements, so repeating an argument in one set makes class initialization fail.
 */
public enum CommandType {
    /**
     * Neither command takes options: the required set is empty, and the two-argument constructor
     * makes the optional set empty too.
     */
    CREATECOMPUTERLN1("createcomputerln1", Set.of()),
    CLEANUP_RESOURCES("cleanupResources", Set.of()),
    INITPROGRAM("initProgram", Set.of(
            CommandArgument.INSTALLATION_ID, CommandArgument.INSTALLATION_NAME,
            CommandArgument.INSTALLATION_PARAM, CommandArgument.INSTALLATION_TYPE)),
    /**
     * START is the only optional option here, and it is a bare flag with no value.
     */
    INSTALL_SERVICE("installService", Set.of(CommandArgument.INSTALLATION_ID, CommandArgument.START_TYPE),
            Set.of(CommandArgument.START)),
    UNINSTALL_SERVICE("uninstallService", Set.of(CommandArgument.INSTALLATION_ID)),
    START_SERVICE("startService", Set.of(CommandArgument.INSTALLATION_ID)),
    STOP_SERVICE("stopService", Set.of(CommandArgument.INSTALLATION_ID)),
    RESTART_SERVICE("restartService", Set.of(CommandArgument.INSTALLATION_ID)),
    /**
     * Nothing is required here, so executeUpdate is valid with or without an update file.
     */
    EXECUTE_UPDATE("executeUpdate", Set.of(), Set.of(CommandArgument.UPDATE_FILE)),
    EXECUTE_UPDATE_FROM_DOWNLOAD("executeUpdateFromDownload", Set.of(CommandArgument.INSTALLATION_ID)),
    /**
     * MIN_MEMORY is optional, while the installation, the maximum memory and the memory type must
     * always be given.
     */
    GENERATE_RAM_SETTINGS("generateRamSettings",
            Set.of(CommandArgument.INSTALLATION_ID, CommandArgument.MAX_MEMORY, CommandArgument.MEMORY_TYPE),
            Set.of(CommandArgument.MIN_MEMORY));

    public final String command;
    public final Set<CommandArgument> arguments;
    /**
     * Never null, because the constructor replaces a null argument with an empty set.
     */
    public final Set<CommandArgument> optionalArguments;

    CommandType(String command, Set<CommandArgument> arguments, @Nullable Set<CommandArgument> optionalArguments) {
        this.command = command;
        this.arguments = arguments;
        this.optionalArguments = optionalArguments == null ? Collections.emptySet() : optionalArguments;
    }

    /**
     * Shorthand for commands without optional options; the null it passes becomes an empty set.
     */
    CommandType(String command, Set<CommandArgument> arguments) {
        this(command, arguments, null);
    }

    /**
     * Exact, case-sensitive match on command; an unknown name, including null, yields null, which
     * Command.parse reports as an error.
     */
    public static @Nullable CommandType fromString(String commandName) {
        // Linear scan in declaration order that returns the first match, so if two constants
        // shared a command string, only the earlier one could be found.
        for (CommandType command : CommandType.values()) {
            if (command.command.equals(commandName)) {
                return command;
            }
        }
        return null;
    }
}
