package com.calnolio.lnswmgr_admin._internal;

import java.util.Collections;
import java.util.Set;

import org.jetbrains.annotations.Nullable;

/**
 * Set.of rejects duplicate elements, so repeating an argument in one set makes class
 * initialization fail.
 */
public enum CommandType
{
	CREATECOMPUTERLN1("createcomputerln1", Set.of()),
	CLEANUP_RESOURCES("cleanupResources", Set.of()),
	INITPROGRAM("initProgram", Set.of(CommandArgument.INSTALLATION_ID, CommandArgument.INSTALLATION_NAME, CommandArgument.INSTALLATION_PARAM, CommandArgument.INSTALLATION_TYPE)),
	INSTALL_SERVICE("installService", Set.of(CommandArgument.INSTALLATION_ID, CommandArgument.START_TYPE), Set.of(CommandArgument.START)),
	UNINSTALL_SERVICE("uninstallService", Set.of(CommandArgument.INSTALLATION_ID)),
	START_SERVICE("startService", Set.of(CommandArgument.INSTALLATION_ID)),
	STOP_SERVICE("stopService", Set.of(CommandArgument.INSTALLATION_ID)),
	RESTART_SERVICE("restartService", Set.of(CommandArgument.INSTALLATION_ID)),
	EXECUTE_UPDATE("executeUpdate", Set.of(), Set.of(CommandArgument.UPDATE_FILE)),
	EXECUTE_UPDATE_FROM_DOWNLOAD("executeUpdateFromDownload", Set.of(CommandArgument.INSTALLATION_ID));

	public final String command;
	public final Set<CommandArgument> arguments;
	public final Set<CommandArgument> optionalArguments;

	/**
	 * Absent optional arguments become an empty set, so callers never see null here.
	 */
	CommandType(String str, Set<CommandArgument> args, @Nullable Set<CommandArgument> optionalArgs)
	{
		this.command = str;
		this.arguments = args;
		this.optionalArguments = optionalArgs == null ? Collections.emptySet() : optionalArgs;
	}

	CommandType(String str, Set<CommandArgument> args)
	{
		this(str, args, null);
	}

	/**
	 * Matching is exact and case-sensitive. Returns null for unknown commands, which Command.parse
	 * reports as an error.
	 */
	@Nullable
	public static CommandType fromString(String str)
	{
		for (CommandType commandType : CommandType.values())
		{
			if (commandType.command.equals(str))
			{
				return commandType;
			}
		}

		return null;
	}

}
