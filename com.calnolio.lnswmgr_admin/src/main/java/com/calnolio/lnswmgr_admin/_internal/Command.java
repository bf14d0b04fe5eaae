/*
 * Parses command-line words into a command type plus a map of its arguments, logging each problem
 * it finds. The first word selects the CommandType, and words starting with '-' become arguments.
 * A Command is returned only when every required argument is present and every present argument
 * has, or lacks, a value as its CommandArgument demands.
 */
package com.calnolio.lnswmgr_admin._internal;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class Command
{
	private final CommandType type;
	private final Map<CommandArgument, String> arguments;

	// A Command instance may only be constructed from within the parse
	// method, which guarantees correctness of its fields
	private Command(CommandType type, Map<CommandArgument, String> arguments)
	{
		this.type = type;
		this.arguments = arguments;
	}

	/**
	 * Returns empty when there are no words, when the command is unknown, or when any argument
	 * check fails. Unknown or disallowed arguments only cause a warning and are dropped.
	 */
	public static Optional<Command> parse(String[] args)
	{
		if (args.length == 0)
		{
			logger.error("Arguments may not be empty.");
			return Optional.empty();
		}

		CommandType type;
		{
			String commandString = args[0];
			type = CommandType.fromString(commandString);
			if (type == null)
			{
				logger.error(String.format("'%s' is not a valid command.", commandString));
				return Optional.empty();
			}
		}

		final Map<CommandArgument, String> arguments = new HashMap<>();
		// Each '-name=value' word is split at the first '=', so '-path=a=b' gives name 'path' and
		// value 'a=b', while '-force' gives a null value. A repeated name keeps its last value,
		// and words without a leading '-' are ignored here.
		Arrays.stream(args)
			.filter(s -> s.startsWith("-"))
			.map(s -> s.substring(1).split("=", 2))
			.filter(option -> option.length == 2 || option.length == 1)
			.map(split -> new Object()
			{
				CommandArgument commandArgument = CommandArgument.fromString(split[0]);
				String rawName = split[0];
				String value = split.length == 1 ? null : split[1];
			})
			.filter(option -> {
				boolean valid = (option.commandArgument != null &&
							  (type.arguments.contains(option.commandArgument) ||
							  type.optionalArguments.contains(option.commandArgument)));
				if (!valid)
				{
					logger.warn(String.format("Unmatched argument '%s'", option.rawName));
				}

				return valid;
			})
			.forEach(option -> arguments.put(option.commandArgument, option.value));

		// Holds because the map is keyed by CommandArgument and only arguments listed for the type
		// survive the filter.
		assert (arguments.size() <= type.arguments.size() + type.optionalArguments.size());

		// Checks keep going after a failure so that every problem is logged in one run.
		boolean hasAllArguments = true;
		for (CommandArgument commandArgument : type.arguments)
		{
			if (!arguments.containsKey(commandArgument))
			{
				logger.error(String.format("Missing argument '%s'", commandArgument.getArgumentString()));
				hasAllArguments = false;
			}

			hasAllArguments &= validateArgument(arguments, commandArgument);
		}
		for (CommandArgument commandArgument : type.optionalArguments)
		{
			if (arguments.containsKey(commandArgument))
			{
				hasAllArguments &= validateArgument(arguments, commandArgument);
			}
		}

		return hasAllArguments ? Optional.of(new Command(type, arguments)) : Optional.empty();
	}

	public CommandType getType()
	{
		return type;
	}

	public String getArgument(CommandArgument commandArgument)
	{
		return arguments.get(commandArgument);
	}

	public boolean containsCommandArgument(CommandArgument commandArgument)
	{
		return this.arguments.keySet().contains(commandArgument);
	}

	/**
	 * An argument that takes a value must have a non-null one, and a flag must have none; for
	 * example, '-force=yes' given for a flag fails as an unexpected value.
	 */
	private static boolean validateArgument(Map<CommandArgument, String> arguments, CommandArgument commandArgument)
	{
		if (commandArgument.hasValue() && null == arguments.get(commandArgument))
		{
			logger.error(String.format("Missing value for argument '%s'", commandArgument.getArgumentString()));
			return false;
		}
		else if (!commandArgument.hasValue() && null != arguments.get(commandArgument))
		{
			logger.error(String.format("Unexpected value for argument '%s'", commandArgument.getArgumentString()));
			return false;
		}
		else
		{
			return true;
		}
	}

	private static final Logger logger = LogManager.getLogger();
}
