// Stand-in for the Bukkit API.
package org.bukkit;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.block.Block;

public class World {
	private final Set<String> solidBlocks = new HashSet<>();

	/**
	 * Always 0 64 0 here, unlike a Bukkit world, whose spawn can be set.
	 */
	public Location getSpawnLocation() {
		return new Location(this, 0, 64, 0);
	}

	public Block getBlockAt(Location location) {
		return new Block(location.clone(), !solidBlocks.contains(location.toString()));
	}

	public Block getHighestBlockAt(Location location) {
		Location top = new Location(this, location.x, 255, location.z);
		while (top.y > 0 && !solidBlocks.contains(top.toString()))
			top.y--;
		return getBlockAt(top);
	}

	void setSolid(Location location, boolean solid) {
		if (solid)
			solidBlocks.add(location.toString());
		else
			solidBlocks.remove(location.toString());
	}
}
