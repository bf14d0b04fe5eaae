// Replacement for the ln.base_lang module, which no registry serves: the com.calnolio.base types
// that the admin module calls, and the annotations it reaches through this module.
module ln.base_lang {
	requires transitive org.jetbrains.annotations;
	
	exports com.calnolio.base.collection.list;
	exports com.calnolio.base.misc;
	exports com.calnolio.base.scotty;
}
