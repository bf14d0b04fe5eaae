/*
 * Updates one service installation of type OFFLINE_UPDATABLE_DIRECT to the newest release on its
 * update server. doExecute loads the program, reads the newest release id and returns if nothing
 * newer exists. Otherwise it downloads the descriptor and runs program.update through an
 * OfflineDirectUpdateHandler that wraps the nested ServiceStoppingUpdateHandler. That nested
 * handler stops or keeps the service around the update, then runs the caller's action. KickStarter
 * and I/O failures are logged and rethrown as UpdateException ERROR_DURING_UPDATE.
 */
package com.calnolio.lnswmgr_admin._internal;

import com.calnolio.base.misc.ProxySettings;
import com.calnolio.lnswmgr_core.KickStarterAPI;
import com.calnolio.lnswmgr_core.KickStarterException;
import com.calnolio.lnswmgr_core.Program;
import com.calnolio.lnswmgr_core.config.Configuration;
import com.calnolio.lnswmgr_core.service.ServiceHandler;
import com.calnolio.lnswmgr_core.update.OfflineDirectUpdateHandler;
import com.calnolio.lnswmgr_core.update.ProgramDuringUpdateHandler;
import com.calnolio.lnswmgr_core.util.NewProgramDescriptor;
import com.calnolio.lnswmgr_update.ServiceState;
import com.calnolio.lnswmgr_update.ServiceUpdateException;
import com.calnolio.lnswmgr_update.UpdateException;
import com.calnolio.lnswmgr_update.UpdateProgramHandler;
import com.calnolio.program.ProgramType;
import com.calnolio.program.SwReleaseId;

import java.io.IOException;
import java.net.URL;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.jetbrains.annotations.NotNull;

/**
 * Update the program with the given installation ID to the newest version available on its update server
 */
public class UpdateProgramFromDownloadHandler extends UpdateProgramHandler
{

	private final String installationId;
	/**
	 * Caller-supplied action, run after the update only if the service had been running or
	 * starting.
	 */
	private final Runnable postUpdateAction;

	public UpdateProgramFromDownloadHandler(@NotNull String installationId, @NotNull Runnable postUpdateAction) throws UpdateException
	{
		super(null);
		this.installationId = installationId;
		this.postUpdateAction = postUpdateAction;
	}

	/**
	 * preUpdate records whether the service was active and either stops it or marks it for a
	 * process kill. postUpdate relies on the fields preUpdate set, so preUpdate must run first on
	 * the same instance.
	 */
	private static final class ServiceStoppingUpdateHandler implements ProgramDuringUpdateHandler
	{
		private final Program program;
		private final ServiceHandler serviceHandler;
		private boolean serviceWasRunning;
		/**
		 * Set only when the service was active and the stop path was not chosen; postUpdate then
		 * kills the process instead of starting the service.
		 */
		private boolean killProcessAfterUpdate;
		private final Runnable postUpdateAction;

		private ServiceStoppingUpdateHandler(@NotNull Program program, @NotNull Runnable postUpdateAction)
		{
			assert program.isServiceInstallation();
			this.postUpdateAction = postUpdateAction;
			this.program = program;
			serviceHandler = ServiceHandler.create(false);
		}

		@Override
		public boolean preUpdate() throws KickStarterException
		{
			try
			{
				final ServiceState serviceState = serviceHandler.getServiceStatus(program).getServiceState();
				// The flag is true when the service was running or starting before the update.
				serviceWasRunning = serviceState == ServiceState.STARTING || serviceState == ServiceState.RUNNING;
				// A service in any other state is left alone, and postUpdate then returns without
				// doing anything.
				if (!serviceWasRunning)
					return true;

				// Stopping is used when rights can be elevated or killing isn't supported.
				// Otherwise the service keeps running through the update and its process is killed
				// afterwards.
				if (ServiceHandler.canElevateRights() || !serviceHandler.killServiceProcessSupported())
				{
					serviceHandler.stopService(program);

					try
					{
						// This call blocks until the service reports STOPPED, polling in a busy
						// loop with no timeout.
						while (serviceHandler.getServiceStatus(program).getServiceState() != ServiceState.STOPPED)
						{
							Thread.onSpinWait();
						}
					}
					catch (ServiceUpdateException exc)
					{
						throw exc;
					}
				}
				else
				{
					killProcessAfterUpdate = true;
				}

				return true;
			}
			catch (ServiceUpdateException exc)
			{
				throw new KickStarterException(exc);
			}
		}

		@Override
		public void postUpdate() throws KickStarterException
		{
			try
			{
				if (!serviceWasRunning)
					return;

				// The action runs before the service is started again or killed.
				postUpdateAction.run();

				if (killProcessAfterUpdate)
				{
					serviceHandler.killServiceProcess(program);
				}
				else
				{
					serviceHandler.startService(program);
				}
			}
			catch (ServiceUpdateException exc)
			{
				throw new KickStarterException(exc);
			}
		}
	}

	@Override
	public void doExecute() throws UpdateException, InterruptedException
	{
		// search for program installation and update it
		try
		{
			final Program program;
			try
			{
				program = KickStarterAPI.loadProgramFromInstallationID(installationId);
				// Only service installations of type OFFLINE_UPDATABLE_DIRECT pass; every other
				// installation is rejected.
				if (program.getProgramType() != ProgramType.OFFLINE_UPDATABLE_DIRECT || !program.isServiceInstallation())
				{
					logger.fatal("Program with installation ID '{}' can't be updated manually via the Software Manager.",
							installationId);
					throw new UpdateException(UpdateException.Type.ERROR_DURING_UPDATE);
				}
			}
			catch (KickStarterException exc)
			{
				// A KickStarterException reaches the outer catch, which logs and wraps it. The
				// UpdateException thrown above isn't caught there and leaves the method as is.
				throw exc;
			}

			// find newest version of this program on the update server
			final URL host = program.getHost();
			final ProxySettings proxySettings = Configuration.get().getProxySettings();

			logger.debug("Searching for newest version of program '{}' on update server: {}", program.getProgramID(), host);

			final SwReleaseId newestSwReleaseId =
					SwReleaseId.of(KickStarterAPI.readNewestVersion(host, proxySettings, program.getProgramID()));

			logger.debug("Found newest version: {}", newestSwReleaseId.toString());

			// A compareTo result of zero or less means the installed release is the same or newer.
			// For example, newest 2.1 against installed 2.1 returns here without downloading
			// anything.
			if (newestSwReleaseId.compareTo(program.getSwReleaseId()) <= 0)
			{
				logger.info("The newest version of program with installation ID '{}' is already installed.", installationId);
				return;
			}

			// download descriptor of newest version
			final NewProgramDescriptor descriptor = KickStarterAPI.downloadProgramDescriptor(
					program.getProgramID(), host, proxySettings, newestSwReleaseId.toString());

			// update program installation
			final ServiceStoppingUpdateHandler updateHandler =
					new ServiceStoppingUpdateHandler(program, postUpdateAction);
			// ServiceStoppingUpdateHandler reaches the update only through the
			// OfflineDirectUpdateHandler that also holds the host and the downloaded descriptor.
			program.update(null,
					new OfflineDirectUpdateHandler(updateHandler, host, descriptor),
					proxySettings
				);

			// The version is read back from the program after the update rather than taken from
			// newestSwReleaseId.
			logger.info("Program with installation ID '{}' updated to version: {}",
					installationId, program.getSwReleaseInfo().swReleaseId);
		}
		catch (KickStarterException exc)
		{
			logger.fatal("Failed to update program installation ID '{}'.", installationId, exc);
			throw new UpdateException(UpdateException.Type.ERROR_DURING_UPDATE, exc);
		}
		catch (IOException exc)
		{
			// An IOException here comes from the descriptor download and, like a
			// KickStarterException, is wrapped as ERROR_DURING_UPDATE with the cause kept.
			logger.fatal("Failed to download descriptor of program with installation ID '{}'.", installationId, exc);
			throw new UpdateException(UpdateException.Type.ERROR_DURING_UPDATE, exc);
		}
	}

	private static final Logger logger = LogManager.getLogger(UpdateProgramFromDownloadHandler.class);
}
