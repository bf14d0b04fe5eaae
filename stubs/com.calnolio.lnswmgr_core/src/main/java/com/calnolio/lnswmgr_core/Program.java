// Replacement for lnswmgr_core's Program: a program installed in an offline installation's folder.
package com.calnolio.lnswmgr_core;

import com.calnolio.base.misc.ProxySettings;
import com.calnolio.file.DirectoryPath;
import com.calnolio.lnswmgr_core.config.RAMConfig;
import com.calnolio.lnswmgr_core.update.OfflineDirectUpdateHandler;
import com.calnolio.lnswmgr_core.util.NewProgramDescriptor;
import com.calnolio.program.ProgramPaths;
import com.calnolio.program.ProgramType;
import com.calnolio.program.SwReleaseId;
import com.calnolio.program.SwReleaseInfo;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.function.Consumer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The folder {@code <offline>/<installationID>/} holds installation.properties (InstallationInfo),
 * program.properties (NewProgramDescriptor) and jdk.parameters (one JVM option a line); the
 * program's resource files lie in the program directory's resources/.
 */
public final class Program {
	
	private final DirectoryPath installDir;
	private final InstallationInfo installationInfo;
	private NewProgramDescriptor descriptor;
	
	Program(@NotNull DirectoryPath installDir) throws IOException {
		this.installDir = installDir;
		installationInfo = InstallationInfo.fromLocalDirectory(installDir);
		descriptor = NewProgramDescriptor.load(installDir);
	}
	
	public @NotNull DirectoryPath getInstallDir() {
		return installDir;
	}
	
	/**
	 * The name of the installation's folder.
	 */
	public @NotNull String getInstallationID() {
		return installDir.toPath().getFileName().toString();
	}
	
	public boolean isServiceInstallation() {
		return installationInfo.installationType == InstallationType.Service || installationInfo.installationType == InstallationType.UnprivilegedService;
	}
	
	public boolean isRequiresRootPrivileges() {
		return descriptor.isRequiresRootPrivileges();
	}
	
	/**
	 * The update server that the installation was registered with.
	 */
	public @NotNull URL getHost() throws IOException {
		return new URL(installationInfo.host);
	}
	
	public @NotNull String getProgramID() {
		return descriptor.getProgramID();
	}
	
	public @NotNull ProgramType getProgramType() {
		return descriptor.getProgramType();
	}
	
	public @NotNull SwReleaseId getSwReleaseId() {
		return descriptor.getVersion();
	}
	
	public @NotNull SwReleaseInfo getSwReleaseInfo() {
		return new SwReleaseInfo(getSwReleaseId());
	}
	
	/**
	 * The memory settings in the installation's jdk.parameters.
	 */
	public @NotNull RAMConfig getRamConfig() throws IOException {
		return new RAMConfig(installDir.toPath().resolve("jdk.parameters"));
	}
	
	/**
	 * Updates the program to the version of the handler's descriptor: when preUpdate() allows it,
	 * fetches the new resource files from the update server into the download directory, moves them
	 * into resources/, writes the new program.properties and calls postUpdate(). The progress
	 * listener, where given, is told the name of each file before it is fetched.
	 */
	public void update(@Nullable Consumer<String> progressListener, @NotNull OfflineDirectUpdateHandler updateHandler, @NotNull ProxySettings proxySettings) throws KickStarterException, IOException {
		if(!updateHandler.programDuringUpdateHandler.preUpdate()) return;
		
		NewProgramDescriptor newDescriptor = updateHandler.descriptor;
		Path download = ProgramPaths.get().programDataDirectory.downloadDirectory.toPath();
		Path resources = ProgramPaths.get().programDirectory.resourcesDirectory.toPath();
		Files.createDirectories(download);
		Files.createDirectories(resources);
		for(String resource : newDescriptor.getResources()) {
			if(progressListener != null) progressListener.accept(resource);
			try(InputStream in = KickStarterAPI.openStream(updateHandler.host, proxySettings, getProgramID() + "/" + newDescriptor.getVersion() + "/" + resource)) {
				Files.copy(in, download.resolve(resource), StandardCopyOption.REPLACE_EXISTING);
			}
		}
		for(String resource : newDescriptor.getResources())
			Files.move(download.resolve(resource), resources.resolve(resource), StandardCopyOption.REPLACE_EXISTING);
		newDescriptor.save(installDir);
		descriptor = newDescriptor;
		
		updateHandler.programDuringUpdateHandler.postUpdate();
	}
}
