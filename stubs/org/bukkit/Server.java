/* Stand-in for the Bukkit server API: the server a plugin runs on */
package org.bukkit;

import org.bukkit.plugin.PluginManager;

public interface Server {

	/*
	 * Registers listeners and disables plugins
	 */
	PluginManager getPluginManager();

}
