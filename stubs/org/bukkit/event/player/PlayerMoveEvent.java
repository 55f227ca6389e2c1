// Stand-in for the Bukkit API.
package org.bukkit.event.player;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class PlayerMoveEvent extends Event {
	private static final HandlerList handlers = new HandlerList();
	/**
	 * No getTo here, unlike Bukkit.
	 */
	private final Location from;

	public PlayerMoveEvent(Player player, Location from) {
		super(player);
		this.from = from;
	}

	public Location getFrom() {
		return from;
	}

	public static HandlerList getHandlerList() {
		return handlers;
	}
}
