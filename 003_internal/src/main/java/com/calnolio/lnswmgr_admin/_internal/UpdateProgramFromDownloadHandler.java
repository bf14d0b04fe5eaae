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
 *
 */
public class UpdateProgramFromDownloadHandler extends UpdateProgramHandler {
	private final static Logger logger = LogManager.getLogger(UpdateProgramFromDownloadHandler.class);

	private final String installationId;
	private final Runnable postUpdateAction;

    public UpdateProgramFromDownloadHandler(@NotNull String installationId, @NotNull Runnable postUpdateAction) throws UpdateException {
        super(null);
		this.installationId = installationId;
		this.postUpdateAction = postUpdateAction;
	}

	@Override
	public void doExecute() throws UpdateException, InterruptedException {
		// search for program installation and update it
		try {
		    Program program = KickStarterAPI.loadProgramFromInstallationID(installationId);
			// Only service installations that are not OFFLINE_UPDATABLE_DIRECT are rejected here;
			// non-service installations of any type go on to update.
			if (program.getProgramType() != ProgramType.OFFLINE_UPDATABLE_DIRECT
                && program.isServiceInstallation()) {
			    logger.fatal("Program with installation ID '{}' can't be updated manually via the Software Manager.", installationId);
				throw new UpdateException(UpdateException.Type.ERROR_DURING_UPDATE);
			}

			// find newest version of this program on the update server
			URL host = program.getHost();
			ProxySettings proxySettings = Configuration.get().getProxySettings();
			logger.debug("Searching for newest version of program '{}' on update server: {}", program.getProgramID(), host);
			SwReleaseId newVersion = SwReleaseId.of(KickStarterAPI.readNewestVersion(host, proxySettings, program.getProgramID()));
			logger.debug("Found newest version: {}", newVersion.toString());

			// An equal or older version on the server ends the call normally, with no update and
			// no exception.
			if (newVersion.compareTo(program.getSwReleaseId()) <= 0) {
				logger.info("The newest version of program with installation ID '{}' is already installed.", installationId);
				return;
			}

			// download descriptor of newest version
			NewProgramDescriptor newProgramDesc = KickStarterAPI.downloadProgramDescriptor(program.getProgramID(), host, proxySettings, newVersion.toString());

			// update program installation
			ProgramDuringUpdateHandler update = new ServiceAwareUpdateHandler(program, postUpdateAction);
			program.update(null, new OfflineDirectUpdateHandler(update, host, newProgramDesc), proxySettings);

			logger.info("Program with installation ID '{}' updated to version: {}", installationId, program.getSwReleaseInfo().swReleaseId);
		} catch (KickStarterException ex) {
			logger.fatal("Failed to update program installation ID '{}'.", installationId, ex);
			throw new UpdateException(UpdateException.Type.ERROR_DURING_UPDATE, ex);
		} catch (IOException ex) {
			logger.fatal("Failed to download descriptor of program with installation ID '{}'.", installationId, ex);
			throw new UpdateException(UpdateException.Type.ERROR_DURING_UPDATE, ex);
		}
	}

	private static final class ServiceAwareUpdateHandler implements ProgramDuringUpdateHandler {
		private final Runnable action;
		private boolean serviceActive;
		private boolean killOnUpdate;
		private final Program program;
		private final ServiceHandler serviceHandler;

		private ServiceAwareUpdateHandler(@NotNull Program program, @NotNull Runnable action) {
			assert program.isServiceInstallation();

			this.action = action;
			this.program = program;
			this.serviceHandler = ServiceHandler.create(false);
		}

		@Override
		public boolean preUpdate() throws KickStarterException {
			try {
				// stop program service if it is running and start it again after update
				ServiceState state = this.serviceHandler.getServiceStatus(this.program).getServiceState();
				// A STARTING service counts as active, so it is stopped and handled again in
				// postUpdate just like a RUNNING one.
				this.serviceActive = state == ServiceState.RUNNING || state == ServiceState.STARTING;
				if (!this.serviceActive) {
					return true;
				}

				// stopping service might not work, use killing the process instead
				if (!ServiceHandler.canElevateRights() && this.serviceHandler.killServiceProcessSupported()) {
					this.killOnUpdate = true;
					return true;
				}

				this.serviceHandler.stopService(this.program);
				// preUpdate returns only once the service reports STOPPED, and this wait has no
				// timeout.
				while (this.serviceHandler.getServiceStatus(this.program).getServiceState() != ServiceState.STOPPED) {
					Thread.onSpinWait();
				}
				return true;
			} catch (ServiceUpdateException ex) {
				// The wrapped exception reaches doExecute as a KickStarterException and is turned
				// into an UpdateException there.
				throw new KickStarterException(ex);
			}
		}

		@Override
		public void postUpdate() throws KickStarterException {
			try {
				// serviceActive is set in preUpdate, so for a service that was not running even
				// the post-update action is skipped.
				if (!this.serviceActive) {
					return;
				}

				// The action always runs before the service is started or its process is killed.
				this.action.run();

				if (this.killOnUpdate) {
					this.serviceHandler.killServiceProcess(this.program);
				} else {
					this.serviceHandler.startService(this.program);
				}
			} catch (ServiceUpdateException ex) {
				throw new KickStarterException(ex);
			}
		}
	}
}
