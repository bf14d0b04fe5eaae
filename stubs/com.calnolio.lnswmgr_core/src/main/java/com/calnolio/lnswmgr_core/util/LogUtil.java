// Replacement for lnswmgr_core's LogUtil: sets log4j up.
package com.calnolio.lnswmgr_core.util;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.core.config.Configurator;
import org.apache.logging.log4j.core.config.DefaultConfiguration;

public final class LogUtil {
	
	private LogUtil() {
	}
	
	/**
	 * INFO and above reach the console; call it before the first logger is fetched.
	 */
	public static void initLogger() {
		Configurator.initialize(new DefaultConfiguration());
		Configurator.setRootLevel(Level.INFO);
	}
}
