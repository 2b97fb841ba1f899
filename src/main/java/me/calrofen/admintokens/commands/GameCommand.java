/*
 * Base for /token subcommands; each receives the player and its arguments.
 */
package me.calrofen.admintokens.commands;

import org.bukkit.entity.Player;

public abstract class GameCommand {
	
	public abstract void onCommand(Player p, String[] args);

}
