// Replacement for lnswmgr_update's CleanupProgramDataTask: cleans up the program data directory.
package com.calnolio.lnswmgr_update.cleanup;

import com.calnolio.program.ProgramPaths;

import java.io.IOException;
import java.nio.file.Files;

public final class CleanupProgramDataTask {
	
	private CleanupProgramDataTask() {
	}
	
	/**
	 * With deleteDownloads, empties download/, where updates put files before they move into place.
	 */
	public static void deleteUnusedResources(boolean deleteDownloads) throws IOException {
		if(!deleteDownloads) return;
		ProgramPaths.get().programDataDirectory.downloadDirectory.delete();
		Files.createDirectories(ProgramPaths.get().programDataDirectory.downloadDirectory.toPath());
	}
}
