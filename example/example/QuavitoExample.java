// The example (not part of the mod): does the host's part. It loads the mod in the stand-in host, starts a
// server with one level (a stone floor under the players named on the command line, the first of them with
// the client and permission 4), then reads console lines: "/..." runs as the first player, "tick N" advances
// N ticks, "quit" ends. After each line it prints what the stand-in recorded since the line before.
package example;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Blocks;

import standin.Host;

public class QuavitoExample {
	public static void main(String[] args) throws Exception {
		Host host = Host.start(0L);
		host.floor(64, 16, Blocks.STONE);
		host.journal().linesSinceLastCall();
		List<ServerPlayer> players = new ArrayList<>();
		String[] names = args.length > 0 ? args : new String[] {"Dev"};
		for (int i = 0; i < names.length; i++)
			players.add(host.join(names[i], i == 0 ? 4 : 0, i == 0, i * 3, 64, 0));
		print(host);
		System.out.println("ready: /command runs as " + names[0] + ", tick N advances, quit ends");
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null && !line.trim().equals("quit");) {
			line = line.trim();
			if (line.startsWith("/"))
				host.run(players.get(0), line);
			else if (line.startsWith("tick"))
				host.tick(line.length() > 4 ? Integer.parseInt(line.substring(4).trim()) : 1);
			else if (!line.isEmpty())
				System.out.println("? a line is /command, tick N or quit");
			print(host);
		}
	}

	private static void print(Host host) {
		host.journal().linesSinceLastCall().forEach(l -> System.out.println("  " + l));
	}
}
