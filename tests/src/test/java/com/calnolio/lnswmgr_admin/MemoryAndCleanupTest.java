/*
 * Checks how generateRamSettings rewrites an installation's jdk.parameters, the limits RAMConfig
 * enforces, and which files cleanupResources deletes. Installations are set up with
 * AdminProcess.install, so the admin program sees the same folders and program.properties files
 * that an offline package leaves. The RAMConfig test uses the class directly on a file below the
 * temporary root.
 */
package com.calnolio.lnswmgr_admin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.calnolio.lnswmgr_core.config.RAMConfig;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import ln.base_data.num.Int32;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * generateRamSettings, RAMConfig's rules and cleanupResources.
 */
class MemoryAndCleanupTest {
	
	@TempDir
	Path root;
	
	@Test
	void generateRamSettingsKeepsOtherLinesAndMinimum() throws Exception {
		AdminProcess admin = new AdminProcess(root);
		admin.install("app", "Standard", "programID=demo\nversion=1.0\nprogramType=ONLINE_UPDATABLE\n");
		// The line -Dx=1 must survive every rewrite, and the old -Xmx64m must be replaced, not
		// kept beside the new value.
		Path parameters = Files.writeString(admin.installation("app").resolve("jdk.parameters"), "-Dx=1\n-Xmx64m\n");
		
		assertEquals(0, admin.run("generateRamSettings", "-installationID=app", "-maxMemory=1024", "-memoryType=MB", "-minMemory=256").exitCode());
		// Memory lines are appended after the other lines, the minimum first: 256 MB gives
		// -Xms256m and 1024 MB gives -Xmx1024m.
		assertEquals(List.of("-Dx=1", "-Xms256m", "-Xmx1024m"), Files.readAllLines(parameters));
		// -minMemory is left out here, and -Xms256m is still expected, so the minimum is read back
		// from the existing file.
		assertEquals(0, admin.run("generateRamSettings", "-installationID=app", "-maxMemory=2048", "-memoryType=MB").exitCode());
		assertEquals(List.of("-Dx=1", "-Xms256m", "-Xmx2048m"), Files.readAllLines(parameters));
		// Switching to PERCENT replaces both -Xms/-Xmx lines with the two RAMPercentage options,
		// still minimum first.
		assertEquals(0, admin.run("generateRamSettings", "-installationID=app", "-maxMemory=75", "-memoryType=PERCENT", "-minMemory=25").exitCode());
		List<String> percent = List.of("-Dx=1", "-XX:InitialRAMPercentage=25", "-XX:MaxRAMPercentage=75");
		assertEquals(percent, Files.readAllLines(parameters));
		
		// A maximum of 20 below a minimum of 25, and a maximum that is no number, must both be
		// refused with -1 and leave the file as the last good run wrote it.
		assertEquals(-1, admin.run("generateRamSettings", "-installationID=app", "-maxMemory=20", "-memoryType=PERCENT", "-minMemory=25").exitCode());
		assertEquals(-1, admin.run("generateRamSettings", "-installationID=app", "-maxMemory=lots", "-memoryType=MB").exitCode());
		assertEquals(percent, Files.readAllLines(parameters));
	}
	
	@Test
	void ramConfigRefusesPercentAbove100Only() throws Exception {
		// No file exists at this path, yet construction works and the minimum is 0.
		RAMConfig config = new RAMConfig(root.resolve("jdk.parameters"));
		assertEquals(0, config.getMinimumMemory());
		// The first argument is the minimum and the second the maximum. 101 is refused only as a
		// percentage; as MB it is an ordinary number.
		assertThrows(RAMConfig.RAMConfigException.class, () -> config.setCustomMemory(Int32.valueOf(10), Int32.valueOf(101), RAMConfig.Type.PERCENT));
		config.setCustomMemory(Int32.valueOf(10), Int32.valueOf(101), RAMConfig.Type.MB);
		config.writeRAMSettingsToJDKParameters();
		// A new RAMConfig on the written file reads the minimum 10 back.
		assertEquals(10, new RAMConfig(root.resolve("jdk.parameters")).getMinimumMemory());
	}
	
	@Test
	void cleanupDeletesUnlistedResourcesAndDownloads() throws Exception {
		AdminProcess admin = new AdminProcess(root);
		// The list "a.jar, shared.jar" has a space after the comma. The expectations below keep
		// shared.jar, so entries must be trimmed when read.
		admin.install("one", "Standard", "programID=a\nversion=1\nprogramType=ONLINE_UPDATABLE\nresources=a.jar, shared.jar\n");
		admin.install("two", "Service", "programID=b\nversion=1\nprogramType=ONLINE_UPDATABLE\nresources=b.jar,shared.jar\n");
		Path resources = Files.createDirectories(admin.programDirectory.resolve("resources"));
		for(String file : List.of("a.jar", "b.jar", "shared.jar", "unused.jar"))
			Files.writeString(resources.resolve(file), file);
		Path download = Files.createDirectories(admin.programDataDirectory.resolve("download/part"));
		Files.writeString(download.resolve("c.jar"), "c");
		
		assertEquals(0, admin.run("cleanupResources").exitCode());
		// Kept are the union of both lists: a.jar, b.jar and shared.jar. unused.jar is deleted.
		// File.list gives no fixed order, so the names are sorted before comparing.
		assertEquals(List.of("a.jar", "b.jar", "shared.jar"), List.of(resources.toFile().list()).stream().sorted().toList());
		// The download folder must still exist but be empty, including the nested folder "part"
		// and its file.
		assertEquals(0, admin.programDataDirectory.resolve("download").toFile().list().length);
	}
}
