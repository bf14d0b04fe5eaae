// Replacement for lnswmgr_update's CleanupProgramDirTask: cleans up the program directory.
package com.calnolio.lnswmgr_update.cleanup;

import com.calnolio.file.DirectoryPath;
import com.calnolio.lnswmgr_core.util.NewProgramDescriptor;
import com.calnolio.program.ProgramPaths;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public final class CleanupProgramDirTask {
	
	private CleanupProgramDirTask() {
	}
	
	/**
	 * Deletes the files in resources/ that no offline installation's program.properties lists.
	 */
	public static void deleteUnusedResources() throws IOException {
		Set<String> used = new HashSet<>();
		for(Path installation : list(ProgramPaths.get().programDataDirectory.offlineProgramRootDirectory.toPath())) {
			if(Files.exists(installation.resolve(NewProgramDescriptor.FILE_NAME)))
				used.addAll(NewProgramDescriptor.load(new DirectoryPath(installation)).getResources());
		}
		for(Path resource : list(ProgramPaths.get().programDirectory.resourcesDirectory.toPath())) {
			if(!used.contains(resource.getFileName().toString())) Files.delete(resource);
		}
	}
	
	private static List<Path> list(Path directory) throws IOException {
		if(!Files.isDirectory(directory)) return List.of();
		try(Stream<Path> files = Files.list(directory)) {
			return files.collect(Collectors.toList());
		}
	}
}
