/* Stand-in for the Bukkit server API: permission nodes a plugin sets on a player */
package org.bukkit.permissions;

import java.util.Map;

public class PermissionAttachment {

	/*
	 * The player's nodes, which this attachment writes
	 */
	private final Map<String, Boolean> permissions;

	public PermissionAttachment(Map<String, Boolean> permissions) {

		this.permissions = permissions;

	}

	/*
	 * Sets a node; the player's hasPermission answers with it at once
	 */
	public void setPermission(String name, boolean value) {

		permissions.put(name, value);

	}

}
