// Stand-in for a Bukkit server, not a Minecraft server: it loads the plugin that plugin.yml names,
// then plays one action a line from standard input (see README.md) and prints what players are sent.
package org.bukkit;

import java.io.BufferedReader;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerGameModeChangeEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
	private final PrintStream out;
	private final CommandSender console;
	private final PluginManager pluginManager = new PluginManager();
	private final World world = new World();
	private final Map<String, Player> players = new HashMap<>();
	private final JavaPlugin plugin;

	public Server(PrintStream out) throws ReflectiveOperationException {
		this.out = out;
		console = message -> out.println("[console] " + message);
		Bukkit.setServer(this);
		HandlerList.unregisterAll();
		Map<String, Object> description = new Yaml().load(getClass().getClassLoader().getResourceAsStream("plugin.yml"));
		plugin = (JavaPlugin) Class.forName((String) description.get("main")).getConstructor().newInstance();
		plugin.onEnable();
	}

	public static void main(String[] args) throws Exception {
		System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8));
		Server server = new Server(System.out);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line = in.readLine(); line != null; line = in.readLine())
			server.run(line);
	}

	public CommandSender getConsoleSender() {
		return console;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public JavaPlugin getPlugin() {
		return plugin;
	}

	public void run(String line) {
		String[] words = line.trim().split(" +");
		try {
			if (words[0].startsWith("/")) {
				// Fires no event here, unlike Bukkit, which fires a ServerCommandEvent before
				// running a console command.
				command(console, words);
			} else if (words[0].equals("quit")) {
				pluginManager.callEvent(new PlayerQuitEvent(player(words[1])));
				players.remove(words[1]);
			} else if (words[0].equals("join")) {
				Player player = new Player(words[1], at(words, 2), out);
				players.put(words[1], player);
				pluginManager.callEvent(new PlayerJoinEvent(player));
				out.println(words[1] + " at " + player.getLocation());
			} else {
				act(player(words[0]), Arrays.copyOfRange(words, 1, words.length));
				out.println(words[0] + " at " + player(words[0]).getLocation());
			}
		} catch (RuntimeException e) {
			out.println("cannot read: " + line + " (" + e.getMessage() + ")");
		}
	}

	private Player player(String name) {
		if (!players.containsKey(name))
			throw new IllegalArgumentException("no player " + name);
		return players.get(name);
	}

	private Location at(String[] words, int first) {
		return new Location(world, Integer.parseInt(words[first]), Integer.parseInt(words[first + 1]), Integer.parseInt(words[first + 2]));
	}

	private void act(Player player, String[] words) {
		Location from = player.getLocation();
		Event event = switch (words[0]) {
		case "move" -> {
			player.teleport(at(words, 1));
			yield new PlayerMoveEvent(player, from);
		}
		// Fired on the calling thread here, whereas Bukkit usually fires this chat event off the
		// main thread.
		case "chat" -> new AsyncPlayerChatEvent(player);
		case "drop" -> new PlayerDropItemEvent(player);
		case "gamemode" -> new PlayerGameModeChangeEvent(player);
		case "place" -> new BlockPlaceEvent(player);
		case "break" -> new BlockBreakEvent(player);
		default -> {
			if (!words[0].startsWith("/"))
				throw new IllegalArgumentException("no action " + words[0]);
			yield new PlayerCommandPreprocessEvent(player, String.join(" ", words));
		}
		};
		pluginManager.callEvent(event);
		if (event.isCancelled()) {
			if (event instanceof PlayerMoveEvent)
				player.teleport(from);
			out.println(player.getName() + " " + words[0] + " cancelled");
		} else if (event instanceof BlockPlaceEvent || event instanceof BlockBreakEvent) {
			world.setSolid(at(words, 1), event instanceof BlockPlaceEvent);
		} else if (event instanceof PlayerCommandPreprocessEvent) {
			command(player, words);
		}
	}

	private void command(CommandSender sender, String[] words) {
		String name = words[0].substring(1);
		// The executor's return value is ignored here, unlike Bukkit, which sends the command's
		// usage message when it returns false.
		PluginCommand command = plugin.getCommand(name);
		if (command == null)
			out.println("unknown command: " + name);
		else
			command.getExecutor().onCommand(sender, command, name, Arrays.copyOfRange(words, 1, words.length));
	}
}
