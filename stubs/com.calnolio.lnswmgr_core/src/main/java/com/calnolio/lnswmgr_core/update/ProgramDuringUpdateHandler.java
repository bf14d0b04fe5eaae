// Replacement for lnswmgr_core's ProgramDuringUpdateHandler: what is done with the running program
// around an update.
package com.calnolio.lnswmgr_core.update;

import com.calnolio.lnswmgr_core.KickStarterException;

public interface ProgramDuringUpdateHandler {
	
	/**
	 * Runs before the files change; false stops the update.
	 */
	boolean preUpdate() throws KickStarterException;
	
	/**
	 * Runs after the files changed.
	 */
	void postUpdate() throws KickStarterException;
}
