// Replacement for lnswmgr_core's InstallationType: how an installation runs.
package com.calnolio.lnswmgr_core;

public enum InstallationType {
	/**
	 * A program that the user starts.
	 */
	Standard,
	/**
	 * A service that runs with administrator rights.
	 */
	Service,
	/**
	 * A service that runs without administrator rights.
	 */
	UnprivilegedService
}
