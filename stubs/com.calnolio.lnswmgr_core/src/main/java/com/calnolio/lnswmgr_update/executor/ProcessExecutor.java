// Replacement for lnswmgr_update's ProcessExecutor: starts external programs.
package com.calnolio.lnswmgr_update.executor;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

public final class ProcessExecutor {
	
	private ProcessExecutor() {
	}
	
	/**
	 * Starts the process with its output on this program's console; the caller waits for it.
	 */
	public static @NotNull Process execute(@NotNull ProcessBuilder processBuilder) throws IOException {
		return processBuilder.inheritIO().start();
	}
}
