// Replacement for ln.base_lang's OperatingSystem: tells the operating system from the system property os.name.
package com.calnolio.base.misc;

import java.io.IOException;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;

public enum OperatingSystem {
	WINDOWS,
	LINUX,
	MAC;
	
	/**
	 * The operating system this program runs on.
	 * 
	 * @throws IOException when the system property os.name names none of them
	 */
	public static @NotNull OperatingSystem get() throws IOException {
		String name = System.getProperty("os.name", "").toLowerCase(Locale.ROOT);
		if(name.startsWith("windows")) return WINDOWS;
		if(name.startsWith("linux")) return LINUX;
		if(name.startsWith("mac")) return MAC;
		throw new IOException("Unknown operating system: " + name);
	}
}
