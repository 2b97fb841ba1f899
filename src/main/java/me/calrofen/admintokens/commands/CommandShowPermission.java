package me.calrofen.admintokens.commands;

import me.calrofen.admintokens.TokenManager;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

@CommandInfo(description = "Shows permissions of the AdminToken", usage = "<ID>", aliases = { "permission", "showpermission", "sp" })
public class CommandShowPermission extends GameCommand {

	@Override
	public void onCommand(Player p, String[] args) {

		/* Show permission command contains the following usage:
		 * 
		 * /token permission <ID>
		 * 
		 * */
		
		/* If the player doesn't have the permissions permission */
		if (!p.hasPermission("at.showPermission")) {

			p.sendMessage(
					ChatColor.translateAlternateColorCodes('&', "&6[AdminTokens] You don't have &4permissions &6to use this command!"));
			return;
		}

		/* If the player didn't type the needed arguments */
		if (args.length == 0) {

			p.sendMessage(ChatColor.translateAlternateColorCodes('&',"&6[AdminTokens] Please use the command as following: &2/token permission <ID>"));
			return;
		}

		String token = args[0];

		if (!TokenManager.checkToken(token)) {

			/* Token wasn't found */
			p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&6[AdminTokens] This is not a valid &4TokenID&6!"));
			return;
			
		} else {
			
			/* Token was found */
			String result = TokenManager.getPermission(token);
			
			if (result.equalsIgnoreCase("error")) {

				/* Shows error message */
				p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&6[AdminTokens] There was an &4error&6! Please contact an Admin"));

			}else
			{
				/* Display permissions */
				String newResult = result.replaceAll(";","     ");

				p.sendMessage(ChatColor.translateAlternateColorCodes('&',"&6[AdminToken] These are the permissions for the AdminToken &5"+ token +"&6:"));
				p.sendMessage(ChatColor.translateAlternateColorCodes('&',"&2"+newResult));
			}

		}
		
	}

}
