// Stand-in for Forge's mod loading (FML), not the real loader. It finds the mod files by their
// META-INF/mods.toml, scans their classes for @Mod and @Mod.EventBusSubscriber the way Forge does, constructs
// each mod (dependencies named in mods.toml first) with its own mod event bus, registers each subscriber on
// the bus it names (client ones too: the host is a client with its integrated server), then posts the
// registry events, EntityAttributeCreationEvent, RegisterCapabilitiesEvent, FMLCommonSetupEvent,
// FMLClientSetupEvent and the two EntityRenderersEvents, in that order. It runs once per JVM.
package net.minecraftforge.fml;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Supplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.RegisterCapabilitiesEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.event.lifecycle.ParallelDispatchEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistry;
import net.minecraftforge.registries.RegisterEvent;

public class ModLoader {
	private static final Map<String, IEventBus> MOD_BUSES = new LinkedHashMap<>();
	private static final Map<String, Object> MODS = new LinkedHashMap<>();
	private static boolean loaded;

	public static synchronized void load() {
		if (loaded)
			return;
		loaded = true;
		List.of(Blocks.f_50016_, Items.AIR, MobEffects.f_19605_, DefaultAttributes.m_22301_(EntityType.PLAYER));
		ClassLoader loader = ModLoader.class.getClassLoader();
		Map<String, Class<?>> mods = new LinkedHashMap<>();
		List<Class<?>> subscribers = new ArrayList<>();
		Map<String, Set<String>> dependencies = new LinkedHashMap<>();
		try {
			Enumeration<URL> tomls = loader.getResources("META-INF/mods.toml");
			while (tomls.hasMoreElements()) {
				URL toml = tomls.nextElement();
				try (InputStream in = toml.openStream()) {
					readDependencies(new String(in.readAllBytes(), StandardCharsets.UTF_8), dependencies);
				}
				for (String name : classNames(toml)) {
					Class<?> c = Class.forName(name, false, loader);
					if (c.isAnnotationPresent(Mod.class))
						mods.put(c.getAnnotation(Mod.class).value(), c);
					if (c.isAnnotationPresent(Mod.EventBusSubscriber.class))
						subscribers.add(c);
				}
			}
			for (String modid : order(mods.keySet(), dependencies))
				construct(modid, mods.get(modid), subscribers, mods);
		} catch (IOException | ReflectiveOperationException | java.net.URISyntaxException e) {
			throw new IllegalStateException("Mod loading failed", e);
		}
		// Only these five registries get a RegisterEvent here, whereas Forge fires one for every
		// registry.
		for (ForgeRegistry<?> registry : List.of(ForgeRegistries.SOUND_EVENTS, ForgeRegistries.MOB_EFFECTS, ForgeRegistries.ENTITY_TYPES, ForgeRegistries.ITEMS, ForgeRegistries.CREATIVE_MODE_TABS).stream().map(r -> (ForgeRegistry<?>) r).toList())
			postToMods(() -> new RegisterEvent(registry));
		postToMods(EntityAttributeCreationEvent::new);
		postToMods(RegisterCapabilitiesEvent::new);
		postToMods(FMLCommonSetupEvent::new);
		postToMods(FMLClientSetupEvent::new);
		postToMods(EntityRenderersEvent.RegisterLayerDefinitions::new);
		postToMods(EntityRenderersEvent.RegisterRenderers::new);
	}

	/**
	 * Each bus's enqueued work runs on this thread right after that bus's post. Forge instead
	 * dispatches these parallel events to mods concurrently and runs the enqueued work on the main
	 * thread later.
	 */
	private static void postToMods(Supplier<Event> event) {
		for (IEventBus bus : MOD_BUSES.values()) {
			Event e = event.get();
			bus.post(e);
			if (e instanceof ParallelDispatchEvent p)
				p.runEnqueuedWork();
		}
	}

	private static void construct(String modid, Class<?> modClass, List<Class<?>> subscribers, Map<String, Class<?>> mods) throws ReflectiveOperationException {
		IEventBus bus = new EventBus();
		MOD_BUSES.put(modid, bus);
		FMLJavaModLoadingContext.set(new FMLJavaModLoadingContext(bus));
		MODS.put(modid, modClass.getDeclaredConstructor().newInstance());
		FMLJavaModLoadingContext.set(null);
		for (Class<?> c : subscribers) {
			Mod.EventBusSubscriber sub = c.getAnnotation(Mod.EventBusSubscriber.class);
			String owner = sub.modid().isEmpty() ? ownerByPackage(c, mods) : sub.modid();
			if (!modid.equals(owner) || !List.of(sub.value()).contains(Dist.CLIENT))
				continue;
			Class.forName(c.getName(), true, c.getClassLoader());
			(sub.bus() == Mod.EventBusSubscriber.Bus.MOD ? bus : MinecraftForge.EVENT_BUS).register(c);
		}
	}

	/** The mod whose @Mod class shares the longest package prefix with the class. */
	private static String ownerByPackage(Class<?> c, Map<String, Class<?>> mods) {
		String best = null;
		int bestLength = -1;
		for (Map.Entry<String, Class<?>> e : mods.entrySet()) {
			String pkg = e.getValue().getPackageName();
			if ((c.getName().startsWith(pkg + ".")) && pkg.length() > bestLength) {
				best = e.getKey();
				bestLength = pkg.length();
			}
		}
		return best;
	}

	/**
	 * Every dependency block counts as load-before here, and the ordering, mandatory and
	 * versionRange keys that Forge reads are ignored. With modA's block naming modB, modB is
	 * constructed before modA.
	 */
	private static void readDependencies(String toml, Map<String, Set<String>> dependencies) {
		Matcher block = Pattern.compile("\\[\\[dependencies\\.(\\w+)]]([^\\[]*)").matcher(toml);
		while (block.find()) {
			Matcher id = Pattern.compile("modId\\s*=\\s*\"(\\w+)\"").matcher(block.group(2));
			if (id.find())
				dependencies.computeIfAbsent(block.group(1), k -> new TreeSet<>()).add(id.group(1));
		}
	}

	private static List<String> order(Set<String> modids, Map<String, Set<String>> dependencies) {
		List<String> ordered = new ArrayList<>();
		for (String modid : modids)
			visit(modid, modids, dependencies, ordered);
		return ordered;
	}

	private static void visit(String modid, Set<String> modids, Map<String, Set<String>> dependencies, List<String> ordered) {
		if (ordered.contains(modid) || !modids.contains(modid))
			return;
		dependencies.getOrDefault(modid, Set.of()).forEach(d -> visit(d, modids, dependencies, ordered));
		ordered.add(modid);
	}

	private static List<String> classNames(URL toml) throws IOException, java.net.URISyntaxException {
		URI uri = toml.toURI();
		if (uri.getScheme().equals("jar")) {
			try (FileSystem fs = FileSystems.newFileSystem(uri, Map.of())) {
				return classNames(fs.getPath("/"));
			}
		}
		return classNames(Paths.get(uri).getParent().getParent());
	}

	private static List<String> classNames(Path root) throws IOException {
		try (Stream<Path> files = Files.walk(root)) {
			return files.filter(p -> p.toString().endsWith(".class")).map(p -> root.relativize(p).toString().replace('\\', '/').replace('/', '.'))
					.map(n -> n.substring(n.startsWith(".") ? 1 : 0, n.length() - ".class".length())).sorted().toList();
		}
	}
}
