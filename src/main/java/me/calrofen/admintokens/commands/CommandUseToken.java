package me.calrofen.admintokens.commands;

import me.calrofen.admintokens.TokenManager;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

@CommandInfo(description = "Use an AdminToken", usage = "<ID>", aliases = { "use", "u" })
public class CommandUseToken extends GameCommand {

	@Override
	public void onCommand(Player p, String[] args) {

		/* Use command contains the following usage:
		 * 
		 * /token use <ID>
		 * 
		 * */
		
		/* If the player doesn't have the permissions permission */
		if (!p.hasPermission("at.use")) {

			p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&6[AdminTokens] You don't have &4permissions &6to use this command!"));
			return;
		}
		
		/* If the player didn't type the needed arguments */
		if(args.length == 0) {
		
			p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&6[AdminTokens] Please use the command as following: &2/token use <ID>"));
			return;
			
		}
		
		String token = args[0];

		if (!TokenManager.checkToken(token)) {

			/* Token wasn't found */
			p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&6[AdminTokens] This is not a valid &4TokenID&6!"));
			return;

		} else {

			/* Token was found, try to use */
			if (TokenManager.useToken(p, token)) {

				/* Token was used */
				p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&6[AdminTokens] You used the &2AdminToken &6successfully!"));
			}

		}

	}

}
