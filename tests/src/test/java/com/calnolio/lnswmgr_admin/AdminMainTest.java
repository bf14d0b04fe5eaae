/*
 * Runs the admin program in a JVM of its own through AdminProcess and checks its exit code,
 * console output and the files it leaves below a temporary root. The last three tests call
 * Command.parse directly, so the command line is checked without starting a process. Each test
 * gets a fresh root, so no file carries over from one test to the next. The exit code 0 means the
 * command ran, and -1 means it was refused.
 */
package com.calnolio.lnswmgr_admin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calnolio.file.DirectoryPath;
import com.calnolio.lnswmgr_admin._internal.Command;
import com.calnolio.lnswmgr_admin._internal.CommandArgument;
import com.calnolio.lnswmgr_core.InstallationInfo;
import com.calnolio.lnswmgr_core.InstallationType;

import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * initProgram, createcomputerln1 and the command line.
 */
class AdminMainTest {
	
	/**
	 * JUnit puts a new empty directory here before each test and deletes it afterwards;
	 * AdminProcess places the program, data and server folders below it.
	 */
	@TempDir
	Path root;
	
	@Test
	void initProgramRegistersOfflineInstallation() throws Exception {
		AdminProcess admin = new AdminProcess(root);
		// The parameter "url: a:b" is split at its first colon only. Below, the key is expected to
		// be "url" and the value "a:b", so the space after the colon must be dropped.
		assertEquals(0, admin.run("initProgram", "-installationID=app", "-installationName=My App", "-installationParam=url: a:b", "-installationType=Service").exitCode());
		
		InstallationInfo info = InstallationInfo.fromLocalDirectory(new DirectoryPath(admin.installation("app")));
		assertEquals("My App", info.installationName);
		// The expected host is the server URI turned into a URL's external form, so the admin
		// program must store the address in that form, not just as the text of the -D value.
		assertEquals(admin.updateServer.toUri().toURL().toExternalForm(), info.host);
		assertEquals("url", info.installationParameterValues.get(0).key);
		assertEquals("a:b", info.installationParameterValues.get(0).value);
		assertEquals(InstallationType.Service, info.installationType);
		// The id file is only checked for its key; the id itself is random.
		assertTrue(Files.readString(admin.installation("app").resolve("installation.id")).contains("installationId="));
	}
	
	@Test
	void initProgramRefusesBadParameterAndType() throws Exception {
		AdminProcess admin = new AdminProcess(root);
		AdminProcess.Result noColon = admin.run("initProgram", "-installationID=app", "-installationName=A", "-installationParam=port", "-installationType=Service");
		assertEquals(-1, noColon.exitCode());
		// The output is passed as the assertion message, so a failure shows what the admin program
		// printed.
		assertTrue(noColon.output().contains("The argument for parameter 'installationParam' is invalid."), noColon.output());
		assertEquals(-1, admin.run("initProgram", "-installationID=app", "-installationName=A", "-installationParam=a:b", "-installationType=Desk").exitCode());
		// Neither refused command may leave an installation folder behind, so both checks must run
		// before anything is written.
		assertFalse(Files.exists(admin.installation("app")));
	}
	
	@Test
	void createComputerInfoOnceThenWarn() throws Exception {
		AdminProcess admin = new AdminProcess(root);
		Path file = admin.programDirectory.resolve("computer/computer.ln1");
		// The file lies at computer/computer.ln1 below the program directory, which the admin
		// program has to create.
		assertEquals(0, admin.run("createcomputerln1").exitCode());
		String written = Files.readString(file);
		assertTrue(written.contains("hostName=" + InetAddress.getLocalHost().getHostName()), written);
		assertTrue(written.contains("operatingSystem="), written);
		
		AdminProcess.Result again = admin.run("createcomputerln1");
		// A second run still exits 0, but the output must hold a WARN line, and the file must stay
		// byte for byte as the first run wrote it.
		assertEquals(0, again.exitCode());
		assertTrue(again.output().contains("WARN"), again.output());
		assertEquals(written, Files.readString(file));
	}
	
	@Test
	void wrongCommandLineExitsWithoutRunning() throws Exception {
		AdminProcess admin = new AdminProcess(root);
		// Command names are case-sensitive: "initprogram" differs from "initProgram" and is
		// refused as unknown.
		AdminProcess.Result unknown = admin.run("initprogram");
		assertEquals(-1, unknown.exitCode());
		assertTrue(unknown.output().contains("'initprogram' is not a valid command."), unknown.output());
		AdminProcess.Result missing = admin.run("startService");
		assertEquals(-1, missing.exitCode());
		assertTrue(missing.output().contains("Missing argument 'installationID'"), missing.output());
		// "-installationID" has no "=value", which is reported as a missing value rather than a
		// missing argument.
		AdminProcess.Result noValue = admin.run("installService", "-installationID", "-startType=MANUAL");
		assertEquals(-1, noValue.exitCode());
		assertTrue(noValue.output().contains("Missing value for argument 'installationID'"), noValue.output());
		// The program data directory must not exist after any of the three refusals, so the
		// command line is checked before anything touches that directory.
		assertFalse(Files.exists(admin.programDataDirectory));
	}
	
	@Test
	void parseTakesOptionalArgumentsWhenGiven() {
		assertFalse(Command.parse(new String[] {"executeUpdate"}).orElseThrow().containsCommandArgument(CommandArgument.UPDATE_FILE));
		// Only the first '=' splits an option, so the value keeps its own '=': "-updateFile=a=b"
		// gives "a=b".
		assertEquals("a=b", Command.parse(new String[] {"executeUpdate", "-updateFile=a=b"}).orElseThrow().getArgument(CommandArgument.UPDATE_FILE));
		// An optional argument that is given without a value refuses the whole command line, and
		// parse returns empty.
		assertTrue(Command.parse(new String[] {"executeUpdate", "-updateFile"}).isEmpty());
	}
	
	@Test
	void parseRefusesFlagWithValue() {
		String[] install = {"installService", "-installationID=a", "-startType=MANUAL", "-start"};
		assertTrue(Command.parse(install).orElseThrow().containsCommandArgument(CommandArgument.START));
		// A flag such as -start takes no value, so "-start=" refuses the command line, even with
		// an empty value.
		install[3] = "-start=";
		assertTrue(Command.parse(install).isEmpty());
	}
	
	@Test
	void parseDropsUnknownAndForeignOptions() {
		// The unknown option -color and the stray word without a dash are ignored instead of
		// refused. -startType belongs to other commands, not to stopService, so it is dropped as
		// well.
		Command command = Command.parse(new String[] {"stopService", "-installationID=a", "-startType=MANUAL", "-color=red", "stray"}).orElseThrow();
		assertEquals("a", command.getArgument(CommandArgument.INSTALLATION_ID));
		assertFalse(command.containsCommandArgument(CommandArgument.START_TYPE));
	}
}
