// Replacement for com.calnolio.file's ShallOverwriteFileCallback: what a save does with a file that
// already exists.
package com.calnolio.file;

import java.io.IOException;
import java.nio.file.FileAlreadyExistsException;
import java.nio.file.Path;

import org.jetbrains.annotations.NotNull;

public interface ShallOverwriteFileCallback {
	
	/**
	 * Refuses with a FileAlreadyExistsException, so the existing file stays.
	 */
	ShallOverwriteFileCallback THROW_IO_EXCEPTION = file -> {
		throw new FileAlreadyExistsException(file.toString(), null, "The file exists already.");
	};
	
	/**
	 * Whether the existing file is overwritten; an IOException aborts the save.
	 */
	boolean shallOverwrite(@NotNull Path file) throws IOException;
}
