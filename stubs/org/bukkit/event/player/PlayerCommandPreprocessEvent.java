// Stand-in for the Bukkit API.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class PlayerCommandPreprocessEvent extends Event {
	private static final HandlerList handlers = new HandlerList();
	/**
	 * Fixed here; Bukkit lets listeners change it with setMessage.
	 */
	private final String message;

	public PlayerCommandPreprocessEvent(Player player, String message) {
		super(player);
		this.message = message;
	}

	public String getMessage() {
		return message;
	}

	public static HandlerList getHandlerList() {
		return handlers;
	}
}
