// Stand-in for the Bukkit API.
package org.bukkit.event;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HandlerList {
	private static final List<HandlerList> allLists = new ArrayList<>();
	private final List<Map.Entry<Listener, Method>> handlers = new ArrayList<>();

	public HandlerList() {
		allLists.add(this);
	}

	public static void unregisterAll() {
		for (HandlerList list : allLists)
			list.handlers.clear();
	}

	public static HandlerList of(Class<?> eventClass) {
		try {
			return (HandlerList) eventClass.getMethod("getHandlerList").invoke(null);
		} catch (ReflectiveOperationException e) {
			throw new IllegalArgumentException(e);
		}
	}

	public void register(Listener listener, Method method) {
		method.setAccessible(true);
		handlers.add(Map.entry(listener, method));
	}

	public void unregister(Listener listener) {
		handlers.removeIf(handler -> handler.getKey() == listener);
	}

	public Listener[] getRegisteredListeners() {
		return handlers.stream().map(Map.Entry::getKey).toArray(Listener[]::new);
	}

	public void call(Event event) {
		for (Map.Entry<Listener, Method> handler : new ArrayList<>(handlers)) {
			try {
				handler.getValue().invoke(handler.getKey(), event);
			} catch (InvocationTargetException e) {
				// A handler's exception stops the call here; Bukkit logs it and goes on to the
				// next handler.
				throw new RuntimeException(e.getCause());
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
		}
	}
}
