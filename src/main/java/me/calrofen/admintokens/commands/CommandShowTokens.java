/*
 * Lists every token still in the Tokens table to a player who has at.show. It sends a header first
 * and then one chat line per row with the ID and type. Redeemed tokens are absent because they
 * have been moved to TokensInUse.
 */
package me.calrofen.admintokens.commands;

import java.sql.ResultSet;

import me.calrofen.admintokens.TokenManager;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

@CommandInfo(description = "Shows all AdminTokens, which are not used", usage = "", aliases = { "showall", "sa" })
class CommandShowTokens extends GameCommand {

	@Override
	public void onCommand(Player p, String[] args) {

		/* If the player doesn't have the permissions permission */
		if (!p.hasPermission("at.show")) {

			p.sendMessage(ChatColor.translateAlternateColorCodes('&',"&6[AdminTokens] You don't have &4permissions &6to use this command!"));
			return;
		}

		p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&6[AdminTokens] These are all &5AdminTokens&6:"));

		String tokenID = "";
		String type = "";
		
		// Runs SELECT * FROM Tokens, so only unredeemed tokens appear.
		ResultSet rs = TokenManager.getAllTokens();
		
		try {

			/* If there is an error */
			if (rs == null) {

				p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&5There is no AdminToken at the moment"));
				return;
			}

			// Each row produces one message. An empty table leaves only the header.
			while (rs.next()) {

				tokenID = rs.getString("TokenID");
				type = rs.getString("TokenType");
				
				p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&6ID: &4" + tokenID + " &6- Type: &4" + type));

			}

		} catch (Exception e) {

			/* There was an error */
			e.printStackTrace();
			// Catching Exception covers both SQL errors and anything else thrown while reading
			// rows.
			p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&6[AdminTokens] There was an &4error&6 while loading the AdminTokens! Please contact an Admin"));

		}

	}

}
