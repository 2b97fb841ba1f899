/* Stand-in for the Bukkit server API: a plugin */
package org.bukkit.plugin;

public interface Plugin {

	/*
	 * Called when the server enables and disables the plugin
	 */
	void onEnable();

	void onDisable();

}
