/*
 * Drives the LoginRegister plugin by feeding Server one typed line at a time, and compares what it
 * prints with the expected chat lines and positions. Before each test the plugins folder is
 * emptied and a new Server is built. Its constructor enables the plugin, so every test begins with
 * no saved users. run collects only the output of its own lines, and sent rebuilds expected
 * messages from the bundled config.yml texts. userFile finds a player's saved file by the same
 * name-derived id that Player gives. Lines within a test share one server, so later steps depend
 * on the joins, registrations and quits before them.
 */
package loginregister;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.Map;
import java.util.stream.Stream;

import loginregister.main.Main;

import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerQuitEvent;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.yaml.snakeyaml.Yaml;

// Runs in target/server (see pom.xml), on the stand-in server, as players type.
class LoginRegisterTest {
	/**
	 * Loaded once from the bundled resource, not from the copy written under plugins, so the
	 * expected texts stay the defaults even after a test edits that copy.
	 */
	private static final Map<String, String> TEXTS = new Yaml().load(LoginRegisterTest.class.getResourceAsStream("/config.yml"));
	private static final Path CONFIG = Path.of("plugins", "LoginRegister", "config.yml");
	/**
	 * Server prints "<name> at x y z" after each join and action; 0 64 0 is the spawn World always
	 * gives, and 10 64 10 is where the tests join, which the plugin returns a freed player to.
	 */
	private static final String AT_SPAWN = "Alice at 0 64 0\n";
	private static final String AT_JOIN = "Alice at 10 64 10\n";
	/**
	 * Every Server built in a test, the restarted one too, prints into this one buffer, so run has
	 * to reset it to see only its own lines.
	 */
	private final ByteArrayOutputStream output = new ByteArrayOutputStream();
	private Server server;

	@BeforeEach
	void startOnEmptyFolder() throws Exception {
		if (Files.exists(Path.of("plugins")))
			try (Stream<Path> files = Files.walk(Path.of("plugins"))) {
				// Reverse order puts deeper paths before their folders, since File.delete does
				// nothing on a non-empty folder; Files.walk does not follow links by default, so a
				// link left by a test is removed itself.
				files.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
			}
		// The new Server enables the plugin at once, which the first test relies on to find
		// config.yml already written.
		start();
	}

	/**
	 * Builds a new Server over the same buffer and files without clearing plugins, so a second
	 * call acts as a restart that sees what was saved.
	 */
	private void start() throws Exception {
		server = new Server(new PrintStream(output, true, StandardCharsets.UTF_8));
	}

	/**
	 * Returns everything printed for the given lines, in order; a line Server cannot parse shows
	 * up as a "cannot read" line instead of failing the test here.
	 */
	private String run(String... lines) {
		output.reset();
		for (String line : lines)
			server.run(line);
		return output.toString(StandardCharsets.UTF_8);
	}

	/**
	 * Example: sent("Alice", 10, 2) gives "[Alice] " plus text10, then "[Alice] " plus text2, each
	 * on its own line with every & turned into a section sign, which matches the plugin only while
	 * the bundled texts use & just before valid color codes.
	 */
	private static String sent(String name, int... texts) {
		StringBuilder lines = new StringBuilder();
		for (int text : texts)
			lines.append("[" + name + "] " + TEXTS.get("text" + text).replace('&', '\u00a7') + "\n");
		return lines.toString();
	}

	private static Path userFile(String name) {
		// The null location and stream are never touched, since only the name-derived id is needed
		// for the file name.
		return Path.of("plugins", "LoginRegister", "users", new Player(name, null, null).getUniqueId() + ".yml");
	}

	@Test
	void enableWritesTheConfigAndAnEditedTextIsUsedAfterTheNextStart() throws Exception {
		// The written config must match the bundled one exactly.
		assertEquals(new String(getClass().getResourceAsStream("/config.yml").readAllBytes(), StandardCharsets.UTF_8), Files.readString(CONFIG));
		Files.writeString(CONFIG, Files.readString(CONFIG).replaceFirst("text10: .*", "text10: '&2Hello &zthere &L!'"));
		// Restarts without clearing, so the plugin reads the edited file.
		start();
		// The edited text10 arrives translated: &2 and &L become section codes with L lower-cased,
		// while &z has no code and stays as it is.
		assertEquals("[Alice] \u00a72Hello &zthere \u00a7l!\n" + sent("Alice", 2) + AT_SPAWN, run("join Alice 10 64 10"));
	}

	@Test
	void joinSendsToTheSpawnOrAboveItsSolidBlock() {
		assertEquals(sent("Alice", 10, 2) + AT_SPAWN, run("join Alice 10 64 10"));
		// Placing only works after registering, because a frozen player's place is cancelled.
		run("Alice /register secret1 secret1", "Alice place 0 64 0", "quit Alice");
		// On the next join she gets text9 and lands at 0 65 0, one above the solid block now at
		// the spawn, not on the spawn itself.
		assertEquals(sent("Alice", 9) + "Alice at 0 65 0\n", run("join Alice 10 64 10"));
	}

	@Test
	void frozenPlayerMayOnlyLogInOrRegister() {
		run("join Alice 10 64 10");
		// No "move cancelled" line is expected, so the move event is not cancelled, yet she still
		// ends at the spawn.
		assertEquals(AT_SPAWN, run("Alice move 11 64 10"));
		// Each action must be cancelled: Server prints its first word plus "cancelled", e.g.
		// "Alice chat cancelled", then her unchanged spot; a cancelled /changepassword never
		// reaches its executor.
		for (String action : new String[] { "chat hello", "drop", "place 1 64 1", "break 0 63 0", "gamemode creative", "/changepassword a b b" })
			assertEquals("Alice " + action.split(" ")[0] + " cancelled\n" + AT_SPAWN, run("Alice " + action));
		// /login and /register still get through while frozen: with no arguments they give text9,
		// then text7 and text2, and she stays at the spawn.
		assertEquals(sent("Alice", 9) + AT_SPAWN + sent("Alice", 7, 2) + AT_SPAWN, run("Alice /login", "Alice /register"));
	}

	@Test
	void registerSavesThePasswordAndFreesThePlayer() throws Exception {
		run("join Alice 10 64 10");
		Files.createDirectories(userFile("Alice").getParent());
		Files.createSymbolicLink(userFile("Alice"), Path.of("missing", "Alice.yml")); // cannot be written
		// The link makes the first save fail: no message is sent and she stays at the spawn.
		assertEquals(AT_SPAWN, run("Alice /register 12345 12345"));
		// The same command then succeeds with text6 and returns her to where she joined.
		assertEquals(sent("Alice", 6) + AT_JOIN, run("Alice /register 12345 12345"));
		// The saved file must hold exactly this map, key Passoword as written.
		assertEquals(Map.of("Player", Map.of("Name", "Alice", "Passoword", "12345")), new Yaml().load(Files.readString(userFile("Alice"))));
		// Once freed, chat is not cancelled and a second /register prints nothing but her
		// position.
		assertEquals(AT_JOIN + AT_JOIN, run("Alice chat hello", "Alice /register 67890 67890"));
	}

	@Test
	void registerRefusesShortOrDifferentPasswordsAndARegisteredPlayer() {
		run("join Alice 10 64 10");
		// A four-character password gives text5 and text2, differing ones text7 and text2, and
		// neither writes a file.
		assertEquals(sent("Alice", 5, 2) + AT_SPAWN, run("Alice /register abcd abcd"));
		assertEquals(sent("Alice", 7, 2) + AT_SPAWN, run("Alice /register secret1 other1"));
		assertFalse(Files.exists(userFile("Alice")));
		run("Alice /register secret1 secret1", "quit Alice", "join Alice 10 64 10");
		// After a save and a rejoin, /register gives text8 and she stays at the spawn.
		assertEquals(sent("Alice", 8) + AT_SPAWN, run("Alice /register secret1 secret1"));
	}

	@Test
	void loginChecksThePasswordAndFreesThePlayer() {
		run("join Alice 10 64 10", "Alice /register secret1 secret1", "quit Alice", "join Alice 10 64 10");
		// A wrong password gives text4 and keeps her frozen; the right one gives text3 and moves
		// her back to 10 64 10.
		assertEquals(sent("Alice", 4) + AT_SPAWN, run("Alice /login wrong"));
		assertEquals(sent("Alice", 3) + AT_JOIN, run("Alice /login secret1"));
		assertEquals(AT_JOIN + AT_JOIN, run("Alice chat hello", "Alice /login secret1"));
		run("join Bob 1 64 1");
		// Bob has no file, so Alice's password does not help him: he gets text1 and text2 and
		// stays at 0 64 0.
		assertEquals(sent("Bob", 1, 2) + "Bob at 0 64 0\n", run("Bob /login secret1"));
	}

	@Test
	void changePasswordChecksBothPasswordsAndSavesTheNewOne() throws Exception {
		run("join Alice 10 64 10", "Alice /register secret1 secret1");
		// Every refusal keeps her in place: two arguments give text11, a wrong old password text4,
		// differing new ones text12, a four-character one text5, and a valid change text13.
		assertEquals(sent("Alice", 11) + AT_JOIN, run("Alice /changepassword secret1 secret2"));
		assertEquals(sent("Alice", 4) + AT_JOIN, run("Alice /changepassword wrong secret2 secret2"));
		assertEquals(sent("Alice", 12) + AT_JOIN, run("Alice /changepassword secret1 secret2 secret3"));
		assertEquals(sent("Alice", 5) + AT_JOIN, run("Alice /changepassword secret1 abcd abcd"));
		assertEquals(sent("Alice", 13) + AT_JOIN, run("Alice /changepassword secret1 secret2 secret2"));
		run("quit Alice", "join Alice 10 64 10");
		// After a rejoin only the new password logs in.
		assertEquals(sent("Alice", 4) + AT_SPAWN + sent("Alice", 3) + AT_JOIN, run("Alice /login secret1", "Alice /login secret2"));
		Files.delete(userFile("Alice"));
		// With the file deleted she gets text1 and text2 as if never registered, yet she is not
		// sent to the spawn.
		assertEquals(sent("Alice", 1, 2) + AT_JOIN, run("Alice /changepassword secret2 secret3 secret3"));
	}

	@Test
	void quitDropsTheSpotAndTheNextJoinStartsOver() {
		run("join Alice 10 64 10", "quit Alice");
		// The quit removes her entry from the plugin's location map, which is keyed by the id
		// string.
		assertNull(((Main) server.getPlugin()).getPlayerLocation(new Player("Alice", null, null).getUniqueId().toString()));
		assertEquals(sent("Alice", 10, 2) + AT_SPAWN, run("join Alice 20 64 20"));
		// Registering returns her to 20 64 20, the spot of this second join, not the first.
		assertEquals(sent("Alice", 6) + "Alice at 20 64 20\n", run("Alice /register secret1 secret1"));
		// After the quit, the quit event must have no listener left registered.
		assertEquals(0, PlayerQuitEvent.getHandlerList().getRegisteredListeners().length);
	}

	@Test
	void consoleCommandsDoNothing() {
		// Console lines reach the executors with the console as sender, and each must print
		// nothing and create no users folder.
		assertEquals("", run("/register secret1 secret1", "/login secret1", "/changepassword secret1 secret2 secret2"));
		assertFalse(Files.exists(Path.of("plugins", "LoginRegister", "users")));
	}
}
