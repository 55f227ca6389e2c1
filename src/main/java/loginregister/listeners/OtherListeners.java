/*
 * Holds one player in place until they log in or register, with one instance per joining player.
 * Each handler acts only when the event's player equals the stored player, cancelling game mode
 * changes, item drops, block placing and breaking, chat, and any command other than the login and
 * register commands. Moves are undone by teleporting back. removeListeners detaches the instance
 * from every event type it handles. The command names are static and must be loaded by
 * readTextsFromConfig first.
 */
package loginregister.listeners;

import loginregister.exceptions.CannotFindTextException;
import loginregister.main.Main;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerGameModeChangeEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class OtherListeners implements Listener {
	private Player player;
	/**
	 * Command names are stored without the leading slash; onPlayerCommand adds it before
	 * comparing.
	 */
	private static String logincommand;
	private static String registercommand;

	private Main plugin;

	public OtherListeners(Main plugin, Player player) {
		this.player = player;
		Bukkit.getPluginManager().registerEvents(this, plugin);
		this.plugin = plugin;
	}

	public static void readTextsFromConfig(Main plugin) throws CannotFindTextException {
		try {
			logincommand = plugin.getConfig().getString("logincommand");
		} catch (Exception e) {
			throw new CannotFindTextException("logincommand");
		}
		try {
			registercommand = plugin.getConfig().getString("registercommand");
		} catch (Exception e) {
			throw new CannotFindTextException("registercommand");
		}
	}

	/**
	 * Unregisters this instance from all eight event types it handles. An event handler added to
	 * this class also needs a line here, or the player stays restricted for that event after
	 * release.
	 */
	public void removeListeners() {
		PlayerMoveEvent.getHandlerList().unregister(this);
		AsyncPlayerChatEvent.getHandlerList().unregister(this);
		PlayerCommandPreprocessEvent.getHandlerList().unregister(this);
		PlayerGameModeChangeEvent.getHandlerList().unregister(this);
		PlayerDropItemEvent.getHandlerList().unregister(this);
		BlockPlaceEvent.getHandlerList().unregister(this);
		BlockBreakEvent.getHandlerList().unregister(this);
		PlayerQuitEvent.getHandlerList().unregister(this);
	}

	@EventHandler
	public void OnPlayerGameModeChange(PlayerGameModeChangeEvent e) {
		if (this.player.equals(e.getPlayer())) {
			e.setCancelled(true);
		}
	}

	@EventHandler
	public void onPlayerQuitEvent(PlayerQuitEvent event) {
		// Drops the stored location and listener entry for the player who quit, both keyed by UUID
		// string.
		plugin.removePlayerLocation(event.getPlayer().getUniqueId().toString());
		plugin.removePlayerListeners(event.getPlayer().getUniqueId().toString());
	}

	@EventHandler
	public void OnPlayerMove(PlayerMoveEvent e) {
		if (this.player.equals(e.getPlayer())) {
			// Teleporting back to the event's from position undoes the move, rather than
			// cancelling it.
			e.getPlayer().teleport(e.getFrom());
		}
	}

	@EventHandler
	public void dropEvent(PlayerDropItemEvent e) {
		if (this.player.equals(e.getPlayer())) {
			e.setCancelled(true);
		}
	}

	@EventHandler
	private void onBlockPlace(BlockPlaceEvent e) {
		if (this.player.equals(e.getPlayer())) {
			e.setCancelled(true);
		}

	}

	@EventHandler
	private void onBlockBreak(BlockBreakEvent e) {
		if (this.player.equals(e.getPlayer())) {
			e.setCancelled(true);
		}
	}

	@EventHandler
	public void onChat(AsyncPlayerChatEvent e) {
		if (this.player.equals(e.getPlayer())) {
			e.setCancelled(true);
		}
	}

	@EventHandler
	public void onPlayerCommand(PlayerCommandPreprocessEvent e) {
		if (this.player.equals(e.getPlayer())) {
			// A limit of 2 splits off only the first word, so for "/login abc" arr[0] is "/login".
			// The comparison is exact and case-sensitive, so "/LOGIN" is cancelled.
			String[] arr = e.getMessage().split(" ", 2);
			System.out.println(arr[0]);
			if (!(arr[0].equals("/" + registercommand) || arr[0].equals("/" + logincommand))) {
				e.setCancelled(true);
			}
		}
	}
}
