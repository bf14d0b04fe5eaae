// Replacement for the com.calnolio.program module, which no registry serves: the program and path
// types that the admin module calls.
module com.calnolio.program {
	requires transitive com.calnolio.file;
	
	exports com.calnolio.program;
}
