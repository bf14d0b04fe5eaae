// Replacement for com.calnolio.program's InstallationId: the id that identifies one installation.
package com.calnolio.program;

import com.calnolio.base.scotty.TransporterSettings;
import com.calnolio.file.DirectoryPath;

import java.io.IOException;
import java.util.Properties;
import java.util.UUID;

import org.jetbrains.annotations.NotNull;

public final class InstallationId {
	
	private final UUID id;
	
	private InstallationId(@NotNull UUID id) {
		this.id = id;
	}
	
	/**
	 * A new random id.
	 */
	public static @NotNull InstallationId generate() {
		return new InstallationId(UUID.randomUUID());
	}
	
	/**
	 * Writes the id, with the format version, into the file installation.id of the directory. The
	 * file holds no path, so the program paths don't change it.
	 */
	public void beamToLocalFile(@NotNull ProgramPaths programPaths, @NotNull DirectoryPath directory, @NotNull TransporterSettings.Version version) throws IOException {
		Properties properties = new Properties();
		properties.setProperty("version", version.name());
		properties.setProperty("installationId", id.toString());
		directory.storeProperties("installation.id", properties);
	}
}
