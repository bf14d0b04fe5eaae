// Replacement for lnswmgr_update's UpdateException: a failed update.
package com.calnolio.lnswmgr_update;

import org.jetbrains.annotations.NotNull;

public class UpdateException extends Exception {
	
	public UpdateException(@NotNull Type type) {
		super(type.name());
	}
	
	public UpdateException(@NotNull Type type, @NotNull Throwable cause) {
		super(type.name() + ": " + cause.getMessage(), cause);
	}
	
	/**
	 * What failed.
	 */
	public enum Type {
		ERROR_DURING_UPDATE
	}
}
