// Replacement for lnswmgr_update's UpdateProgramFromDirHandler: applies an update staged in a directory.
package com.calnolio.lnswmgr_update;

import com.calnolio.file.DirectoryPath;
import com.calnolio.program.ProgramPaths;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.jetbrains.annotations.Nullable;

/**
 * Copies the update directory's files into the program directory, replacing older ones, then
 * removes the update directory.
 */
public class UpdateProgramFromDirHandler extends UpdateProgramHandler {
	
	/**
	 * @param updateFile the update directory; null for the program data directory's update/
	 */
	public UpdateProgramFromDirHandler(@Nullable String updateFile) {
		super(updateFile);
	}
	
	/**
	 * @throws UpdateException when the update directory is missing or a file can't be copied
	 */
	@Override
	protected void doExecute() throws UpdateException {
		DirectoryPath source = updateFile == null ? ProgramPaths.get().programDataDirectory.updateDirectory : new DirectoryPath(Path.of(updateFile));
		Path target = ProgramPaths.get().programDirectory.toPath();
		try {
			if(!Files.isDirectory(source.toPath())) throw new NoSuchFileException(source.toString(), null, "No update directory");
			List<Path> files;
			try(Stream<Path> walk = Files.walk(source.toPath())) {
				files = walk.collect(Collectors.toList());
			}
			for(Path file : files) {
				Path copy = target.resolve(source.toPath().relativize(file).toString());
				if(Files.isDirectory(file)) Files.createDirectories(copy);
				else Files.copy(file, copy, StandardCopyOption.REPLACE_EXISTING);
			}
			source.delete();
		}
		catch(IOException e) {
			throw new UpdateException(UpdateException.Type.ERROR_DURING_UPDATE, e);
		}
	}
}
