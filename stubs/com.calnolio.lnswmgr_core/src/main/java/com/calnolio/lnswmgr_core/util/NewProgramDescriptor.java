// Replacement for lnswmgr_core's NewProgramDescriptor: the program.properties of one program version.
package com.calnolio.lnswmgr_core.util;

import com.calnolio.file.DirectoryPath;
import com.calnolio.program.ProgramType;
import com.calnolio.program.SwReleaseId;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import org.jetbrains.annotations.NotNull;

/**
 * Keys: programID, version, programType (a ProgramType name), requiresRootPrivileges (true or
 * false) and resources (the comma-separated names of the program's files in resources/).
 */
public final class NewProgramDescriptor {
	
	public static final String FILE_NAME = "program.properties";
	
	private final Properties properties;
	
	public NewProgramDescriptor(@NotNull Properties properties) {
		this.properties = properties;
	}
	
	/**
	 * Reads program.properties from the directory.
	 */
	public static @NotNull NewProgramDescriptor load(@NotNull DirectoryPath directory) throws IOException {
		return new NewProgramDescriptor(directory.loadProperties(FILE_NAME));
	}
	
	/**
	 * Writes program.properties into the directory.
	 */
	public void save(@NotNull DirectoryPath directory) throws IOException {
		directory.storeProperties(FILE_NAME, properties);
	}
	
	public @NotNull String getProgramID() {
		return properties.getProperty("programID");
	}
	
	public @NotNull SwReleaseId getVersion() {
		return SwReleaseId.of(properties.getProperty("version"));
	}
	
	public @NotNull ProgramType getProgramType() {
		return ProgramType.valueOf(properties.getProperty("programType"));
	}
	
	public boolean isRequiresRootPrivileges() {
		return Boolean.parseBoolean(properties.getProperty("requiresRootPrivileges"));
	}
	
	public @NotNull List<String> getResources() {
		String resources = properties.getProperty("resources", "").trim();
		return resources.isEmpty() ? List.of() : Arrays.asList(resources.split("\\s*,\\s*"));
	}
}
