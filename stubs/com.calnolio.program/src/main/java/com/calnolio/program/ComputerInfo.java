// Replacement for com.calnolio.program's ComputerInfo: this computer's host name and operating system.
package com.calnolio.program;

import com.calnolio.base.misc.OperatingSystem;
import com.calnolio.file.DirectoryPath;
import com.calnolio.file.ShallOverwriteFileCallback;

import java.io.IOException;
import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import org.jetbrains.annotations.NotNull;

public final class ComputerInfo {
	
	private static final String FILE_NAME = "computer.ln1";
	
	private final Properties properties = new Properties();
	
	private ComputerInfo(@NotNull String hostName, @NotNull OperatingSystem operatingSystem) {
		properties.setProperty("hostName", hostName);
		properties.setProperty("operatingSystem", operatingSystem.name());
	}
	
	/**
	 * The information of the computer this program runs on.
	 */
	public static @NotNull ComputerInfo generate() throws IOException {
		return new ComputerInfo(InetAddress.getLocalHost().getHostName(), OperatingSystem.get());
	}
	
	/**
	 * Writes the file computer.ln1 into the directory; the callback decides on an existing file.
	 */
	public void save(@NotNull DirectoryPath directory, @NotNull ShallOverwriteFileCallback callback) throws IOException {
		Path file = directory.toPath().resolve(FILE_NAME);
		if(Files.exists(file) && !callback.shallOverwrite(file)) return;
		directory.storeProperties(FILE_NAME, properties);
	}
}
