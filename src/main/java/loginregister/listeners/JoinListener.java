/*
 * Handles player joins by saving where the player joined, attaching a per-player OtherListeners,
 * moving the player to the world spawn, and greeting them according to whether a user file exists.
 * The message texts are static and must be filled by readTextsFromConfig before any join is
 * handled, or null strings are passed to Utils.chat.
 */
package loginregister.listeners;

import java.io.File;

import loginregister.exceptions.CannotFindTextException;
import loginregister.main.Main;
import loginregister.utils.Utils;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class JoinListener implements Listener {
	private Main plugin;

	private static String text2;
	private static String text9;
	private static String text10;

	public JoinListener(Main plugin) {
		this.plugin = plugin;
		// Registering here means constructing the object is enough to start receiving join events.
		Bukkit.getPluginManager().registerEvents(this, plugin);
	}

	/**
	 * Each failed lookup is rethrown with its key name, so the caller learns which text is
	 * missing; keys read before it stay loaded.
	 */
	public static void readTextsFromConfig(Main plugin) throws CannotFindTextException {
		try {
			text2 = plugin.getConfig().getString("text2");
		} catch (Exception e) {
			throw new CannotFindTextException("text2");
		}
		try {
			text9 = plugin.getConfig().getString("text9");
		} catch (Exception e) {
			throw new CannotFindTextException("text9");
		}
		try {
			text10 = plugin.getConfig().getString("text10");
		} catch (Exception e) {
			throw new CannotFindTextException("text10");
		}
	}

	@EventHandler
	public void onPlayerJoin(PlayerJoinEvent e) {
		String uuid = e.getPlayer().getUniqueId().toString();

		plugin.setPlayerListeners(uuid, new OtherListeners(plugin, e.getPlayer()));

		// The location is stored before the teleport below, so it keeps the real join position
		// that login and register later send the player back to.
		plugin.setPlayerLocation(uuid, e.getPlayer().getLocation());

		// Spawn is used directly if its block can be stood in; otherwise the player goes one block
		// above the highest block in that column, e.g. a highest block at y=70 gives y=71.
		if (e.getPlayer().getWorld().getBlockAt(e.getPlayer().getWorld().getSpawnLocation()).isPassable()) {
			e.getPlayer().teleport(e.getPlayer().getWorld().getSpawnLocation());
		} else {
			e.getPlayer().teleport(e.getPlayer().getWorld().getHighestBlockAt(e.getPlayer().getWorld().getSpawnLocation()).getLocation().add(0, 1, 0));
		}

		// The existence of users/<uuid>.yml marks a player as registered: unregistered players get
		// text10 then text2, registered ones get text9.
		File file = new File("plugins" + File.separator + "LoginRegister" + File.separator + "users" + File.separator + uuid + ".yml");

		if (!file.exists()) {
			e.getPlayer().sendMessage(Utils.chat(text10));
			e.getPlayer().sendMessage(Utils.chat(text2));
		} else {
			e.getPlayer().sendMessage(Utils.chat(text9));
		}

	}
}
