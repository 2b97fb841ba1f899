/* Stand-in for the Bukkit server API: a player on the server */
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.command.CommandSender;
import org.bukkit.permissions.PermissionAttachment;
import org.bukkit.plugin.Plugin;

public interface Player extends CommandSender {

	/*
	 * The player's name and unique ID
	 */
	String getName();

	UUID getUniqueId();

	/*
	 * Operator status
	 */
	boolean isOp();

	void setOp(boolean value);

	/*
	 * What the attachments last set for the node, else operator status
	 */
	boolean hasPermission(String name);

	/*
	 * A new attachment whose nodes take effect at once
	 */
	PermissionAttachment addAttachment(Plugin plugin);

}
