// Replacement for com.calnolio.program's ProgramType: how a program gets its updates.
package com.calnolio.program;

public enum ProgramType {
	/**
	 * Updated by the software manager from its update server while it runs.
	 */
	ONLINE_UPDATABLE,
	/**
	 * Updated directly from its update server, also by hand through the admin program.
	 */
	OFFLINE_UPDATABLE_DIRECT
}
