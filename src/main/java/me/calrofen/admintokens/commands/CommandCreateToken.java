package me.calrofen.admintokens.commands;

import me.calrofen.admintokens.AdminTokens;
import me.calrofen.admintokens.MySQL;
import me.calrofen.admintokens.TokenManager;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

@CommandInfo(description = "Creates a new AdminToken", usage = "<random | ID> <permanent | temporary> <permission1;permission2;... | >", aliases = { "create", "cr" })
class CommandCreateToken extends GameCommand {

	/*
	 * Escapes a value for use inside a quoted SQL string literal
	 */
	private static String escape(String value) {
		
		return value.replace("\\", "\\\\").replace("'", "''");
		
	}

	@Override
	public void onCommand(Player p, String[] args) {

		/* Create token has to have the following usage:
		 * 
		 * create <random | ID> <permanent | temporary> <permissions>
		 * 
		 * */
		
		/* If the player doesn't have the permissions permission */
		if (!p.hasPermission("at.create")) {

			p.sendMessage(
					ChatColor.translateAlternateColorCodes('&', "&6[AdminTokens] You don't have &4permissions &6to use this command!"));
			return;
		}
		
		/* If the player didn't type the needed arguments */
		if (args.length != 2 && args.length != 3) {

			p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&6[AdminTokens] Please use the command as following: &2/token create <random | ID> <permanent | temporary> <permissions;permission;... | >"));
			return;
		}
		
		/* Define first 2 normal arguments */
		String token = args[0];
		String type = args[1];
		
		/* Predefines permissions */
		String permissions = "";
	
		/* If the player typed permissions, take it instead of ops */
		if(args.length == 3) {
			
			permissions = args[2];
			
		}
		
		if (token.equalsIgnoreCase("random")) {
			
			/* This is a random token */
			token = TokenManager.generateToken();
			
		} else {
		
			/* If token already exists */
			if (TokenManager.checkToken(token)) {
				
				p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&6[AdminTokens] This token &4already exists&6! Please use another token or let one generate with <random>!"));
				return;
				
			}
			
		}
		
		/* Send error message, the token is too short or too long */
		if (token.length() > AdminTokens.maximalTokenLength || token.length() < AdminTokens.minimalTokenLength) {

			p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&6[AdminTokens] AdminToken has to be between &4" + AdminTokens.minimalTokenLength + " &6and &4" + AdminTokens.maximalTokenLength + " &6characters long!"));
			return;
			
		}
		
		/* Check tokentype names */
		if(!(type.equalsIgnoreCase("permanent") || type.equalsIgnoreCase("temporary"))) {
			
			/* If the name wasn't allowed */
			p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&6[AdminTokens] &4"+type+" &6is no valid tokentype! Please use <permanent> or <temporary> as type"));
			return;
		
		}
		
		/* If the user didn't select permissions, set them to op */
		if(permissions.isEmpty()) {
			
			permissions = "op";
			
		}
		
		/* Try to add the new token to the database */
		if(MySQL.update("INSERT INTO Tokens (TokenID, TokenType, Permissions) VALUES ('"+escape(token)+"','"+escape(type)+"','"+escape(permissions)+"')")) {

			/* Send success message */
			p.sendMessage(ChatColor.translateAlternateColorCodes('&',"&6[AdminTokens] You have succesfully created the token &2" + token + " &6 with the following permissions:"));
			p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&5" + permissions));
			
		} else {
			
			/* Sends error message */
			p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&6[AdminTokens] There was an &4error&6! Please contact an Admin"));
			
		}

	}

}
