// Stand-in for the Bukkit API.
package org.bukkit.event.block;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class BlockPlaceEvent extends Event {
	private static final HandlerList handlers = new HandlerList();

	/**
	 * Carries no block or item, unlike Bukkit's.
	 */
	public BlockPlaceEvent(Player player) {
		super(player);
	}

	public static HandlerList getHandlerList() {
		return handlers;
	}
}
