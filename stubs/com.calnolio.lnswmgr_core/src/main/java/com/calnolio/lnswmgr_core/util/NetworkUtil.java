// Replacement for lnswmgr_core's NetworkUtil: the addresses of the software manager's servers.
package com.calnolio.lnswmgr_core.util;

import java.net.MalformedURLException;
import java.net.URL;

import org.jetbrains.annotations.NotNull;

public final class NetworkUtil {
	
	private NetworkUtil() {
	}
	
	/**
	 * The update servers that installations are registered with.
	 */
	public enum LNStore {
		/**
		 * The URL in the system property calnolio.lnstore.url; http://localhost/ without it.
		 */
		DEFAULT(System.getProperty("calnolio.lnstore.url", "http://localhost/"));
		
		private final String url;
		
		LNStore(@NotNull String url) {
			this.url = url;
		}
		
		/**
		 * @throws IllegalArgumentException when the URL is malformed
		 */
		public @NotNull URL getUrl() {
			try {
				return new URL(url);
			}
			catch(MalformedURLException e) {
				throw new IllegalArgumentException(e);
			}
		}
	}
}
