package com.calnolio.lnswmgr_admin._internal;

import java.util.Arrays;

/**
 * Options are given as "-name=value" when a value is required, or as a bare "-name" otherwise.
 */
public enum CommandArgument
{

	INSTALLATION_ID("installationID", true),
	INSTALLATION_NAME("installationName", true),
	INSTALLATION_PARAM("installationParam", true),
	INSTALLATION_TYPE("installationType", true),
	START_TYPE("startType", true),
	START("start", false),
	UPDATE_FILE("updateFile", true);

	private final String argumentString;
	private final boolean valueRequired;

	CommandArgument(String str, boolean hasValue)
	{
		this.argumentString = str;
		this.valueRequired = hasValue;
	}

	public boolean hasValue()
	{
		return valueRequired;
	}

	/**
	 * Matching is exact and case-sensitive. Returns null for unknown names, so argument strings
	 * must stay unique.
	 */
	public static CommandArgument fromString(String str)
	{
		return Arrays.stream(CommandArgument.values())
				.filter(ca -> ca.argumentString.equals(str))
				.findAny()
				.orElse(null);
	}

	public String getArgumentString()
	{
		return this.argumentString;
	}

}
