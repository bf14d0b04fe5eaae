// Replacement for com.calnolio.program's SwReleaseInfo: what is known of an installed release.
package com.calnolio.program;

import org.jetbrains.annotations.NotNull;

public final class SwReleaseInfo {
	
	public final SwReleaseId swReleaseId;
	
	public SwReleaseInfo(@NotNull SwReleaseId swReleaseId) {
		this.swReleaseId = swReleaseId;
	}
}
