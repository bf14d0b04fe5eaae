// Replacement for lnswmgr_core's KickStarterException: a failed operation of the software manager.
package com.calnolio.lnswmgr_core;

import com.calnolio.lnswmgr_update.UpdateException;

import ln.base_data.text.Text;

import org.jetbrains.annotations.NotNull;

public class KickStarterException extends Exception {
	
	public KickStarterException(@NotNull Text message) {
		super(message.toString());
	}
	
	public KickStarterException(@NotNull Throwable cause) {
		super(cause.getMessage(), cause);
	}
	
	public static @NotNull KickStarterException fromUpdateException(@NotNull UpdateException e) {
		return new KickStarterException(e);
	}
}
