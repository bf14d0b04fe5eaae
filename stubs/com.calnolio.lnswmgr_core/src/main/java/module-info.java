// Replacement for the com.calnolio.lnswmgr_core module, which no registry serves: the core and update
// types that the admin module calls. The com.calnolio.lnswmgr_update packages live here too.
module com.calnolio.lnswmgr_core {
	requires transitive com.calnolio.program;
	requires transitive ln.base_data;
	requires org.apache.logging.log4j.core;
	
	exports com.calnolio.lnswmgr_core;
	exports com.calnolio.lnswmgr_core.config;
	exports com.calnolio.lnswmgr_core.i18n;
	exports com.calnolio.lnswmgr_core.service;
	exports com.calnolio.lnswmgr_core.update;
	exports com.calnolio.lnswmgr_core.util;
	exports com.calnolio.lnswmgr_update;
	exports com.calnolio.lnswmgr_update.cleanup;
	exports com.calnolio.lnswmgr_update.executor;
}
