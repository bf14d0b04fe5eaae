// Replacement for com.calnolio.file's DirectoryPath: a directory, and the properties files the other
// replacements keep in it.
package com.calnolio.file;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import java.util.Properties;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.jetbrains.annotations.NotNull;

/**
 * A directory in the file system; it need not exist yet.
 */
public class DirectoryPath {
	
	private final Path path;
	
	public DirectoryPath(@NotNull Path path) {
		this.path = path;
	}
	
	/**
	 * The directory of the given name inside this one.
	 */
	public @NotNull DirectoryPath directoryPathOf(@NotNull String name) {
		return new DirectoryPath(path.resolve(name));
	}
	
	public @NotNull Path toPath() {
		return path;
	}
	
	/**
	 * Reads the properties file of the given name in this directory (UTF-8).
	 * 
	 * @throws java.nio.file.NoSuchFileException when there is no such file
	 */
	public @NotNull Properties loadProperties(@NotNull String fileName) throws IOException {
		Properties properties = new Properties();
		try(Reader reader = Files.newBufferedReader(path.resolve(fileName), StandardCharsets.UTF_8)) {
			properties.load(reader);
		}
		return properties;
	}
	
	/**
	 * Writes the properties file of the given name in this directory (UTF-8), creating the
	 * directory where it is missing.
	 */
	public void storeProperties(@NotNull String fileName, @NotNull Properties properties) throws IOException {
		Files.createDirectories(path);
		try(Writer writer = Files.newBufferedWriter(path.resolve(fileName), StandardCharsets.UTF_8)) {
			properties.store(writer, null);
		}
	}
	
	/**
	 * Deletes this directory with everything in it; nothing happens when it is missing.
	 */
	public void delete() throws IOException {
		if(!Files.exists(path)) return;
		List<Path> files;
		try(Stream<Path> walk = Files.walk(path)) {
			files = walk.sorted(Comparator.reverseOrder()).collect(Collectors.toList());
		}
		for(Path file : files)
			Files.delete(file);
	}
	
	@Override
	public String toString() {
		return path.toString();
	}
}
