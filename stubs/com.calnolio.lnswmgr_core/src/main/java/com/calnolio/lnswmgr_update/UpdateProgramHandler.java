// Replacement for lnswmgr_update's UpdateProgramHandler: an update that runs on the calling thread.
package com.calnolio.lnswmgr_update;

import org.jetbrains.annotations.Nullable;

public abstract class UpdateProgramHandler {
	
	/**
	 * The directory that the update reads; null for the default.
	 */
	protected final @Nullable String updateFile;
	
	protected UpdateProgramHandler(@Nullable String updateFile) {
		this.updateFile = updateFile;
	}
	
	/**
	 * Runs doExecute().
	 * 
	 * @throws InterruptedException when the thread was interrupted, which aborts the update
	 */
	public final void execute() throws UpdateException, InterruptedException {
		doExecute();
		if(Thread.interrupted()) throw new InterruptedException("The update was interrupted.");
	}
	
	protected abstract void doExecute() throws UpdateException, InterruptedException;
}
