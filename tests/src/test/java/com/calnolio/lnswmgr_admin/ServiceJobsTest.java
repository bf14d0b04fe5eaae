/*
 * Drives the service jobs through AdminProcess.run and checks their effect by reading the text
 * record that the jobs keep for installation "svc" under the program data directory. Every test
 * gets a fresh temporary root in which "svc" is registered as a Service installation before any
 * job runs. Jobs are chained in order within one test, because starting, stopping and uninstalling
 * need an installed service. Exit code 0 is success, and each failure kind has its own code.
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
 * installService, uninstallService, startService, stopService and restartService on the service
 * manager stand-in.
 */
class ServiceJobsTest {
	
	@TempDir
	Path root;
	
	AdminProcess admin;
	
	@BeforeEach
	void registerServiceInstallation() throws Exception {
		// The installation is registered first, since every service job names it with
		// -installationID.
		admin = new AdminProcess(root);
		admin.install("svc", "Service", "programID=demo\nversion=1.0\nprogramType=OFFLINE_UPDATABLE_DIRECT\nrequiresRootPrivileges=true\n");
	}
	
	private String record() throws Exception {
		// Re-read on each call, so every assertion sees the record as the most recent job left it.
		return Files.readString(admin.programDataDirectory.resolve("services/CalnoLio_svc.properties"));
	}
	
	private void assertRuns(String... args) throws Exception {
		AdminProcess.Result result = admin.run(args);
		// The process output is the failure message, so a failing job shows why it failed.
		assertEquals(0, result.exitCode(), result.output());
	}
	
	@Test
	void installWithoutStartLeavesServiceStopped() throws Exception {
		assertRuns("installService", "-installationID=svc", "-startType=MANUAL");
		assertTrue(record().contains("startType=MANUAL"));
		assertTrue(record().contains("state=STOPPED"));
	}
	
	@Test
	void installWithStartRunsService() throws Exception {
		assertRuns("installService", "-installationID=svc", "-startType=AUTOMATIC", "-start");
		assertTrue(record().contains("state=RUNNING"));
	}
	
	@Test
	void stopStartAndRestart() throws Exception {
		assertRuns("installService", "-installationID=svc", "-startType=AUTOMATIC", "-start");
		assertRuns("stopService", "-installationID=svc");
		assertTrue(record().contains("state=STOPPED"));
		assertRuns("startService", "-installationID=svc");
		assertTrue(record().contains("state=RUNNING"));
		// Restarting a running service must leave it RUNNING, not STOPPED.
		assertRuns("restartService", "-installationID=svc");
		assertTrue(record().contains("state=RUNNING"));
	}
	
	@Test
	void uninstallRemovesService() throws Exception {
		assertRuns("installService", "-installationID=svc", "-startType=MANUAL");
		assertRuns("uninstallService", "-installationID=svc");
		assertFalse(Files.exists(admin.programDataDirectory.resolve("services/CalnoLio_svc.properties")));
	}
	
	@Test
	void failuresExitWithTheirCodes() throws Exception {
		// Starting before installing gives 3, installing "svc" twice gives 2, and an installation
		// ID never registered gives -1.
		assertEquals(3, admin.run("startService", "-installationID=svc").exitCode());
		assertRuns("installService", "-installationID=svc", "-startType=MANUAL");
		assertEquals(2, admin.run("installService", "-installationID=svc", "-startType=MANUAL").exitCode());
		assertEquals(-1, admin.run("installService", "-installationID=other", "-startType=MANUAL").exitCode());
		// The record is deleted first, so the check below proves that the rejected lowercase start
		// type wrote nothing.
		Files.delete(admin.programDataDirectory.resolve("services/CalnoLio_svc.properties"));
		assertEquals(-1, admin.run("installService", "-installationID=svc", "-startType=manual").exitCode());
		assertFalse(Files.exists(admin.programDataDirectory.resolve("services/CalnoLio_svc.properties")));
	}
}
