// Stand-in for Minecraft 1.20.1's ResourceManager (not the real interface): handed to renderers, never used.
package net.minecraft.server.packs.resources;

public interface ResourceManager {
}
