// Replacement for lnswmgr_core's InstallationInfo: what the software manager knows of one
// installation, kept as installation.properties in the installation's folder.
package com.calnolio.lnswmgr_core;

import com.calnolio.base.collection.list.IList;
import com.calnolio.file.DirectoryPath;
import com.calnolio.program.InstallationParameterValue;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class InstallationInfo {
	
	private static final String FILE_NAME = "installation.properties";
	private static final String PARAMETER = "parameter.";
	
	public final String installationName;
	public final String host;
	public final @Nullable String cloudRequest;
	public final @Nullable String executionContext;
	public final IList<InstallationParameterValue> installationParameterValues;
	public final InstallationType installationType;
	
	public InstallationInfo(@NotNull String installationName, @NotNull String host, @Nullable String cloudRequest, @Nullable String executionContext,
			@NotNull IList<InstallationParameterValue> installationParameterValues, @NotNull InstallationType installationType) {
		this.installationName = installationName;
		this.host = host;
		this.cloudRequest = cloudRequest;
		this.executionContext = executionContext;
		this.installationParameterValues = installationParameterValues;
		this.installationType = installationType;
	}
	
	/**
	 * Reads installation.properties from the installation's folder.
	 */
	public static @NotNull InstallationInfo fromLocalDirectory(@NotNull DirectoryPath directory) throws IOException {
		Properties properties = directory.loadProperties(FILE_NAME);
		List<InstallationParameterValue> parameters = new ArrayList<>();
		for(String name : properties.stringPropertyNames()) {
			if(name.startsWith(PARAMETER))
				parameters.add(InstallationParameterValue.of(name.substring(PARAMETER.length()), properties.getProperty(name)));
		}
		return new InstallationInfo(
			properties.getProperty("name"),
			properties.getProperty("host"),
			properties.getProperty("cloudRequest"),
			properties.getProperty("executionContext"),
			IList.of(parameters.toArray(new InstallationParameterValue[0])),
			InstallationType.valueOf(properties.getProperty("installationType")));
	}
	
	/**
	 * Writes installation.properties into the installation's folder, creating the folder where it
	 * is missing.
	 */
	public void toLocalDirectory(@NotNull DirectoryPath directory) throws IOException {
		Properties properties = new Properties();
		properties.setProperty("name", installationName);
		properties.setProperty("host", host);
		if(cloudRequest != null) properties.setProperty("cloudRequest", cloudRequest);
		if(executionContext != null) properties.setProperty("executionContext", executionContext);
		for(InstallationParameterValue parameter : installationParameterValues)
			properties.setProperty(PARAMETER + parameter.key, parameter.value);
		properties.setProperty("installationType", installationType.name());
		directory.storeProperties(FILE_NAME, properties);
	}
}
