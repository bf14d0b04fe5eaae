// Replacement for the com.calnolio.file module, which no registry serves: the file types that the
// admin module calls.
module com.calnolio.file {
	requires transitive ln.base_lang;
	
	exports com.calnolio.file;
}
