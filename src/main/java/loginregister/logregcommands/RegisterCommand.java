/*
 * Handles the register command. A player who still has a saved join location and no user file
 * gives the password twice. The code then creates users/<uuid>.yml holding Player.Name and
 * Player.Passoword, and releases the player the same way login does. An existing file is never
 * overwritten: a second attempt only gets text8. The texts are static and must be loaded by
 * readTextsFromConfig first.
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

public class RegisterCommand implements CommandExecutor {

	private Main plugin;

	private static String text5;
	private static String text2;
	private static String text6;
	private static String text7;
	private static String text8;

	public RegisterCommand(Main plugin) {
		this.plugin = plugin;
		plugin.getCommand("register").setExecutor(this);
	}

	public static void readTextsFromConfig(Main plugin) throws CannotFindTextException {
		try {
			text5 = plugin.getConfig().getString("text5");
		} catch (Exception e) {
			throw new CannotFindTextException("text5");
		}
		try {
			text2 = plugin.getConfig().getString("text2");
		} catch (Exception e) {
			throw new CannotFindTextException("text2");
		}
		try {
			text6 = plugin.getConfig().getString("text6");
		} catch (Exception e) {
			throw new CannotFindTextException("text6");
		}
		try {
			text7 = plugin.getConfig().getString("text7");
		} catch (Exception e) {
			throw new CannotFindTextException("text7");
		}
		try {
			text8 = plugin.getConfig().getString("text8");
		} catch (Exception e) {
			throw new CannotFindTextException("text8");
		}
	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if (sender instanceof Player) {
			Player p = (Player) sender;

			// Players without a saved location, e.g. after logging in, get no response.
			if (this.plugin.getPlayerLocation(p.getUniqueId().toString()) == null)
				return true;

			// Creates the users folder on first use so the file below has a parent directory.
			new File("plugins" + File.separator + "LoginRegister" + File.separator + "users").mkdirs();

			File file = new File("plugins" + File.separator + "LoginRegister" + File.separator + "users" + File.separator + p.getUniqueId().toString() + ".yml");

			if (!file.exists()) {
				// A wrong argument count or differing copies both fall to the else branch with
				// text7, e.g. /register abcde abcdf.
				if (args.length == 2 && args[0].equals(args[1])) {
					// Five characters is the minimum, the same limit the password change uses.
					if (args[0].length() < 5) {
						p.sendMessage(Utils.chat(text5));
						p.sendMessage(Utils.chat(text2));
						return true;
					}
					try {
						// A creation failure here is only logged; the save below decides whether
						// registration succeeds.
						file.createNewFile();
					} catch (IOException e) {
						e.printStackTrace();
					}
					FileConfiguration config = YamlConfiguration.loadConfiguration(file);
					config.set("Player.Name", p.getName());
					config.set("Player.Passoword", args[0]);
					try {
						config.save(file);
					} catch (IOException e) {
						e.printStackTrace();
						// Deleting the file after a failed save matters because file existence
						// alone marks a player as registered; without this the player could be
						// left with a file lacking a password and be blocked from registering
						// again.
						file.delete();
						return true;
					}
					// The release sequence matches login: restrictions removed, player returned to
					// the join location, then that location forgotten.
					this.plugin.removePlayerListeners(p.getUniqueId().toString());
					p.teleport(this.plugin.getPlayerLocation(p.getUniqueId().toString()));
					this.plugin.removePlayerLocation(p.getUniqueId().toString());
					p.sendMessage(Utils.chat(text6));
				} else {
					p.sendMessage(Utils.chat(text7));
					p.sendMessage(Utils.chat(text2));
				}
			} else {
				p.sendMessage(Utils.chat(text8));
			}
			return true;
		}

		return true;
	}
}
