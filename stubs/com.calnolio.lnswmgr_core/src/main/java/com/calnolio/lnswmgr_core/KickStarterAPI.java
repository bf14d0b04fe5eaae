// Replacement for lnswmgr_core's KickStarterAPI: loads installed programs and reads an update server.
package com.calnolio.lnswmgr_core;

import com.calnolio.base.misc.ProxySettings;
import com.calnolio.lnswmgr_core.util.NewProgramDescriptor;
import com.calnolio.program.ProgramPaths;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

import org.jetbrains.annotations.NotNull;

/**
 * An update server holds, for each program, the file {@code <programID>/newest} with the newest
 * version, and a folder {@code <programID>/<version>/} with that version's program.properties and
 * resource files.
 */
public final class KickStarterAPI {
	
	private KickStarterAPI() {
	}
	
	/**
	 * The program installed in the offline installation's folder.
	 * 
	 * @throws KickStarterException when the folder, or a file the program needs in it, is missing
	 */
	public static @NotNull Program loadProgramFromInstallationID(@NotNull String installationID) throws KickStarterException {
		try {
			return new Program(ProgramPaths.get().programDataDirectory.offlineProgramRootDirectory.directoryPathOf(installationID));
		}
		catch(IOException e) {
			throw new KickStarterException(e);
		}
	}
	
	/**
	 * The newest version of the program on the update server.
	 */
	public static @NotNull String readNewestVersion(@NotNull URL host, @NotNull ProxySettings proxySettings, @NotNull String programID) throws IOException {
		try(InputStream in = openStream(host, proxySettings, programID + "/newest")) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
		}
	}
	
	/**
	 * The program.properties of that version of the program on the update server.
	 */
	public static @NotNull NewProgramDescriptor downloadProgramDescriptor(@NotNull String programID, @NotNull URL host, @NotNull ProxySettings proxySettings, @NotNull String version) throws IOException {
		Properties properties = new Properties();
		try(InputStream in = openStream(host, proxySettings, programID + "/" + version + "/" + NewProgramDescriptor.FILE_NAME)) {
			properties.load(new InputStreamReader(in, StandardCharsets.UTF_8));
		}
		return new NewProgramDescriptor(properties);
	}
	
	/**
	 * Opens the file at the path below the update server's URL.
	 */
	static @NotNull InputStream openStream(@NotNull URL host, @NotNull ProxySettings proxySettings, @NotNull String path) throws IOException {
		String root = host.toExternalForm();
		return new URL(new URL(root.endsWith("/") ? root : root + "/"), path).openConnection(proxySettings.toProxy()).getInputStream();
	}
}
