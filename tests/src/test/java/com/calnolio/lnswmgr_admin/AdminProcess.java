/*
 * Starts the admin program for the tests, one new JVM for each call of run. The command line
 * points both program roots and the update server URL at folders below one root, so runs that
 * share an AdminProcess also share its files. The module path comes from the system property
 * "modules", which the test run must set. The helper install combines initProgram with writing
 * program.properties, so tests can set up an installation in one call.
 */
package com.calnolio.lnswmgr_admin;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Starts the admin program as the README does, in a JVM of its own, with its program directory,
 * program data directory and update server (a folder) below one root.
 */
final class AdminProcess {
	
	/**
	 * None of these folders is created here; the admin program or the test creates them.
	 */
	final Path programDirectory, programDataDirectory, updateServer;
	
	AdminProcess(@NotNull Path root) {
		programDirectory = root.resolve("program");
		programDataDirectory = root.resolve("data");
		updateServer = root.resolve("server");
	}
	
	/**
	 * The exit code, in the byte that the operating system keeps (-1 stays -1), and the output.
	 */
	record Result(int exitCode, String output) {
	}
	
	@NotNull Result run(String... args) throws IOException, InterruptedException {
		// List.of rejects null elements, so a test run without the system property "modules" fails
		// here with a NullPointerException.
		List<String> command = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
			"-Dcalnolio.programDirectory=" + programDirectory,
			"-Dcalnolio.programDataDirectory=" + programDataDirectory,
			"-Dcalnolio.lnstore.url=" + updateServer.toUri(),
			"-p", System.getProperty("modules"),
			"-m", "com.calnolio.lnswmgr_admin/com.calnolio.lnswmgr_admin.AdminMain"));
		command.addAll(List.of(args));
		// Standard error is merged into the output, so warnings written there can be asserted too.
		Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
		// All output is read before waitFor. Waiting first could block, because the child process
		// stops once the pipe buffer is full.
		String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		// On Linux, System.exit(-1) reaches the parent as 255, and (byte) 255 is -1 again. On
		// Windows the code is already -1, and the cast leaves it unchanged.
		return new Result((byte) process.waitFor(), output);
	}
	
	@NotNull Path installation(@NotNull String installationID) {
		// The same offline/<id> layout as ProgramDataDirectory.offlineProgramRootDirectory in
		// ProgramPaths.
		return programDataDirectory.resolve("offline").resolve(installationID);
	}
	
	/**
	 * Registers the installation with initProgram and puts program.properties into its folder, as the
	 * offline package does.
	 */
	@NotNull Path install(@NotNull String installationID, @NotNull String installationType, @NotNull String programProperties) throws IOException, InterruptedException {
		// The assertion stops the test at once if registration fails, before the write below can
		// fail on a missing folder.
		assertEquals(0, run("initProgram", "-installationID=" + installationID, "-installationName=Test", "-installationParam=port:80", "-installationType=" + installationType).exitCode);
		// The folder made by initProgram must exist here. The return value is the path of the
		// written program.properties.
		return Files.writeString(installation(installationID).resolve("program.properties"), programProperties);
	}
}
