// Stand-in for the Bukkit API.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class PlayerDropItemEvent extends Event {
	private static final HandlerList handlers = new HandlerList();

	/**
	 * Carries no dropped item, unlike Bukkit's.
	 */
	public PlayerDropItemEvent(Player player) {
		super(player);
	}

	public static HandlerList getHandlerList() {
		return handlers;
	}
}
