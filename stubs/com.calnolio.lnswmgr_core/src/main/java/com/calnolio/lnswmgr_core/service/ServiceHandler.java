// Stand-in for the operating system's service manager (Windows services, systemd), a host that is not
// rebuilt here. It keeps one record a service, services/<name>.properties in the program data
// directory, with the start type and the state; no process is started or stopped.
package com.calnolio.lnswmgr_core.service;

import com.calnolio.file.DirectoryPath;
import com.calnolio.lnswmgr_core.Program;
import com.calnolio.lnswmgr_update.ServiceState;
import com.calnolio.lnswmgr_update.ServiceUpdateException;
import com.calnolio.program.ProgramPaths;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.Properties;

import org.jetbrains.annotations.NotNull;

/**
 * A program's service is named {@code CalnoLio_<installationID>}. I/O failures of the records are
 * UncheckedIOExceptions.
 */
public final class ServiceHandler {
	
	/**
	 * Error code of a ServiceUpdateException: the service is installed already.
	 */
	public static final int ERROR_SERVICE_EXISTS = 2;
	/**
	 * Error code of a ServiceUpdateException: the service isn't installed.
	 */
	public static final int ERROR_SERVICE_NOT_INSTALLED = 3;
	
	private static final String START_TYPE = "startType", STATE = "state";
	
	private final DirectoryPath records = ProgramPaths.get().programDataDirectory.servicesDirectory;
	
	private ServiceHandler() {
	}
	
	/**
	 * The flag has no effect on this stand-in.
	 */
	public static @NotNull ServiceHandler create(boolean userServices) {
		return new ServiceHandler();
	}
	
	/**
	 * True: the admin program runs with administrator rights.
	 */
	public static boolean canElevateRights() {
		return true;
	}
	
	/**
	 * False: the stand-in has no service process to kill.
	 */
	public boolean killServiceProcessSupported() {
		return false;
	}
	
	/**
	 * Marks the service STOPPED, as there is no process.
	 */
	public void killServiceProcess(@NotNull Program program) throws ServiceUpdateException {
		stopService(program);
	}
	
	/**
	 * Installs the program's service, STOPPED.
	 */
	public void installService(@NotNull Program program, @NotNull ServiceStartType startType) throws ServiceUpdateException {
		String name = serviceName(program);
		if(isInstalled(name))
			throw new ServiceUpdateException("The service '" + name + "' is installed already.", ERROR_SERVICE_EXISTS);
		Properties properties = new Properties();
		properties.setProperty(START_TYPE, startType.name());
		store(name, properties, ServiceState.STOPPED);
	}
	
	public void installServiceAndStart(@NotNull Program program, @NotNull ServiceStartType startType) throws ServiceUpdateException {
		installService(program, startType);
		startService(program);
	}
	
	public void uninstallService(@NotNull String serviceName) throws ServiceUpdateException {
		load(serviceName);
		try {
			Files.delete(records.toPath().resolve(fileName(serviceName)));
		}
		catch(IOException e) {
			throw new UncheckedIOException(e);
		}
	}
	
	public void startService(@NotNull Program program) throws ServiceUpdateException {
		store(serviceName(program), load(serviceName(program)), ServiceState.RUNNING);
	}
	
	public void stopService(@NotNull Program program) throws ServiceUpdateException {
		store(serviceName(program), load(serviceName(program)), ServiceState.STOPPED);
	}
	
	public void restartService(@NotNull Program program) throws ServiceUpdateException {
		stopService(program);
		startService(program);
	}
	
	/**
	 * A service that isn't installed reports STOPPED.
	 */
	public @NotNull ServiceStatus getServiceStatus(@NotNull Program program) throws ServiceUpdateException {
		String name = serviceName(program);
		return new ServiceStatus(isInstalled(name) ? ServiceState.valueOf(load(name).getProperty(STATE)) : ServiceState.STOPPED);
	}
	
	private static @NotNull String serviceName(@NotNull Program program) {
		return "CalnoLio_" + program.getInstallationID();
	}
	
	private static @NotNull String fileName(@NotNull String serviceName) {
		return serviceName + ".properties";
	}
	
	private boolean isInstalled(@NotNull String serviceName) {
		return Files.exists(records.toPath().resolve(fileName(serviceName)));
	}
	
	private @NotNull Properties load(@NotNull String serviceName) throws ServiceUpdateException {
		if(!isInstalled(serviceName))
			throw new ServiceUpdateException("The service '" + serviceName + "' isn't installed.", ERROR_SERVICE_NOT_INSTALLED);
		try {
			return records.loadProperties(fileName(serviceName));
		}
		catch(IOException e) {
			throw new UncheckedIOException(e);
		}
	}
	
	private void store(@NotNull String serviceName, @NotNull Properties properties, @NotNull ServiceState state) {
		properties.setProperty(STATE, state.name());
		try {
			records.storeProperties(fileName(serviceName), properties);
		}
		catch(IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
