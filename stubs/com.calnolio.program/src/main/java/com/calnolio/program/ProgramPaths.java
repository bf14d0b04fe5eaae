// Replacement for com.calnolio.program's ProgramPaths: where the software manager keeps its files.
package com.calnolio.program;

import com.calnolio.file.DirectoryPath;

import java.io.File;
import java.nio.file.Path;

import org.jetbrains.annotations.NotNull;

/**
 * The system properties calnolio.programDirectory and calnolio.programDataDirectory set the two
 * roots; without them the roots follow the operating system.
 */
public final class ProgramPaths {
	
	private static final ProgramPaths INSTANCE = new ProgramPaths();
	
	public final ProgramDirectory programDirectory;
	public final ProgramDataDirectory programDataDirectory;
	
	private ProgramPaths() {
		boolean windows = File.separatorChar == '\\';
		programDirectory = new ProgramDirectory(root("calnolio.programDirectory",
			windows ? Path.of(System.getenv("ProgramFiles"), "CalnoLio") : Path.of("/opt/calnolio")));
		programDataDirectory = new ProgramDataDirectory(root("calnolio.programDataDirectory",
			windows ? Path.of(System.getenv("ProgramData"), "CalnoLio") : Path.of("/var/opt/calnolio")));
	}
	
	private static @NotNull Path root(@NotNull String property, @NotNull Path defaultRoot) {
		String root = System.getProperty(property);
		return root == null ? defaultRoot : Path.of(root);
	}
	
	public static @NotNull ProgramPaths get() {
		return INSTANCE;
	}
	
	/**
	 * The program directory: the computer information and the resources that installed programs share.
	 */
	public static final class ProgramDirectory extends DirectoryPath {
		
		public final DirectoryPath computerDirectory = directoryPathOf("computer");
		public final DirectoryPath resourcesDirectory = directoryPathOf("resources");
		
		private ProgramDirectory(@NotNull Path path) {
			super(path);
		}
	}
	
	/**
	 * The program data directory: one folder an offline installation, the default update directory,
	 * the downloads of an update and the service manager stand-in's records.
	 */
	public static final class ProgramDataDirectory extends DirectoryPath {
		
		public final DirectoryPath offlineProgramRootDirectory = directoryPathOf("offline");
		public final DirectoryPath updateDirectory = directoryPathOf("update");
		public final DirectoryPath downloadDirectory = directoryPathOf("download");
		public final DirectoryPath servicesDirectory = directoryPathOf("services");
		
		private ProgramDataDirectory(@NotNull Path path) {
			super(path);
		}
	}
}
