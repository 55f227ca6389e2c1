// Stand-in for the Bukkit API.
package org.bukkit.block;

import org.bukkit.Location;

public class Block {
	private final Location location;
	private final boolean passable;

	public Block(Location location, boolean passable) {
		this.location = location;
		this.passable = passable;
	}

	public boolean isPassable() {
		return passable;
	}

	public Location getLocation() {
		return location.clone();
	}
}
