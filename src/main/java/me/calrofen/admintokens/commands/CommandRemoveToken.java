package me.calrofen.admintokens.commands;

import me.calrofen.admintokens.TokenManager;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

@CommandInfo(description = "Removes an AdminToken", usage = "<ID>", aliases = { "remove", "rm" })
public class CommandRemoveToken extends GameCommand {

	@Override
	public void onCommand(Player p, String[] args) {

		/* If the player doesn't have the permissions permission */
		if (!p.hasPermission("at.remove")) {

			p.sendMessage(
					ChatColor.translateAlternateColorCodes('&', "&6[AdminTokens] You don't have &4permissions &6to use this command!"));
			return;
		}

		/* If the player didn't type the needed arguments */
		if (args.length == 0) {

			p.sendMessage(ChatColor.translateAlternateColorCodes('&',"&6[AdminTokens] Please use the command as following: &2/token remove <ID>"));
			return;
		}

		String token = args[0];

		if (!TokenManager.checkToken(token)) {

			/* Token wasn't found */
			p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&6[AdminTokens] This is not a valid &4TokenID&6!"));
			return;
			
		} else {
			
			/* Token was found */
			if (TokenManager.deleteToken(token)) {

				/* Token was deleted */
				p.sendMessage(ChatColor.translateAlternateColorCodes('&',"&6[AdminTokens] You have successfully removed the AdminToken with the ID: &5" + token));

			} else {

				/* Delete wasn't successful */
				p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&6[AdminTokens] There was an &4error&6! Please contact an Admin"));

			}

		}
		
	}

}
