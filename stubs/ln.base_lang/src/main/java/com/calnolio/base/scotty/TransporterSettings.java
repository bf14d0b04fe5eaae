// Replacement for ln.base_lang's TransporterSettings: the versions of the format in which objects are beamed to files.
package com.calnolio.base.scotty;

public final class TransporterSettings {
	
	private TransporterSettings() {
	}
	
	/**
	 * The version of the file format, written into the file.
	 */
	public enum Version {
		V2
	}
}
