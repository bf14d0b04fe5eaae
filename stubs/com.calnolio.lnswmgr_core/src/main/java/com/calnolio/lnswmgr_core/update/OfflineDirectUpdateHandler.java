// Replacement for lnswmgr_core's OfflineDirectUpdateHandler: an update straight from the update
// server, which Program.update carries out.
package com.calnolio.lnswmgr_core.update;

import com.calnolio.lnswmgr_core.util.NewProgramDescriptor;

import java.net.URL;

import org.jetbrains.annotations.NotNull;

public final class OfflineDirectUpdateHandler {
	
	public final ProgramDuringUpdateHandler programDuringUpdateHandler;
	public final URL host;
	public final NewProgramDescriptor descriptor;
	
	/**
	 * Updates to the descriptor's version from the update server at host; the handler is told before
	 * and after the files change.
	 */
	public OfflineDirectUpdateHandler(@NotNull ProgramDuringUpdateHandler programDuringUpdateHandler, @NotNull URL host, @NotNull NewProgramDescriptor descriptor) {
		this.programDuringUpdateHandler = programDuringUpdateHandler;
		this.host = host;
		this.descriptor = descriptor;
	}
}
