/*
 * Parses the command-line arguments into a Command, runs it on a separate worker thread and ends
 * the JVM with the command's exit code. executeCommand dispatches on the command type to helpers
 * for services, updates, cleanup, RAM settings and offline registration. It returns 0 on success.
 * A ServiceUpdateException returns its own error code. A KickStarterException, a failed parse or
 * any other Throwable ends the process with -1. On Windows, starting or restarting a service and
 * updating from a download first reapply the update service's security descriptor and, where
 * needed, change the service account.
 */
package com.calnolio.lnswmgr_admin;

import com.calnolio.base.collection.list.IList;
import com.calnolio.base.misc.OperatingSystem;
import com.calnolio.base.scotty.TransporterSettings;
import com.calnolio.file.DirectoryPath;
import com.calnolio.file.ShallOverwriteFileCallback;
import com.calnolio.lnswmgr_admin._internal.Command;
import com.calnolio.lnswmgr_admin._internal.CommandArgument;
import com.calnolio.lnswmgr_admin._internal.UpdateProgramFromDownloadHandler;
import com.calnolio.lnswmgr_core.InstallationInfo;
import com.calnolio.lnswmgr_core.InstallationType;
import com.calnolio.lnswmgr_core.KickStarterAPI;
import com.calnolio.lnswmgr_core.KickStarterException;
import com.calnolio.lnswmgr_core.Program;
import com.calnolio.lnswmgr_core.config.RAMConfig;
import com.calnolio.lnswmgr_core.service.ServiceHandler;
import com.calnolio.lnswmgr_core.service.ServiceStartType;
import com.calnolio.lnswmgr_core.util.LogUtil;
import com.calnolio.lnswmgr_core.util.NetworkUtil;
import com.calnolio.lnswmgr_update.ServiceUpdateException;
import com.calnolio.lnswmgr_update.UpdateException;
import com.calnolio.lnswmgr_update.UpdateProgramFromDirHandler;
import com.calnolio.lnswmgr_update.cleanup.CleanupProgramDataTask;
import com.calnolio.lnswmgr_update.cleanup.CleanupProgramDirTask;
import com.calnolio.lnswmgr_update.executor.ProcessExecutor;
import com.calnolio.program.ComputerInfo;
import com.calnolio.program.InstallationId;
import com.calnolio.program.InstallationParameterValue;
import com.calnolio.program.ProgramPaths;

import java.io.IOException;
import java.util.Locale;

import ln.base_data.i18n.UIText;
import ln.base_data.num.Int32;
import ln.base_data.text.Text;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.jetbrains.annotations.NotNull;

public class AdminMain {
	
	private static final Logger logger;
	
	static {
		// Logging is configured before the first logger is obtained, so the static field picks up
		// that configuration.
		LogUtil.initLogger();
		logger = LogManager.getLogger();
	}

	/**
	 * Kept in a static field so the shutdown hook can interrupt the worker.
	 */
	private static Thread mainThread;

	public static void main(String[] args) {
		try {
			// Set default locale
			Locale.setDefault(Locale.ROOT);
			mainThread = new Thread(() -> runCommandLine(args), "UpdateWithAdminPrivileges");
			// On JVM shutdown the worker is interrupted, so a blocking update can end through
			// InterruptedException instead of running on.
			Runtime.getRuntime().addShutdownHook(new Thread(() -> mainThread.interrupt()));
			mainThread.start();
		}
		catch(Throwable t) {
			logger.fatal(t.getMessage(), t);
			System.exit(-1);
		}
	}

	private static void runCommandLine(String[] args){
		try {
			// An empty parse result exits with -1. Otherwise the command's return value becomes
			// the process exit code.
			System.exit(Command.parse(args).map(AdminMain::executeCommand).orElse(-1));
		}
		catch(Throwable t) {
			logger.fatal(t.getMessage(), t);
			System.exit(-1);
		}
	}
	
	private static int executeCommand(Command command) {
		try {
			switch(command.getType()) {
				case INITPROGRAM:
					registerOfflineInstallation(command);
					break;
				case CREATECOMPUTERLN1:
					try {
						logger.trace("Creating ComputerInformation...");
						
						ComputerInfo.generate().save(ProgramPaths.get().programDirectory.computerDirectory, ShallOverwriteFileCallback.THROW_IO_EXCEPTION);
					}
					catch(IOException e) {
						logger.warn(e);
						// Overwriting is refused, so an existing file raises an IOException. That
						// is only logged as a warning, and the command still reports 0.
						return 0;
					}
					break;
				case CLEANUP_RESOURCES:
					try {
						CleanupProgramDirTask.deleteUnusedResources();
						
						// Runs after the program-directory cleanup. A failure in either cleanup
						// returns 1.
						CleanupProgramDataTask.deleteUnusedResources(true);
					} catch (IOException e) {
						logger.fatal("error while cleaning up resource directory", e);
						return 1;
					}
					break;
				case INSTALL_SERVICE:
					reconfigureUpdateServiceSecurity();
					
					ServiceHandler serviceHandler = ServiceHandler.create(false);
					// START decides whether the service is also started. START_TYPE must name a
					// ServiceStartType constant exactly, or valueOf throws an uncaught
					// IllegalArgumentException and the process exits with -1.
					if(command.containsCommandArgument(CommandArgument.START)) 
						serviceHandler.installServiceAndStart(
							KickStarterAPI.loadProgramFromInstallationID(command.getArgument(CommandArgument.INSTALLATION_ID)), 
							ServiceStartType.valueOf(command.getArgument(CommandArgument.START_TYPE)));
					else 
						serviceHandler.installService(
							KickStarterAPI.loadProgramFromInstallationID(command.getArgument(CommandArgument.INSTALLATION_ID)),
							ServiceStartType.valueOf(command.getArgument(CommandArgument.START_TYPE)));
					break;
				case UNINSTALL_SERVICE:
					// The service name is built from the same prefix and ID as in
					// changeServicePrivileges, and no program is loaded.
					ServiceHandler
						.create(false)
							.uninstallService("CalnoLio_" + command.getArgument(CommandArgument.INSTALLATION_ID));
					break;
				case START_SERVICE:
					reconfigureUpdateServiceSecurity();
					// Before the start, the service account is aligned with the program's current
					// privilege requirement.
					changeServicePrivileges(command.getArgument(CommandArgument.INSTALLATION_ID));
					ServiceHandler
						.create(false)
							.startService(KickStarterAPI.loadProgramFromInstallationID(command.getArgument(CommandArgument.INSTALLATION_ID)));
					break;
				case STOP_SERVICE:
					ServiceHandler
						.create(false)
							.stopService(KickStarterAPI.loadProgramFromInstallationID(command.getArgument(CommandArgument.INSTALLATION_ID)));
					break;
				case RESTART_SERVICE:
					reconfigureUpdateServiceSecurity();
					changeServicePrivileges(command.getArgument(CommandArgument.INSTALLATION_ID));
					ServiceHandler
						.create(false)
							.restartService(KickStarterAPI.loadProgramFromInstallationID(command.getArgument(CommandArgument.INSTALLATION_ID)));
					break;
				case EXECUTE_UPDATE:
					updateFromDirectory(command);
					break;
				case EXECUTE_UPDATE_FROM_DOWNLOAD:
					updateFromDownload(command);
					break;
				case GENERATE_RAM_SETTINGS:
					configureRam(command);
					break;
				default:
					// Only reachable if a new command type is added without a case here.
					throw new IllegalStateException("snh: Unknown command type: " + command.getType());
			}
			return 0;
		} catch (ServiceUpdateException e) {
			logger.error(e.getMessage(), e);
			// The exception's error code is passed through as the process exit code.
			return e.getErrorCode();
		} catch (KickStarterException e) {
			logger.error(e.getMessage(), e);
			return -1;
		}
	}

	private static void updateFromDirectory(@NotNull Command command) throws KickStarterException {
		try {
			// UPDATE_FILE names the source of the update for the directory handler.
			new UpdateProgramFromDirHandler(command.getArgument(CommandArgument.UPDATE_FILE)).execute();
		}
		catch(UpdateException e) {
			throw KickStarterException.fromUpdateException(e);
		} catch (InterruptedException e) {
			// An interrupted update returns normally, so the command still exits with 0.
			logger.info("The Update was aborted.");
		}
	}

	private static void updateFromDownload(@NotNull Command command) throws KickStarterException {
		try {
			// The callback reapplies the Windows service security and account settings. The
			// handler decides when it runs.
			new UpdateProgramFromDownloadHandler(
				command.getArgument(CommandArgument.INSTALLATION_ID),
				() -> {
					reconfigureUpdateServiceSecurity();
					changeServicePrivileges(command.getArgument(CommandArgument.INSTALLATION_ID));
				}).execute();
		}
		catch(UpdateException e) {
			throw KickStarterException.fromUpdateException(e);
		} catch (InterruptedException e) {
			logger.info("The Update was aborted.");
		}
	}
	
	// only affects Windows: sets the security descriptor of the update service
	private static void reconfigureUpdateServiceSecurity() {
		try {
			// On any other operating system nothing is changed.
			if(OperatingSystem.get() != OperatingSystem.WINDOWS) return;
			
			logger.info("Reconfiguring Calnolio.UpdateService");
			// Applies a fixed security descriptor with sc.exe and blocks until the process ends. A
			// non-zero exit code or an exception is only logged and never reaches the caller.
			int exitCode = ProcessExecutor.execute(
					new ProcessBuilder(
							"sc.exe", 
							"sdset", 
							"CalnoLio_UpdateService", 
							"D:(A;;CCDCLCSWRPWPDTLOCRSDRCWDWO;;;SY)(A;;CCDCLCSWRPWPDTLOCRSDRCWDWO;;;BA)(A;;CCLCSWRPWPDTLOCRRC;;;IU)(A;;CCLCSWRPWPDTLOCRRC;;;LS)"))
					.waitFor();
			if(exitCode != 0) {
				logger.error("Reconfiguring of the Calnolio.UpdateService failed, exit code: " + exitCode);
			}
		} catch (InterruptedException | IOException e) {
			logger.error("Reconfiguring of the Calnolio.UpdateService failed", e);
		}
	}
	
	// only affects Windows: switches the service account when the required privileges changed
	private static void changeServicePrivileges(String installationID) {
		try {
			// Like the security reconfiguration, this has no effect outside Windows.
			if(OperatingSystem.get() != OperatingSystem.WINDOWS) return;
			
			
			String fullServiceName = "CalnoLio_" + installationID;
			
			try {
				Program program = KickStarterAPI.loadProgramFromInstallationID(installationID);
				InstallationInfo installationInfo = InstallationInfo.fromLocalDirectory(program.getInstallDir());
				
				// The expected installation type follows the program's root requirement: Service
				// when root is required, otherwise UnprivilegedService.
				InstallationType currentInstallType = program.isRequiresRootPrivileges() ? InstallationType.Service : InstallationType.UnprivilegedService;
				
				// If the recorded type already matches, the service keeps its current account.
				if(installationInfo.installationType == currentInstallType) return;
				
				// LocalSystem is used for programs that need root, and the LocalService account
				// for the rest.
				String username = program.isRequiresRootPrivileges() ? "LocalSystem" : "NT AUTHORITY\\LocalService";
				
				logger.info(String.format("Changing privileges for service '%s', the new user is '%s'.", fullServiceName, username));
				
				
				// sc.exe expects "obj=" and the account name as separate arguments.
				int exitCode = ProcessExecutor.execute(new ProcessBuilder("sc.exe", "config", fullServiceName, "obj=", username)).waitFor();
				if(exitCode == 0) {
					// The installation info is rewritten with only the type changed. This happens
					// only after sc.exe succeeded, so the recorded type matches the account
					// actually set.
					new InstallationInfo(
						installationInfo.installationName,
						installationInfo.host,
						installationInfo.cloudRequest,
						installationInfo.executionContext,
						installationInfo.installationParameterValues,
						currentInstallType)
					.toLocalDirectory(program.getInstallDir());
				}
				else logger.error(String.format("Failed to change privileges for service %s, exit code: %d", fullServiceName, exitCode));
			} catch (IOException | InterruptedException | KickStarterException e) {
				// Failures here are logged and swallowed, so the following service start or update
				// still runs.
				logger.error(String.format("Failed to change privileges for service %s", fullServiceName), e);
			}
			
		} catch (IOException e) {
			// An IOException from the OS check, which lies outside the inner try, is rethrown
			// unchecked.
			throw new RuntimeException(e);
		}
	}
	
	private static void configureRam(@NotNull Command command) throws KickStarterException {
		try {
			String installationID = command.getArgument(CommandArgument.INSTALLATION_ID);
			// A non-numeric value throws NumberFormatException, which is an
			// IllegalArgumentException and is wrapped below like an unknown MEMORY_TYPE.
			int maxMemory = Integer.parseInt(command.getArgument(CommandArgument.MAX_MEMORY));
			RAMConfig.Type memoryType = RAMConfig.Type.valueOf(command.getArgument(CommandArgument.MEMORY_TYPE));
			
			RAMConfig ramConfig = KickStarterAPI.loadProgramFromInstallationID(installationID).getRamConfig();
			// MIN_MEMORY is optional. For example, with no MIN_MEMORY, a stored minimum of 512 and
			// MAX_MEMORY 2048, the custom range becomes 512 to 2048.
			int minMemory = command.containsCommandArgument(CommandArgument.MIN_MEMORY) ? Integer.parseInt(command.getArgument(CommandArgument.MIN_MEMORY)) : ramConfig.getMinimumMemory();
			
			ramConfig.setCustomMemory(Int32.valueOf(minMemory), Int32.valueOf(maxMemory), memoryType);
			// Persists the new limits as JDK parameters. Without this call the change would stay
			// in memory only.
			ramConfig.writeRAMSettingsToJDKParameters();
		} catch (IOException | RAMConfig.RAMConfigException | IllegalArgumentException e) {
			throw new KickStarterException(e);
		}
	}
	
	private static void registerOfflineInstallation(Command command) throws KickStarterException {
		// The limit of 2 splits only at the first colon, so "key: a:b" gives "key" and " a:b", and
		// the value is trimmed to "a:b". An argument without a colon yields one element and is
		// rejected.
		String[] arg = command.getArgument(CommandArgument.INSTALLATION_PARAM).split(":", 2);
		if(arg.length == 2) {
			// The host is the default store URL, and the cloud request and execution context are
			// left null for offline installations.
			InstallationInfo installationInfo = new InstallationInfo(
				command.getArgument(CommandArgument.INSTALLATION_NAME), 
				NetworkUtil.LNStore.DEFAULT.getUrl().toExternalForm(),
				null,
				null,
				IList.of(
					InstallationParameterValue.of(arg[0], arg[1].trim())),
				InstallationType.valueOf(command.getArgument(CommandArgument.INSTALLATION_TYPE)));
			InstallationId oid = InstallationId.generate();
			// The directory is named after the INSTALLATION_ID argument, while the ID written into
			// it below is newly generated.
			DirectoryPath programDir = ProgramPaths.get().programDataDirectory.offlineProgramRootDirectory.directoryPathOf(command.getArgument(CommandArgument.INSTALLATION_ID));
			
			try {
				installationInfo.toLocalDirectory(programDir);
				// The installation info is written first, then the generated ID is stored beside
				// it. An IOException in either step becomes a KickStarterException.
				oid.beamToLocalFile(ProgramPaths.get(), programDir, TransporterSettings.Version.V2);
			} catch (IOException e) {
				throw new KickStarterException(e);
			}
		}
		else throw new KickStarterException(UIText.textDE("Das Argument für Parameter '%s' ist ungültig.").param("%s", Text.safeValueOf(CommandArgument.INSTALLATION_PARAM.getArgumentString())).build());
	}
}
