// Replacement for lnswmgr_update's ServiceState: the state of a service.
package com.calnolio.lnswmgr_update;

public enum ServiceState {
	STOPPED,
	STARTING,
	RUNNING
}
