// Replacement for lnswmgr_update's ServiceUpdateException: a failed action of the service manager.
package com.calnolio.lnswmgr_update;

import org.jetbrains.annotations.NotNull;

public class ServiceUpdateException extends Exception {
	
	private final int errorCode;
	
	public ServiceUpdateException(@NotNull String message, int errorCode) {
		super(message);
		this.errorCode = errorCode;
	}
	
	/**
	 * The code of the failure, which the admin program exits with.
	 */
	public int getErrorCode() {
		return errorCode;
	}
}
