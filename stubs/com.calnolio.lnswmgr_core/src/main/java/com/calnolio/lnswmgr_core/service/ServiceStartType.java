// Replacement for lnswmgr_core's ServiceStartType: when the operating system starts a service.
package com.calnolio.lnswmgr_core.service;

public enum ServiceStartType {
	AUTOMATIC,
	MANUAL,
	DISABLED
}
