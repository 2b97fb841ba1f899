/*
 * Runs the plugin end to end through ConsoleServer, feeding console lines such as "admin token
 * create ..." and checking both the printed chat lines and the rows in the tables. Each test
 * starts from a freshly loaded server with the default config.yml, empty Tokens and TokensInUse
 * tables and admin as op, and each ends by stopping it. System.out is swapped for a buffer, so run
 * returns only what its own lines printed, while rows reads tables through the plugin's MySQL
 * connection.
 */
package me.calrofen.admintokens;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.ConsoleServer;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/*
 * Runs the plugin as the stand-in server loads it, against the MariaDB that .ci/run prepares
 */
class AdminTokensTest {

	/*
	 * The plugin's config.yml, the server and what it prints
	 */
	private static final File CONFIG = new File("plugins/AdminTokens/config.yml");
	/**
	 * Kept so stop can put the real stream back after each test.
	 */
	private final PrintStream console = System.out;
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private ConsoleServer server;

	/*
	 * Starts the server with the default config.yml and empty tables, admin being op
	 */
	@BeforeEach
	void start() throws Exception {

		// Autoflush is on, so every println lands in the buffer before run reads it.
		System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
		// With no file, load writes the defaults anew.
		CONFIG.delete();
		load(null);
		// Clears rows left by earlier tests, since the tables outlive each server.
		MySQL.update("DELETE FROM Tokens");
		MySQL.update("DELETE FROM TokensInUse");
		run("op admin");

	}

	@AfterEach
	void stop() {

		server.stop();
		System.setOut(console);

	}

	/*
	 * Stops the server and loads it anew, with config.yml holding the given YAML
	 */
	private void load(String config) throws Exception {

		// Disabling the old plugin first lets it close its connection before the new instance
		// connects.
		if (server != null) {

			server.stop();

		}

		if (config != null) {

			CONFIG.getParentFile().mkdirs();
			Files.writeString(CONFIG.toPath(), config);

		}

		server = new ConsoleServer();
		server.load();

	}

	/*
	 * Runs console lines and returns what they printed
	 */
	private String run(String... lines) {

		// Without the reset, output from earlier calls and from start would end up in the result.
		out.reset();

		for (String line : lines) {

			server.run(line);

		}

		return out.toString(StandardCharsets.UTF_8);

	}

	/*
	 * The rows of a query, columns joined by |
	 */
	private List<String> rows(String sql) throws Exception {

		List<String> rows = new ArrayList<>();
		ResultSet rs = MySQL.getResult(sql);

		while (rs.next()) {

			List<String> columns = new ArrayList<>();

			// JDBC column indexes start at 1.
			for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {

				columns.add(rs.getString(i));

			}

			rows.add(String.join("|", columns));

		}

		return rows;

	}

	@Test
	void startWritesConfigAndMakesTables() throws Exception {

		// With both tables gone, reloading shows the plugin creates them again.
		MySQL.update("DROP TABLE Tokens");
		MySQL.update("DROP TABLE TokensInUse");
		load(null);

		String config = Files.readString(CONFIG.toPath());
		// FileConfiguration.save writes nested block YAML with two-space indents.
		assertTrue(config.contains("MySQL:\n  host: localhost\n"), config);
		assertTrue(config.contains("  password: password\n"), config);
		assertEquals(List.of("Tokens", "TokensInUse"), rows("SHOW TABLES"));

	}

	@Test
	void disabledInConfigDisablesThePlugin() throws Exception {

		out.reset();
		load("Config:\n  enabled: false\n");
		String output = out.toString(StandardCharsets.UTF_8);

		assertTrue(output.contains("[AdminTokens] Plugin is disabled in config.yml!"), output);
		// The disabled line is expected twice in a row, at the very end of what load printed.
		assertTrue(output.endsWith("[AdminTokens] AdminTokens is disabled!\n[AdminTokens] AdminTokens is disabled!\n"), output);
		// ConsoleServer looks up no command once the plugin is no longer enabled, so it answers
		// like any unknown command.
		assertEquals("admin: Unknown command. Type \"/help\" for help.\n", run("admin token create random permanent"));

	}

	@Test
	void wrongPasswordIsReportedAtStart() throws Exception {

		out.reset();
		// The file sets only the password. Any key it lacks falls back to a default, since
		// FileConfiguration reads defaults where the file has none.
		load("MySQL:\n  password: wrong\n");

		assertTrue(out.toString(StandardCharsets.UTF_8).contains("[AdminTokens] Could not connect to the MySQL database: Access denied"));

	}

	@Test
	void tokenAloneListsCommandsAndOthersAreTold() {

		String list = run("admin token");
		assertTrue(list.contains("admin: /token create <random | ID> <permanent | temporary> <permission1;permission2;... | > - Creates a new AdminToken\n"), list);
		assertTrue(list.contains("admin: /token showall - Shows all AdminTokens, which are not used\n"), list);
		// One header line plus one line for each of the six commands.
		assertEquals(7, list.lines().count());

		assertEquals("admin: [AdminTokens] fly is no command! Use /token to see all commands\n", run("admin token fly"));

		List<String> told = new ArrayList<>();
		// A method reference makes a sender that is not a Player. Its message bypasses
		// ConsolePlayer's colour stripping, so the section sign and 6 from "&6" stay in the text.
		JavaPlugin.getPlugin(AdminTokens.class).getCommand("token").getExecutor().onCommand(told::add, null, "token", new String[] { "showall" });
		assertEquals(List.of("\u00A76[AdminTokens] Only players can use this command!"), told);

	}

	@Test
	void eachAliasReachesItsCommand() {

		String[][] aliases = { { "create", "CR" }, { "remove", "rm" }, { "permission", "sp" }, { "type", "t" }, { "use", "u" } };

		for (String[] names : aliases) {

			for (String name : names) {

				// Each name, the short one too, must print usage naming the first alias, for
				// example "rm" printing "/token remove <".
				assertTrue(run("admin token " + name).contains("Please use the command as following: /token " + names[0] + " <"), name);

			}

		}

		assertTrue(run("admin token showall").contains("These are all AdminTokens"));
		assertTrue(run("admin token sa").contains("These are all AdminTokens"));

	}

	@Test
	void withoutPermissionEveryCommandIsRefused() throws Exception {

		run("admin token create Permanent1234 permanent");

		for (String command : new String[] { "create random permanent", "remove Permanent1234", "permission Permanent1234", "showall", "type Permanent1234", "use Permanent1234" }) {

			// bob is not op and has no nodes, so each of his hasPermission calls falls back to op
			// and is false.
			assertEquals("bob: [AdminTokens] You don't have permissions to use this command!\n", run("bob token " + command), command);

		}

		// The token created before the refused commands is still the only row, unchanged.
		assertEquals(List.of("Permanent1234|permanent|op"), rows("SELECT * FROM Tokens"));

	}

	@Test
	void createStoresRandomAndNamedTokens() throws Exception {

		assertTrue(run("admin token create random permanent").contains(" with the following permissions:\nadmin: op\n"));
		// A random ID is 16 letters or digits; with no permissions given, the stored permission is
		// op.
		assertTrue(rows("SELECT * FROM Tokens").get(0).matches("[0-9a-zA-Z]{16}\\|permanent\\|op"));

		run("admin token create FlyToken1234 temporary fly.use;kit.vip");
		assertTrue(rows("SELECT * FROM Tokens").contains("FlyToken1234|temporary|fly.use;kit.vip"));

	}

	@Test
	void createRefusesBadInput() throws Exception {

		run("admin token create Existing1234 permanent");

		// Existing1234 is created first, so the later duplicate check has something to hit, and
		// the extra word "b" first trips the usage check.
		assertTrue(run("admin token create Existing1234 permanent a b").contains("Please use the command as following: /token create"));
		// Short123456 is 11 characters and TooLong123456789012345678 is 25, one below and one
		// above the range.
		assertTrue(run("admin token create Short123456 permanent").contains("AdminToken has to be between 12 and 24 characters long!"));
		assertTrue(run("admin token create TooLong123456789012345678 permanent").contains("AdminToken has to be between 12 and 24 characters long!"));
		assertTrue(run("admin token create Another12345 forever").contains("forever is no valid tokentype!"));
		assertTrue(run("admin token create Existing1234 temporary").contains("This token already exists!"));
		assertEquals(List.of("Existing1234|permanent|op"), rows("SELECT * FROM Tokens"));

	}

	@Test
	void unknownIdIsRefused() {

		// bob gets at.use so his use call passes the permission check and reaches the ID lookup.
		run("perm bob at.use");

		for (String command : new String[] { "admin token remove Unknown12345", "admin token permission Unknown12345", "admin token type Unknown12345", "bob token use Unknown12345" }) {

			assertTrue(run(command).endsWith(": [AdminTokens] This is not a valid TokenID!\n"), command);

		}

	}

	@Test
	void removeDeletesTheToken() throws Exception {

		run("admin token create Remove123456 permanent", "admin token create Keep12345678 permanent");

		assertEquals("admin: [AdminTokens] You have successfully removed the AdminToken with the ID: Remove123456\n", run("admin token remove Remove123456"));
		assertEquals(List.of("Keep12345678|permanent|op"), rows("SELECT * FROM Tokens"));

	}

	@Test
	void permissionShowsTheNodes() {

		run("admin token create FlyToken1234 temporary fly.use;kit.vip");

		// The stored "fly.use;kit.vip" is shown with the nodes split and joined by five spaces.
		assertTrue(run("admin token permission FlyToken1234").endsWith("FlyToken1234:\nadmin: fly.use     kit.vip\n"));

	}

	@Test
	void showallListsUnusedTokens() {

		run("admin token create Permanent1234 permanent", "admin token create Temporary1234 temporary");

		String list = run("admin token showall");
		assertTrue(list.contains("admin: ID: Permanent1234 - Type: permanent\n"), list);
		assertTrue(list.contains("admin: ID: Temporary1234 - Type: temporary\n"), list);

	}

	@Test
	void typeShowsPermanentOrTemporary() {

		run("admin token create Permanent1234 permanent", "admin token create Temporary1234 temporary");

		assertTrue(run("admin token type Permanent1234").endsWith(" is permanent\n"));
		assertTrue(run("admin token type Temporary1234").endsWith(" is temporary\n"));

	}

	@Test
	void useGivesWhatTheTokenCarries() throws Exception {

		// bob and carol need at.use to redeem tokens.
		run("admin token create OpToken12345 permanent", "admin token create FlyToken1234 temporary fly.use;kit.vip", "perm bob at.use", "perm carol at.use");
		Player bob = server.player("bob");
		Player carol = server.player("carol");

		assertTrue(run("bob token use OpToken12345").endsWith("bob: [AdminTokens] You used the AdminToken successfully!\n"));
		// A token without permissions grants op.
		assertTrue(bob.isOp());

		run("carol token use FlyToken1234");
		assertTrue(carol.hasPermission("fly.use") && carol.hasPermission("kit.vip"));
		assertFalse(carol.isOp());

		// A used token moves from Tokens to TokensInUse with the player's name and UUID.
		// ConsolePlayer derives the UUID from the name, so it can be rebuilt here.
		assertEquals(List.of(), rows("SELECT * FROM Tokens"));
		assertEquals(List.of("OpToken12345|permanent|bob|" + bob.getUniqueId() + "|op", "FlyToken1234|temporary|carol|" + carol.getUniqueId() + "|fly.use;kit.vip"), rows("SELECT * FROM TokensInUse"));

	}

	@Test
	void quitTakesBackTemporaryTokens() throws Exception {

		// bob redeems one permanent token and two temporary ones, one of which grants op. admin
		// redeems a temporary fly.use token while already op from start.
		run("admin token create FlyToken1234 temporary fly.use", "admin token create OpToken12345 temporary", "admin token create KitToken1234 permanent kit.vip", "admin token create AdminFly1234 temporary fly.use", "perm bob at.use");
		run("bob token use KitToken1234", "bob token use FlyToken1234", "bob token use OpToken12345", "admin token use AdminFly1234");
		Player bob = server.player("bob");

		// ConsolePlayer keeps its state after quit, so what the plugin took back can still be
		// checked.
		run("bob quit", "admin quit");

		assertFalse(bob.isOp());
		assertFalse(bob.hasPermission("fly.use"));
		assertTrue(bob.hasPermission("kit.vip"));
		// admin was op before the token, and stays op after the quit.
		assertTrue(server.player("admin").isOp());
		assertFalse(server.player("admin").hasPermission("fly.use"));
		// Only the permanent token's row remains in use after both players quit.
		assertEquals(List.of("KitToken1234|permanent|bob"), rows("SELECT TokenID, TokenType, Playername FROM TokensInUse"));

	}

	@Test
	void idWithQuoteIsStoredAndFoundAsTyped() throws Exception {

		// The Java literal holds one backslash, so the ID typed is Tom's\Token1: 12 characters,
		// inside the allowed range.
		run("admin token create Tom's\\Token1 temporary");

		// The quote and the backslash must come back from the table exactly as typed.
		assertEquals(List.of("Tom's\\Token1|temporary|op"), rows("SELECT * FROM Tokens"));
		assertTrue(run("admin token type Tom's\\Token1").endsWith(" is temporary\n"));
		assertTrue(run("admin token use Tom's\\Token1").contains("You used the AdminToken successfully!"));

	}

}
