// Replacement for com.calnolio.program's InstallationParameterValue: one parameter of an installation.
package com.calnolio.program;

import org.jetbrains.annotations.NotNull;

public final class InstallationParameterValue {
	
	public final String key;
	public final String value;
	
	private InstallationParameterValue(@NotNull String key, @NotNull String value) {
		this.key = key;
		this.value = value;
	}
	
	public static @NotNull InstallationParameterValue of(@NotNull String key, @NotNull String value) {
		return new InstallationParameterValue(key, value);
	}
}
