/* Stand-in for the Bukkit server API: the server's listeners and plugins */
package org.bukkit.plugin;

import org.bukkit.event.Listener;

public interface PluginManager {

	/*
	 * Registers the listener's @EventHandler methods
	 */
	void registerEvents(Listener listener, Plugin plugin);

	/*
	 * Disables the plugin: calls its onDisable
	 */
	void disablePlugin(Plugin plugin);

}
