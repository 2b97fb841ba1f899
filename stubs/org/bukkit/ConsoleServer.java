/* Stand-in for the Bukkit server API: a console server that loads the plugin named by plugin.yml and runs typed lines */
package org.bukkit;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.permissions.PermissionAttachment;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class ConsoleServer implements Server, PluginManager {

	/*
	 * A listener's @EventHandler method
	 */
	private record Handler(Listener listener, Method method) {
	}

	/*
	 * The plugin, whether it is enabled, its event handlers and the players by name
	 */
	private JavaPlugin plugin;
	private boolean enabled;
	private final List<Handler> handlers = new ArrayList<>();
	private final Map<String, Player> players = new HashMap<>();

	/*
	 * Loads the plugin, then runs console lines until stop or the end of the input
	 */
	public static void main(String[] args) throws Exception {

		ConsoleServer server = new ConsoleServer();
		server.load();

		BufferedReader console = new BufferedReader(new InputStreamReader(System.in));
		String line;

		while ((line = console.readLine()) != null && server.run(line)) {
		}

		server.stop();

	}

	/*
	 * Reads plugin.yml from the class path, creates its main class, joins it to this server and enables it
	 */
	@SuppressWarnings("unchecked")
	public void load() throws Exception {

		Map<String, Object> description;

		try (InputStream in = ConsoleServer.class.getResourceAsStream("/plugin.yml")) {

			description = new Yaml().load(in);

		}

		String name = (String) description.get("name");
		Map<String, Object> commands = (Map<String, Object>) description.getOrDefault("commands", Map.of());

		plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.init(this, name, commands.keySet());

		System.out.println("[" + name + "] Enabling " + name + " v" + description.get("version"));
		enabled = true;
		plugin.onEnable();

	}

	/*
	 * Runs one console line; false when the server is to stop
	 */
	public boolean run(String line) {

		String[] words = line.trim().split("\\s+");

		try {

			if (words[0].equals("stop")) {

				return false;

			} else if (words[0].equals("op") || words[0].equals("deop")) {

				player(words[1]).setOp(words[0].equals("op"));

			} else if (words[0].equals("perm")) {

				/* The part a permissions plugin plays on a real server */
				player(words[1]).addAttachment(plugin).setPermission(words[2], true);

			} else if (words.length == 2 && words[1].equals("quit")) {

				PlayerQuitEvent event = new PlayerQuitEvent(player(words[0]));

				for (Handler handler : handlers) {

					if (handler.method().getParameterTypes()[0].isInstance(event)) {

						handler.method().invoke(handler.listener(), event);

					}

				}

			} else if (words.length > 1) {

				/* <player> <command> [args...], through the executor the plugin set */
				PluginCommand command = enabled ? plugin.getCommand(words[1]) : null;

				if (command == null) {

					System.out.println(words[0] + ": Unknown command. Type \"/help\" for help.");

				} else {

					command.getExecutor().onCommand(player(words[0]), command, words[1], Arrays.copyOfRange(words, 2, words.length));

				}

			}

		} catch (Exception e) {

			System.out.println("An internal error occurred while attempting to perform this command");
			e.printStackTrace(System.out);

		}

		return true;

	}

	/*
	 * Disables the plugin and ends
	 */
	public void stop() {

		disablePlugin(plugin);

	}

	/*
	 * A player by name, who joins on first use
	 */
	public Player player(String name) {

		return players.computeIfAbsent(name, ConsolePlayer::new);

	}

	/*
	 * This server registers listeners and disables plugins itself
	 */
	@Override
	public PluginManager getPluginManager() {

		return this;

	}

	/*
	 * Keeps the listener's @EventHandler methods with one parameter
	 */
	@Override
	public void registerEvents(Listener listener, Plugin owner) {

		for (Method method : listener.getClass().getMethods()) {

			if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1) {

				handlers.add(new Handler(listener, method));

			}

		}

	}

	/*
	 * Calls onDisable once, and drops the listeners
	 */
	@Override
	public void disablePlugin(Plugin owner) {

		if (enabled) {

			enabled = false;
			handlers.clear();
			owner.onDisable();

		}

	}

	/*
	 * A player on the console: keeps op status and attachments after quit, prints what it is sent
	 */
	private static class ConsolePlayer implements Player {

		/*
		 * The name, op status and what the attachments last set by node
		 */
		private final String name;
		private boolean op;
		private final Map<String, Boolean> permissions = new HashMap<>();

		/*
		 * The name, a UUID made from it, op status and nodes
		 */
		ConsolePlayer(String name) {

			this.name = name;

		}

		@Override
		public String getName() {

			return name;

		}

		@Override
		public UUID getUniqueId() {

			return UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8));

		}

		@Override
		public boolean isOp() {

			return op;

		}

		@Override
		public void setOp(boolean value) {

			op = value;

		}

		@Override
		public boolean hasPermission(String name) {

			return permissions.getOrDefault(name, op);

		}

		@Override
		public PermissionAttachment addAttachment(Plugin plugin) {

			return new PermissionAttachment(permissions);

		}

		/*
		 * Shows the message after the player's name, its colour codes left out
		 */
		@Override
		public void sendMessage(String message) {

			System.out.println(name + ": " + message.replaceAll("\u00A7[0-9a-fk-or]", ""));

		}

	}

}
