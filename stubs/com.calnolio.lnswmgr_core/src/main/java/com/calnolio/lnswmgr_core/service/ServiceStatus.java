// Replacement for lnswmgr_core's service status: what the service manager reports of a service.
package com.calnolio.lnswmgr_core.service;

import com.calnolio.lnswmgr_update.ServiceState;

import org.jetbrains.annotations.NotNull;

public final class ServiceStatus {
	
	private final ServiceState serviceState;
	
	ServiceStatus(@NotNull ServiceState serviceState) {
		this.serviceState = serviceState;
	}
	
	public @NotNull ServiceState getServiceState() {
		return serviceState;
	}
}
