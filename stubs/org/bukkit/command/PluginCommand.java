/* Stand-in for the Bukkit server API: a command that plugin.yml declares */
package org.bukkit.command;

public class PluginCommand extends Command {

	/*
	 * What runs the command when it is typed
	 */
	private CommandExecutor executor;

	/*
	 * Sets and returns the executor
	 */
	public void setExecutor(CommandExecutor executor) {

		this.executor = executor;

	}

	public CommandExecutor getExecutor() {

		return executor;

	}

}
