/*
 * Turns '&'-prefixed colour codes in text into chat colour codes.
 */
package loginregister.utils;

import org.bukkit.ChatColor;

public class Utils {
	
	public static String chat(String s) {
		return ChatColor.translateAlternateColorCodes('&', s);
	}
}
