/*
 * Handles the login command. With exactly one argument, it compares that argument with the stored
 * password in the player's user file. On a match, it lifts the restrictions, returns the player to
 * the location saved at join, and forgets that location. A player with no saved location gets no
 * response at all, for example after a successful login.
 */
package loginregister.logregcommands;

import java.io.File;

import loginregister.exceptions.CannotFindTextException;
import loginregister.main.Main;
import loginregister.utils.Utils;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class LoginCommand implements CommandExecutor {
	private Main plugin;

	private static String text1;
	private static String text2;
	private static String text3;
	private static String text4;
	private static String text9;

	public LoginCommand(Main plugin) {
		this.plugin = plugin;
		plugin.getCommand("login").setExecutor(this);
	}

	public static void readTextsFromConfig(Main plugin) throws CannotFindTextException {
		try {
			text1 = plugin.getConfig().getString("text1");
		} catch (Exception e) {
			throw new CannotFindTextException("text1");
		}
		try {
			text2 = plugin.getConfig().getString("text2");
		} catch (Exception e) {
			throw new CannotFindTextException("text2");
		}
		try {
			text3 = plugin.getConfig().getString("text3");
		} catch (Exception e) {
			throw new CannotFindTextException("text3");
		}
		try {
			text4 = plugin.getConfig().getString("text4");
		} catch (Exception e) {
			throw new CannotFindTextException("text4");
		}
		try {
			text9 = plugin.getConfig().getString("text9");
		} catch (Exception e) {
			throw new CannotFindTextException("text9");
		}
	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if (sender instanceof Player) {
			Player p = (Player) sender;

			// The argument count is checked before the login state, so even an already released
			// player with the wrong count sees text9.
			if (args.length != 1) {
				p.sendMessage(Utils.chat(text9));
				return true;
			}

			// A null stored location means there is nothing to restore, so the command ends
			// silently.
			if (this.plugin.getPlayerLocation(p.getUniqueId().toString()) == null)
				return true;

			File file = new File("plugins" + File.separator + "LoginRegister" + File.separator + "users" + File.separator + p.getUniqueId().toString() + ".yml");

			if (!file.exists()) {
				p.sendMessage(Utils.chat(text1));
				p.sendMessage(Utils.chat(text2));
			} else {
				FileConfiguration config = YamlConfiguration.loadConfiguration(file);

				// Reads the same Player.Passoword key that register writes and changepassword
				// updates.
				if (args[0].equals(config.getString("Player.Passoword"))) {
					this.plugin.removePlayerListeners(p.getUniqueId().toString());
					// The saved location is read for this teleport before removePlayerLocation
					// discards it; swapping these two lines would pass a missing location.
					p.teleport(this.plugin.getPlayerLocation(p.getUniqueId().toString()));
					this.plugin.removePlayerLocation(p.getUniqueId().toString());
					p.sendMessage(Utils.chat(text3));
				} else {
					// A wrong password changes nothing, so the player stays restricted and can try
					// again.
					p.sendMessage(Utils.chat(text4));
				}
			}
			return true;
		}

		return true;
	}
}
