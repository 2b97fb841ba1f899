/*
 * Bukkit plugin entry point that writes default settings to config.yml, copies them into static
 * fields that the token code reads, and then either sets everything up or turns itself off. When
 * enabled, it registers the listeners and the token command and makes sure the two database tables
 * exist. The Tokens table holds tokens not yet redeemed. TokensInUse records each redeemed token
 * together with the player's name and UUID.
 */
package me.calrofen.admintokens;

import me.calrofen.admintokens.commands.CommandManager;
import me.calrofen.admintokens.listener.ListenerOnQuit;

import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class AdminTokens extends JavaPlugin implements Listener {

	/* 
	 * Plugin aktiviert
	 */
	public static boolean enabled;
	
	/* 
	 * Token length options
	 */
	public static int minimalTokenLength;
	public static int maximalTokenLength;
	public static int automaticTokenLength;

	/*
	 * onEnable -> Wird beim starten des Servers geladen
	 */
	@Override
	public void onEnable() {

		getServer().getPluginManager().registerEvents(this, this);
		
		// Defaults must be added and copied before loading. Otherwise a fresh config has no keys,
		// getBoolean returns false, the plugin disables itself, and every token length reads as 0.
		defaultConfiguration();
		loadConfiguration();

		if (enabled) {
			
			System.out.println("[AdminTokens] Loading options and tokens...");
			
			registerListener();
			registerCommands();
			
			// The database calls come after the listener and command registration. Both CREATE
			// TABLE statements run only after connect.
			MySQL.readData();
			MySQL.connect();
			// Holds unredeemed tokens. Permissions stores either the word op or a
			// semicolon-separated permission list.
			MySQL.update("CREATE TABLE IF NOT EXISTS Tokens (TokenID VARCHAR(100), TokenType VARCHAR(100), Permissions VARCHAR(10000))");
			// A redeemed token's row is moved here with the player's name and UUID.
			MySQL.update("CREATE TABLE IF NOT EXISTS TokensInUse (TokenID VARCHAR(100), TokenType VARCHAR(100), Playername VARCHAR(100), UUID VARCHAR(100), Permissions VARCHAR(10000))");

		} else {
			
			System.out.println("[AdminTokens] Plugin is disabled in config.yml!");
			System.out.println("[AdminTokens] AdminTokens is disabled!");
			getServer().getPluginManager().disablePlugin(this);
			
		}
	}

	/* 
	 * onDisable -> Wird beim ausschalten des Servers geladen
	 */
	@Override
	public void onDisable() {

		MySQL.disconnect();
		System.out.println("[AdminTokens] AdminTokens is disabled!");
		
	}

	/*
	 * Registered Listener
	 */
	public void registerListener() {

		// The constructor stores this plugin in a static field of TokenManager, which later uses
		// it to create permission attachments.
		new TokenManager(this);
		new ListenerOnQuit(this);

	}

	/* 
	 * Registered Commands
	 */
	public void registerCommands() {

		// The command name must match an entry declared in plugin.yml.
		getCommand("token").setExecutor(new CommandManager());

	}

	/* 
	 * Sets default configuration
	 */
	public void defaultConfiguration() {

		getConfig().addDefault("Config.enabled", true);
		
		// Length of tokens made by generateToken. Create applies the min/max check to random
		// tokens too, so 16 has to lie within 12..24 or random tokens are rejected.
		getConfig().addDefault("Token.automaticTokenLength", 16);
		getConfig().addDefault("Token.minimalTokenLength", 12);
		getConfig().addDefault("Token.maximalTokenLength", 24);
	
		getConfig().addDefault("MySQL.host", "localhost");
		getConfig().addDefault("MySQL.port", "3306");
		getConfig().addDefault("MySQL.database", "AdminTokens");
		getConfig().addDefault("MySQL.user", "root");
		getConfig().addDefault("MySQL.password", "password");
		
		// Writes only the missing keys to the file, leaving values the admin already set
		// unchanged.
		getConfig().options().copyDefaults(true);
		saveConfig();

	}

	/*
	 * Loads configuration
	 */
	public void loadConfiguration() {
		
		// These static fields are read by generateToken and by the length check in the create
		// command.
		enabled = getConfig().getBoolean("Config.enabled");
		
		automaticTokenLength = getConfig().getInt("Token.automaticTokenLength");
		minimalTokenLength = getConfig().getInt("Token.minimalTokenLength");
		maximalTokenLength = getConfig().getInt("Token.maximalTokenLength");
	
	}

}
