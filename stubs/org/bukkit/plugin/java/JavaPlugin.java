/* Stand-in for the Bukkit server API: the base class of a plugin, joined to its server by ConsoleServer */
package org.bukkit.plugin.java;

import java.io.File;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {

	/*
	 * Every loaded plugin by its class
	 */
	private static final Map<Class<?>, JavaPlugin> plugins = new HashMap<>();

	/*
	 * The server, plugins/<name>/ and the commands that plugin.yml declares
	 */
	private Server server;
	private File dataFolder;
	private final Map<String, PluginCommand> commands = new HashMap<>();

	/*
	 * config.yml, read on first use
	 */
	private FileConfiguration config;

	/*
	 * Joins the plugin to its server, as the server's loader does
	 */
	public final void init(Server server, String name, Collection<String> commandNames) {

		this.server = server;
		dataFolder = new File("plugins", name);

		for (String commandName : commandNames) {

			commands.put(commandName, new PluginCommand());

		}

		plugins.put(getClass(), this);

	}

	/*
	 * The loaded instance of a plugin class
	 */
	public static <T extends JavaPlugin> T getPlugin(Class<T> type) {

		return type.cast(plugins.get(type));

	}

	/*
	 * The server the plugin runs on
	 */
	public Server getServer() {

		return server;

	}

	/*
	 * plugins/<name>/config.yml, with the defaults added to it
	 */
	public FileConfiguration getConfig() {

		if (config == null) {

			config = new FileConfiguration(new File(dataFolder, "config.yml"));

		}

		return config;

	}

	/*
	 * Writes config.yml
	 */
	public void saveConfig() {

		getConfig().save();

	}

	/*
	 * A command that plugin.yml declares, else null
	 */
	public PluginCommand getCommand(String name) {

		return commands.get(name);

	}

	/*
	 * Called when the plugin is enabled and disabled
	 */
	@Override
	public void onEnable() {
	}

	@Override
	public void onDisable() {
	}

}
