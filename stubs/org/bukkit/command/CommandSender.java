/* Stand-in for the Bukkit server API: whoever runs a command */
package org.bukkit.command;

public interface CommandSender {

	/*
	 * Sends a chat message
	 */
	void sendMessage(String message);

}
