package me.calrofen.admintokens;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class MySQL {

	/*
	 * Connection data from config.yml
	 */
	private static String host;
	private static String port;
	private static String database;
	private static String user;
	private static String password;

	/*
	 * Connection to the database, null when there is none
	 */
	private static Connection connection;

	/*
	 * Reads the connection data from config.yml
	 */
	public static void readData() {

		FileConfiguration config = JavaPlugin.getPlugin(AdminTokens.class).getConfig();

		host = config.getString("MySQL.host");
		port = config.getString("MySQL.port");
		database = config.getString("MySQL.database");
		user = config.getString("MySQL.user");
		password = config.getString("MySQL.password");

	}

	/*
	 * Connects to the database
	 */
	public static void connect() {

		try {

			connection = DriverManager.getConnection("jdbc:mysql://" + host + ":" + port + "/" + database, user, password);
			System.out.println("[AdminTokens] Connected to the MySQL database!");

		} catch (SQLException e) {

			System.out.println("[AdminTokens] Could not connect to the MySQL database: " + e.getMessage());

		}

	}

	/*
	 * Closes the connection when one is open
	 */
	public static void disconnect() {

		if (connection == null) {

			return;

		}

		try {

			connection.close();
			System.out.println("[AdminTokens] Disconnected from the MySQL database!");

		} catch (SQLException e) {

			e.printStackTrace();

		}

		connection = null;

	}

	/*
	 * A new statement, or an SQL error when there is no connection
	 */
	private static Statement createStatement() throws SQLException {

		if (connection == null) {

			throw new SQLException("[AdminTokens] Not connected to the MySQL database");

		}

		return connection.createStatement();

	}

	/*
	 * Runs a statement, true when it worked
	 */
	public static boolean update(String sql) {

		try (Statement statement = createStatement()) {

			statement.executeUpdate(sql);
			return true;

		} catch (SQLException e) {

			e.printStackTrace();
			return false;

		}

	}

	/*
	 * Runs a query, null on an error
	 */
	public static ResultSet getResult(String sql) {

		try {

			return createStatement().executeQuery(sql);

		} catch (SQLException e) {

			e.printStackTrace();
			return null;

		}

	}

}
