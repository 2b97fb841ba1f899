/* Stand-in for the Bukkit server API: permission nodes a plugin sets on a player */
package org.bukkit.permissions;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class PermissionAttachment {

	/*
	 * The player's nodes, which this attachment writes
	 */
	private final Map<String, Boolean> permissions;

	/*
	 * The nodes this attachment has set
	 */
	private final Set<String> names = new HashSet<>();

	public PermissionAttachment(Map<String, Boolean> permissions) {

		this.permissions = permissions;

	}

	/*
	 * Sets a node; the player's hasPermission answers with it at once
	 */
	public void setPermission(String name, boolean value) {

		permissions.put(name, value);
		names.add(name);

	}

	/*
	 * Takes the nodes this attachment has set off the player again
	 */
	public boolean remove() {

		permissions.keySet().removeAll(names);
		return true;

	}

}
