// Replacement for com.calnolio.program's SwReleaseId: a program version such as 1.10.2.
package com.calnolio.program;

import java.util.Arrays;

import org.jetbrains.annotations.NotNull;

/**
 * Versions compare part by part as numbers, so 1.10 is newer than 1.9; a missing part counts as 0.
 */
public final class SwReleaseId implements Comparable<SwReleaseId> {
	
	private final String version;
	private final int[] parts;
	
	private SwReleaseId(@NotNull String version) {
		this.version = version;
		parts = Arrays.stream(version.split("\\.")).mapToInt(Integer::parseInt).toArray();
	}
	
	/**
	 * @throws NumberFormatException when a part of the version is no number
	 */
	public static @NotNull SwReleaseId of(@NotNull String version) {
		return new SwReleaseId(version.trim());
	}
	
	@Override
	public int compareTo(@NotNull SwReleaseId other) {
		for(int i = 0; i < Math.max(parts.length, other.parts.length); i++) {
			int compared = Integer.compare(i < parts.length ? parts[i] : 0, i < other.parts.length ? other.parts[i] : 0);
			if(compared != 0) return compared;
		}
		return 0;
	}
	
	@Override
	public String toString() {
		return version;
	}
}
