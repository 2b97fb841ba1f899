/* Stand-in for the Bukkit server API: how a FileConfiguration is saved */
package org.bukkit.configuration.file;

public class FileConfigurationOptions {

	/*
	 * Whether saving writes the defaults
	 */
	boolean copyDefaults;

	/*
	 * Sets whether saving writes the defaults too
	 */
	public FileConfigurationOptions copyDefaults(boolean value) {

		copyDefaults = value;
		return this;

	}

}
