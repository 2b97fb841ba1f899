package me.calrofen.admintokens;

import java.security.SecureRandom;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Random;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.permissions.PermissionAttachment;

public class TokenManager {
	
	/*
	 * Plugin instance used for permission attachments
	 */
	private static AdminTokens plugin;
	
	/* 
	 * Stores the plugin instance
	 */
	public TokenManager(AdminTokens plugin) {
		
		this.plugin = plugin;
		
	}
	
	/*
	 * Escapes a value for use inside a quoted SQL string literal
	 */
	private static String escape(String value) {
		
		if(value == null) {
			
			return null;
			
		}
		
		return value.replace("\\", "\\\\").replace("'", "''");
		
	}
	
	/* 
	 * Generates a new TokenID
	 */
	public static String generateToken() {
	
		String allowedChars = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
		
		Random random = new SecureRandom();
		int max = allowedChars.length();
		
		StringBuffer token = new StringBuffer();
		
		for(int i = 0; i<AdminTokens.automaticTokenLength; i++) {
			
			int value = random.nextInt(max);
			token.append(allowedChars.charAt(value));
			
		}
		
		String tokenID = token.toString();
		
		/* If the Token already exists, generate a new one */
		while(checkToken(tokenID)) {
			
			tokenID = generateToken();
			
		}
		
		/* Token is okay now */
		return tokenID;
		
	}
	
	/* 
	 * Delete a token
	 */
	public static boolean deleteToken(String token) {
	
		if(MySQL.update("DELETE FROM Tokens WHERE TokenID='"+escape(token)+"'")) {
			
			return true;
			
		}
		
		return false;
		
	}
	
	/*
	 * Checks if a token exists in the database
	 */
	public static boolean checkToken(String token) {
		
		ResultSet rs = MySQL.getResult("SELECT TokenID FROM Tokens WHERE TokenID='"+escape(token)+"'");
		
		try {
		
			while(rs.next()) {
				
				/* No Tokens there */
				if(rs == null) {
				
					return false;
					
				}
				
				/* If this is the TokenID */
				if(rs.getString("TokenID").equals(token)) {
					
					return true;
					
				}
			
			}
			
		} catch (SQLException e) {
		
			e.printStackTrace();
			return false;
			
		}
		
		/* TokenID not found */
		return false;
	
	}
	
	/*
	 * Uses the token and gets permissions assigned. Moves the token into the TokensInUse table
	 */
	public static boolean useToken(Player p, String token) {
		
		String permissions = "";
		String tokentype = "";
		
		/* Get the permissions */
		ResultSet permissionsResult = MySQL.getResult("SELECT Permissions FROM Tokens WHERE TokenID='"+escape(token)+"'");
		
		try {
		
			while(permissionsResult.next()) {
				
				permissions = permissionsResult.getString("Permissions");
				
			}
		
		} catch (SQLException e) {
			e.printStackTrace();
			return false;
		}
		
		/* Get the token type */
		ResultSet typeResult = MySQL.getResult("SELECT TokenType FROM Tokens WHERE TokenID='"+escape(token)+"'");
		
		try {
		
			while(typeResult.next()) {
				
				tokentype = typeResult.getString("TokenType");
				
			}
		
		} catch (SQLException e) {
			e.printStackTrace();
			return false;
		}
		
		/* If the user needs OP privileges */
		if(permissions.equalsIgnoreCase("op")) {
			
			/* If the deletion was successful */
			if(MySQL.update("DELETE FROM Tokens WHERE TokenID='"+escape(token)+"'")) {
				
				/* Insert into TokensInUse */
				if(MySQL.update("INSERT INTO TokensInUse (TokenID, TokenType, Playername, UUID, Permissions) VALUES ('"+escape(token)+"','"+escape(tokentype)+"','"+escape(p.getName())+"','"+p.getUniqueId()+"','"+escape(permissions)+"')")) {
					
					System.out.println("OP Vorher: " + p.isOp());
					/* Give the player OP status */
					p.setOp(true);
					System.out.println("OP Nachher: " + p.isOp());
					
					return true;
					
				} else {
					
					/* If the insert wasn't successful */
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&6[AdminTokens] There was an &4error&6! Please contact an Admin"));
					return false;
					
				}
				
			} else {
				
				/* If the deletion wasn't successful */
				p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&6[AdminTokens] There was an &4error&6! Please contact an Admin"));
				return false;
				
			}
		
		} else {
			
			/* Get permissions */
			String[] permissionsList = permissions.split(";");
			
			/* If the user doesn't need OP privileges */
			PermissionAttachment attachment = p.addAttachment(TokenManager.plugin);
			
			/* If the deletion was successful */
			if(MySQL.update("DELETE FROM Tokens WHERE TokenID='"+escape(token)+"'")) {
				
				/* Insert into TokensInUse */
				if(MySQL.update("INSERT INTO TokensInUse (TokenID, TokenType, Playername, UUID, Permissions) VALUES ('"+escape(token)+"','"+escape(tokentype)+"','"+escape(p.getName())+"','"+p.getUniqueId()+"','"+escape(permissions)+"')")) {
					
					/* Add every permission */
					for(int i = 0; i < permissionsList.length; i++) {
						
						if(!p.hasPermission(permissionsList[i])) {
							
							attachment.setPermission(permissionsList[i], true);
							
						}
						
					}
					
					/* Everything was successful */
					return true;
					
				} else {
					
					/* If the insert wasn't successful */
					attachment.remove();
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&6[AdminTokens] There was an &4error&6! Please contact an Admin"));
					return false;
					
				}
				
			} else {
				
				/* If the deletion wasn't successful */
				attachment.remove();
				p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&6[AdminTokens] There was an &4error&6! Please contact an Admin"));
				return false;
				
			}
			
		}
		
	}
	
	/* 
	 * Returns all tokens from the database 
	 */
	public static ResultSet getAllTokens() {
		
		return MySQL.getResult("SELECT * FROM Tokens");
		
	}
	
	/* 
	 * Returns permissions from a TokenID
	 */
	public static String getPermission(String token) {
		
		String permission = "";
		
		ResultSet rs = MySQL.getResult("SELECT Permissions FROM Tokens WHERE TokenID='"+escape(token)+"'");
		
		try {
			
			while(rs.next()) {
				
				permission = rs.getString("Permissions");
				
			}
			
			return permission;
			
		} catch (SQLException e) {
			
			e.printStackTrace();
			return "error";
			
		}
		
	}
	
	/* 
	 * Returns temporary or permanent from a TokenID
	 */
	public static String getTokenType(String token) {
		
		String type = "";
		
		ResultSet rs = MySQL.getResult("SELECT TokenType FROM Tokens WHERE TokenID='"+escape(token)+"'");
		
		try {
		
			while(rs.next()) {
				
				type = rs.getString("TokenType");
				
			}
			
			return type;
			
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
		return null;
		
	}

}
