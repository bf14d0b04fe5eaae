// Replacement for lnswmgr_core's RAMConfig: the memory settings in an installation's jdk.parameters.
package com.calnolio.lnswmgr_core.config;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import ln.base_data.num.Int32;

import org.jetbrains.annotations.NotNull;

/**
 * jdk.parameters holds one JVM option a line. The memory lines are -Xms/-Xmx in MB or
 * -XX:InitialRAMPercentage/-XX:MaxRAMPercentage; writing keeps every other line.
 */
public final class RAMConfig {
	
	private static final String MIN_MB = "-Xms", MAX_MB = "-Xmx";
	private static final String MIN_PERCENT = "-XX:InitialRAMPercentage=", MAX_PERCENT = "-XX:MaxRAMPercentage=";
	
	private final Path jdkParameters;
	private final List<String> otherLines = new ArrayList<>();
	private final List<String> memoryLines = new ArrayList<>();
	
	/**
	 * Reads the file; a missing file holds no lines.
	 */
	public RAMConfig(@NotNull Path jdkParameters) throws IOException {
		this.jdkParameters = jdkParameters;
		if(Files.exists(jdkParameters)) {
			for(String line : Files.readAllLines(jdkParameters)) {
				boolean memory = line.startsWith(MIN_MB) || line.startsWith(MAX_MB) || line.startsWith(MIN_PERCENT) || line.startsWith(MAX_PERCENT);
				(memory ? memoryLines : otherLines).add(line);
			}
		}
	}
	
	/**
	 * The minimum the file holds now, in MB or percent as its line gives it; 0 when it holds none.
	 * 
	 * @throws NumberFormatException when that line holds no whole number
	 */
	public int getMinimumMemory() {
		for(String line : memoryLines) {
			if(line.startsWith(MIN_MB)) return Integer.parseInt(line.substring(MIN_MB.length(), line.length() - 1));
			if(line.startsWith(MIN_PERCENT)) return Integer.parseInt(line.substring(MIN_PERCENT.length()));
		}
		return 0;
	}
	
	/**
	 * Sets the memory lines that writeRAMSettingsToJDKParameters writes.
	 * 
	 * @throws RAMConfigException when the minimum is above the maximum, or a percentage above 100
	 */
	public void setCustomMemory(@NotNull Int32 minMemory, @NotNull Int32 maxMemory, @NotNull Type type) throws RAMConfigException {
		if(minMemory.intValue() > maxMemory.intValue())
			throw new RAMConfigException("The minimum memory " + minMemory + " is above the maximum memory " + maxMemory + ".");
		if(type == Type.PERCENT && maxMemory.intValue() > 100)
			throw new RAMConfigException("The memory percentage " + maxMemory + " is above 100.");
		memoryLines.clear();
		if(type == Type.MB) {
			memoryLines.add(MIN_MB + minMemory + "m");
			memoryLines.add(MAX_MB + maxMemory + "m");
		}
		else {
			memoryLines.add(MIN_PERCENT + minMemory);
			memoryLines.add(MAX_PERCENT + maxMemory);
		}
	}
	
	/**
	 * Writes the other lines, then the memory lines, into the file.
	 */
	public void writeRAMSettingsToJDKParameters() throws IOException {
		List<String> lines = new ArrayList<>(otherLines);
		lines.addAll(memoryLines);
		Files.write(jdkParameters, lines);
	}
	
	/**
	 * The unit of the memory values.
	 */
	public enum Type {
		MB,
		PERCENT
	}
	
	/**
	 * Memory values that can't be written.
	 */
	public static final class RAMConfigException extends Exception {
		
		public RAMConfigException(@NotNull String message) {
			super(message);
		}
	}
}
