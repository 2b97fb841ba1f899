/*
 * Routes /token from players to one of six sub-command objects: the first argument is matched,
 * ignoring case, against each class's CommandInfo aliases, and the remaining arguments are passed
 * on. With no argument it lists every command from the same annotations, and any sender that is
 * not a Player is refused.
 */
package me.calrofen.admintokens.commands;

import java.util.Arrays;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CommandManager implements CommandExecutor {

	/*
	 * One instance of each sub-command
	 */
	private final GameCommand[] commands = { new CommandCreateToken(), new CommandRemoveToken(), new CommandShowPermission(), new CommandShowTokens(), new CommandShowType(), new CommandUseToken() };

	/*
	 * Hands /token <sub> <args> to the command whose aliases hold <sub>
	 */
	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {

		/* The console can't use tokens */
		if (!(sender instanceof Player)) {

			// translateAlternateColorCodes turns "&6" into the section sign plus 6, so the text
			// shows in that colour.
			sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&6[AdminTokens] Only players can use this command!"));
			return true;
		}

		Player p = (Player) sender;

		/* /token alone lists every command */
		if (args.length == 0) {

			p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&6[AdminTokens] These are all commands:"));

			for (GameCommand gameCommand : commands) {

				// Needs CommandInfo's runtime retention. The first alias is the name shown, and an
				// empty usage adds no trailing space.
				CommandInfo info = gameCommand.getClass().getAnnotation(CommandInfo.class);
				p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&2/token " + info.aliases()[0] + (info.usage().isEmpty() ? "" : " " + info.usage()) + " &6- " + info.description()));

			}

			return true;
		}

		for (GameCommand gameCommand : commands) {

			for (String alias : gameCommand.getClass().getAnnotation(CommandInfo.class).aliases()) {

				if (alias.equalsIgnoreCase(args[0])) {

					// Drops the sub-command word, so "/token type X" hands {"X"} on and a bare
					// "/token type" hands an empty array.
					gameCommand.onCommand(p, Arrays.copyOfRange(args, 1, args.length));
					return true;
				}

			}

		}

		/* No command has this alias */
		p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&6[AdminTokens] &4" + args[0] + " &6is no command! Use &2/token &6to see all commands"));
		// Every branch returns true.
		return true;

	}

}
