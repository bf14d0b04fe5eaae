/*
 * Exercises executeUpdateFromDownload and executeUpdate. The first reads a program's newest
 * version from an update server folder laid out as programID/newest, which names a version
 * directory holding program.properties and the listed resources. The second copies a staged
 * directory tree into the program directory and then deletes the staged tree. Setup publishes
 * version 1.10 of "demo" before each test, and each test then registers the installation it needs.
 * Version order is numeric, so 1.9 is older than 1.10 even though it sorts after 1.10 as text.
 */
package com.calnolio.lnswmgr_admin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * executeUpdateFromDownload from an update server folder, and executeUpdate.
 */
class UpdateJobsTest {
	
	@TempDir
	Path root;
	
	AdminProcess admin;
	
	@BeforeEach
	void layOutUpdateServer() throws Exception {
		admin = new AdminProcess(root);
		// The directory name must match the text in "newest", so "1.10" is written to both.
		Path version = Files.createDirectories(admin.updateServer.resolve("demo/1.10"));
		Files.writeString(admin.updateServer.resolve("demo/newest"), "1.10\n");
		// resources=demo.jar names a file to copy; the file's content "new" is what assertUpdated
		// looks for.
		Files.writeString(version.resolve("program.properties"), program("1.10", "OFFLINE_UPDATABLE_DIRECT") + "resources=demo.jar\n");
		Files.writeString(version.resolve("demo.jar"), "new");
	}
	
	/**
	 * Builds the exact properties text, so unchanged files can be compared whole.
	 */
	private static String program(String version, String programType) {
		return "programID=demo\nversion=" + version + "\nprogramType=" + programType + "\n";
	}
	
	private void assertUpdated(String installationID) throws Exception {
		AdminProcess.Result result = admin.run("executeUpdateFromDownload", "-installationID=" + installationID);
		assertEquals(0, result.exitCode(), result.output());
		assertTrue(result.output().contains("updated to version: 1.10"), result.output());
		// The installation's own program.properties is rewritten, while the resource lands in the
		// shared programDirectory/resources.
		assertTrue(Files.readString(admin.installation(installationID).resolve("program.properties")).contains("version=1.10"));
		assertEquals("new", Files.readString(admin.programDirectory.resolve("resources/demo.jar")));
	}
	
	@Test
	void downloadUpdateToNumericallyNewerVersion() throws Exception {
		admin.install("svc", "UnprivilegedService", program("1.9", "OFFLINE_UPDATABLE_DIRECT"));
		assertUpdated("svc");
		// The download area must be left empty after a successful update.
		assertEquals(0, admin.programDataDirectory.resolve("download").toFile().list().length);
	}
	
	@Test
	void downloadUpdateStopsAndRestartsRunningService() throws Exception {
		admin.install("svc", "Service", program("1.0", "OFFLINE_UPDATABLE_DIRECT"));
		// The service is started first, so the update has to stop it and start it again, as the
		// check below shows.
		assertEquals(0, admin.run("installService", "-installationID=svc", "-startType=AUTOMATIC", "-start").exitCode());
		assertUpdated("svc");
		assertTrue(Files.readString(admin.programDataDirectory.resolve("services/CalnoLio_svc.properties")).contains("state=RUNNING"));
	}
	
	@Test
	void downloadUpdateKeepsSameOrNewerVersion() throws Exception {
		Path programFile = admin.install("svc", "Service", program("1.10", "OFFLINE_UPDATABLE_DIRECT"));
		// Installed 1.10 equals newest 1.10: the job still exits 0 but copies nothing and creates
		// no resources directory.
		AdminProcess.Result result = admin.run("executeUpdateFromDownload", "-installationID=svc");
		assertEquals(0, result.exitCode());
		assertTrue(result.output().contains("already installed"), result.output());
		assertEquals(program("1.10", "OFFLINE_UPDATABLE_DIRECT"), Files.readString(programFile));
		assertFalse(Files.exists(admin.programDirectory.resolve("resources")));
	}
	
	@Test
	void downloadUpdateRefusesOtherInstallationsAndUnreadableServer() throws Exception {
		// ONLINE_UPDATABLE programs are refused with -1 and their file stays untouched.
		Path programFile = admin.install("svc", "UnprivilegedService", program("1.0", "ONLINE_UPDATABLE"));
		assertEquals(-1, admin.run("executeUpdateFromDownload", "-installationID=svc").exitCode());
		assertEquals(program("1.0", "ONLINE_UPDATABLE"), Files.readString(programFile));
		
		// A Standard installation is refused even when its program type is
		// OFFLINE_UPDATABLE_DIRECT.
		programFile = admin.install("app", "Standard", program("1.0", "OFFLINE_UPDATABLE_DIRECT"));
		assertEquals(-1, admin.run("executeUpdateFromDownload", "-installationID=app").exitCode());
		assertEquals(program("1.0", "OFFLINE_UPDATABLE_DIRECT"), Files.readString(programFile));
		
		admin.install("direct", "Service", program("1.0", "OFFLINE_UPDATABLE_DIRECT"));
		// Without the "newest" file the server version can't be read, so the job fails with -1.
		Files.delete(admin.updateServer.resolve("demo/newest"));
		assertEquals(-1, admin.run("executeUpdateFromDownload", "-installationID=direct").exitCode());
	}
	
	@Test
	void updateFromDefaultDirectory() throws Exception {
		// With no -updateFile the staged tree is taken from programData/update, and the relative
		// path lib/x.jar overwrites "1" with "2".
		Path update = Files.createDirectories(admin.programDataDirectory.resolve("update/lib"));
		Files.writeString(update.resolve("x.jar"), "2");
		Files.createDirectories(admin.programDirectory.resolve("lib"));
		Files.writeString(admin.programDirectory.resolve("lib/x.jar"), "1");
		assertEquals(0, admin.run("executeUpdate").exitCode());
		assertEquals("2", Files.readString(admin.programDirectory.resolve("lib/x.jar")));
		assertFalse(Files.exists(admin.programDataDirectory.resolve("update")));
	}
	
	@Test
	void updateFromGivenDirectoryOrNone() throws Exception {
		Path update = Files.createDirectories(root.resolve("staged"));
		Files.writeString(update.resolve("y.txt"), "y");
		// After the copy the given directory is deleted, so a second run with the same path finds
		// nothing and returns -1.
		assertEquals(0, admin.run("executeUpdate", "-updateFile=" + update).exitCode());
		assertEquals("y", Files.readString(admin.programDirectory.resolve("y.txt")));
		assertFalse(Files.exists(update));
		assertEquals(-1, admin.run("executeUpdate", "-updateFile=" + update).exitCode());
	}
}
