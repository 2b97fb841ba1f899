/* Stand-in for the Bukkit server API: what runs a typed command */
package org.bukkit.command;

public interface CommandExecutor {

	/*
	 * Runs the command with the arguments after its label
	 */
	boolean onCommand(CommandSender sender, Command command, String label, String[] args);

}
