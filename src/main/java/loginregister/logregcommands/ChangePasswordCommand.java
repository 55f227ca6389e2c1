/*
 * Handles the changepassword command for players. It expects the current password followed by the
 * new one twice, checks the first argument against Player.Passoword in the player's YAML file
 * under plugins/LoginRegister/users, and saves the new value when both copies match and are at
 * least five characters long. Each failed check sends one configured message and stops. The texts
 * are static and must be loaded by readTextsFromConfig before the command runs.
 */
package loginregister.logregcommands;

import java.io.File;
import java.io.IOException;

import loginregister.exceptions.CannotFindTextException;
import loginregister.main.Main;
import loginregister.utils.Utils;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class ChangePasswordCommand implements CommandExecutor {
	private static String text1;
	private static String text2;
	private static String text4;
	private static String text5;
	private static String text11;
	private static String text12;
	private static String text13;

	public ChangePasswordCommand(Main plugin) {
		// getCommand returns null for a command not declared in the plugin description, so this
		// line needs that declaration.
		plugin.getCommand("changepassword").setExecutor(this);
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
			text5 = plugin.getConfig().getString("text5");
		} catch (Exception e) {
			throw new CannotFindTextException("text5");
		}
		try {
			text4 = plugin.getConfig().getString("text4");
		} catch (Exception e) {
			throw new CannotFindTextException("text4");
		}
		try {
			text11 = plugin.getConfig().getString("text11");
		} catch (Exception e) {
			throw new CannotFindTextException("text11");
		}
		try {
			text12 = plugin.getConfig().getString("text12");
		} catch (Exception e) {
			throw new CannotFindTextException("text12");
		}
		try {
			text13 = plugin.getConfig().getString("text13");
		} catch (Exception e) {
			throw new CannotFindTextException("text13");
		}
	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if (sender instanceof Player) {
			Player p = (Player) sender;

			// Exactly three arguments are required, e.g. /changepassword oldpw newpass newpass;
			// any other count sends text11.
			if (args.length != 3) {
				p.sendMessage(Utils.chat(text11));
				return true;
			}

			File file = new File("plugins" + File.separator + "LoginRegister" + File.separator + "users" + File.separator + p.getUniqueId().toString() + ".yml");

			// No user file means the player never registered, so text1 and text2 are sent instead.
			if (!file.exists()) {
				p.sendMessage(Utils.chat(text1));
				p.sendMessage(Utils.chat(text2));
				return true;
			}

			FileConfiguration config = YamlConfiguration.loadConfiguration(file);

			// Plain string equality, so the check is exact and case-sensitive.
			if (args[0].equals(config.getString("Player.Passoword"))) {
				if (args[1].equals(args[2])) {
					// Length is checked only after the two copies match: a four-character value
					// such as abcd is rejected, and five characters are accepted.
					if (args[1].length() < 5) {
						p.sendMessage(Utils.chat(text5));
						return true;
					}
					config.set("Player.Passoword", args[1]);
					// A save failure only prints the stack trace, and the player gets no message.
					try {
						config.save(file);
						p.sendMessage(Utils.chat(text13));
					} catch (IOException e) {
						e.printStackTrace();
					}

				} else {
					p.sendMessage(Utils.chat(text12));
					return true;
				}
			} else {
				p.sendMessage(Utils.chat(text4));
				return true;
			}
			return true;
		}

		// Non-player senders get no reply; returning true keeps Bukkit from showing the usage
		// text.
		return true;
	}
}
