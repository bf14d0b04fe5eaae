package com.calnolio.lnswmgr_admin._internal;

import java.util.Arrays;

/**
 * Named options a command can carry. argumentString is the exact name looked up, and requiresValue
 * false marks a bare flag such as START. Options are given as "-name=value" when a value is
 * required, or as a bare "-name" otherwise.
 */
public enum CommandArgument {
    INSTALLATION_ID("installationID", true),
    INSTALLATION_NAME("installationName", true),
    INSTALLATION_PARAM("installationParam", true),
    INSTALLATION_TYPE("installationType", true),
    START_TYPE("startType", true),
    START("start", false),
    UPDATE_FILE("updateFile", true),
    MAX_MEMORY("maxMemory", true),
    MIN_MEMORY("minMemory", true),
    MEMORY_TYPE("memoryType", true);

    private final String argumentString;
    private final boolean requiresValue;

    CommandArgument(String argumentString, boolean requiresValue) {
        this.argumentString = argumentString;
        this.requiresValue = requiresValue;
    }

    public boolean hasValue() {
        return requiresValue;
    }

    /**
     * Exact, case-sensitive match; an unknown name returns null, so argument strings must stay
     * unique.
     */
    public static CommandArgument fromString(String argumentName) {
        return Arrays.stream(CommandArgument.values())
                .filter(argument -> argument.argumentString.equals(argumentName))
                .findAny().orElse(null);
    }

    public String getArgumentString() {
        return argumentString;
    }
}
