/**
 * The admin module provides services that require administration privileges.
 */
module com.calnolio.lnswmgr_admin {
	requires com.calnolio.lnswmgr_core;
	requires com.calnolio.file;
	requires com.calnolio.program;
	// Modules that read this one also read ln.base_data and ln.base_lang.
	requires transitive ln.base_data;
	requires transitive ln.base_lang;
	requires SingleInstance;
	requires org.apache.logging.log4j;
	requires org.apache.logging.log4j.core;
	
	exports com.calnolio.lnswmgr_admin;
	
	// Registers the module's localization and locale-manager implementations, so ServiceLoader
	// lookups for these interfaces find them.
	provides ln.base_data.i18n.LocalizationService with com.calnolio.lnswmgr_admin._internal.AdminLocalizationService;
	provides ln.base_locale.BaseLocaleManagerService with com.calnolio.lnswmgr_admin._internal.USEnglishBaseLocaleManagerService;
	
}
