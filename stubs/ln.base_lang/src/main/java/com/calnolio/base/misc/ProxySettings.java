// Replacement for ln.base_lang's ProxySettings: how connections to an update server are made.
package com.calnolio.base.misc;

import java.net.Proxy;

import org.jetbrains.annotations.NotNull;

public final class ProxySettings {
	
	/**
	 * Direct connections, without a proxy.
	 */
	public static final ProxySettings NONE = new ProxySettings(Proxy.NO_PROXY);
	
	private final Proxy proxy;
	
	private ProxySettings(@NotNull Proxy proxy) {
		this.proxy = proxy;
	}
	
	/**
	 * The proxy that URL.openConnection takes.
	 */
	public @NotNull Proxy toProxy() {
		return proxy;
	}
}
