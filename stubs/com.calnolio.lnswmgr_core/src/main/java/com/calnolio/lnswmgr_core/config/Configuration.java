// Replacement for lnswmgr_core's Configuration: the software manager's settings that an update reads.
package com.calnolio.lnswmgr_core.config;

import com.calnolio.base.misc.ProxySettings;

import org.jetbrains.annotations.NotNull;

public final class Configuration {
	
	private static final Configuration INSTANCE = new Configuration();
	
	private Configuration() {
	}
	
	public static @NotNull Configuration get() {
		return INSTANCE;
	}
	
	/**
	 * This replacement configures no proxy.
	 */
	public @NotNull ProxySettings getProxySettings() {
		return ProxySettings.NONE;
	}
}
