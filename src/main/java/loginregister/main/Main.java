/*
 * Plugin entry point: onEnable loads message texts from the config for each command and listener,
 * then creates those handlers with this plugin as their owner. Two maps, keyed by a player's UUID
 * string, hold a stored location and an OtherListeners object for that player, and the handlers
 * read and update them through the methods below.
 */
package loginregister.main;

import java.util.HashMap;

import loginregister.exceptions.CannotFindTextException;
import loginregister.listeners.JoinListener;
import loginregister.listeners.OtherListeners;
import loginregister.logregcommands.ChangePasswordCommand;
import loginregister.logregcommands.LoginCommand;
import loginregister.logregcommands.RegisterCommand;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {
	private HashMap<String, OtherListeners> playersListeners;
	private HashMap<String, Location> playersLocations;

	@Override
	public void onEnable() {

		// If any text cannot be read, enabling stops here, so the maps stay null and no command or
		// listener is created.
		try {
			LoginCommand.readTextsFromConfig(this);
			RegisterCommand.readTextsFromConfig(this);
			OtherListeners.readTextsFromConfig(this);
			JoinListener.readTextsFromConfig(this);
			ChangePasswordCommand.readTextsFromConfig(this);
		} catch (CannotFindTextException e) {
			Bukkit.getServer().getConsoleSender().sendMessage(
					"[LoginRegister] Exception occurred: cannot read " + e.getMessage() + "from config file.");
			return;
		}

		playersListeners = new HashMap<>();
		playersLocations = new HashMap<>();

		this.saveDefaultConfig();
		new LoginCommand(this);
		new RegisterCommand(this);
		new ChangePasswordCommand(this);
		new JoinListener(this);

	}

	public void removePlayerLocation(String playeruuid) {
		if (playersLocations.containsKey(playeruuid)) {
			playersLocations.remove(playeruuid);
		}
	}

	public Location getPlayerLocation(String playeruuid) {
		if (playersLocations.containsKey(playeruuid)) {
			return playersLocations.get(playeruuid);
		}
		// Returns null when no location is stored for that key.
		return null;
	}

	public void setPlayerLocation(String playeruuid, Location location) {
		playersLocations.put(playeruuid, location);
	}

	public void removePlayerListeners(String playeruuid) {
		if (playersListeners.containsKey(playeruuid)) {
			// Calls removeListeners on the stored object before dropping the entry; keys with no
			// entry are ignored.
			playersListeners.get(playeruuid).removeListeners();
			playersListeners.remove(playeruuid);
		}
	}

	public void setPlayerListeners(String playeruuid, OtherListeners ol) {
		playersListeners.put(playeruuid, ol);
	}
}
