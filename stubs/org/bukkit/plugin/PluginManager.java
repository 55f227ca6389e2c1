// Stand-in for the Bukkit API.
package org.bukkit.plugin;

import java.lang.reflect.Method;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
	/**
	 * Ignores the plugin; Bukkit also checks each handler takes one Event.
	 */
	public void registerEvents(Listener listener, JavaPlugin plugin) {
		for (Method method : listener.getClass().getDeclaredMethods())
			if (method.isAnnotationPresent(EventHandler.class))
				HandlerList.of(method.getParameterTypes()[0]).register(listener, method);
	}

	public void callEvent(Event event) {
		HandlerList.of(event.getClass()).call(event);
	}
}
