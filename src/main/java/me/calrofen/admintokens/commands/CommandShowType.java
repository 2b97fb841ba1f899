/*
 * Tells a player with at.showType whether a token is permanent or temporary. It first confirms the
 * token exists, then compares the stored type against both names.
 */
package me.calrofen.admintokens.commands;

import me.calrofen.admintokens.TokenManager;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

@CommandInfo(description = "Shows type of the AdminToken", usage = "<ID>", aliases = { "type", "t" })
public class CommandShowType extends GameCommand {

	@Override
	public void onCommand(Player p, String[] args) {

		/* Show type command contains the following usage:
		 * 
		 * /token type <ID>
		 * 
		 * */
		
		/* If the player doesn't have the permissions permission */
		if (!p.hasPermission("at.showType")) {

			p.sendMessage(
					ChatColor.translateAlternateColorCodes('&', "&6[AdminTokens] You don't have &4permissions &6to use this command!"));
			return;
		}

		/* If the player didn't type the needed arguments */
		if (args.length == 0) {

			p.sendMessage(ChatColor.translateAlternateColorCodes('&',"&6[AdminTokens] Please use the command as following: &2/token type <ID>"));
			return;
		}

		String token = args[0];

		// checkToken matches the exact ID in the Tokens table, so redeemed tokens are reported as
		// invalid.
		if (!TokenManager.checkToken(token)) {

			/* Token wasn't found */
			p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&6[AdminTokens] This is not a valid &4TokenID&6!"));
			return;
			
		} else {
			
			/* Token was found */
			String result = TokenManager.getTokenType(token);

			// Create accepts either name in any letter case and stores it as typed, so the
			// comparison here also ignores case.
			if(result.equalsIgnoreCase("permanent")) {
				
				p.sendMessage(ChatColor.translateAlternateColorCodes('&',"&6[AdminTokens] The AdminToken &5"+ token +" &6 is &2permanent"));
				
			}else if (result.equalsIgnoreCase("temporary")) {
				
				p.sendMessage(ChatColor.translateAlternateColorCodes('&',"&6[AdminTokens] The AdminToken &5"+ token +" &6 is &2temporary"));
				
			} else {
				
				// Reached when getTokenType finds no row and returns an empty string, or when it
				// finds a stored value other than the two names.
				p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&6[AdminTokens] There was an &4error&6! Please contact an Admin"));
				
			}
			
		}
	}

}
