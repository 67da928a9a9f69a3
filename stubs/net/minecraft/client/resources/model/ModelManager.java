// Stand-in for Minecraft 1.20.1's ModelManager (not the real class): handed to armor layers, never used.
package net.minecraft.client.resources.model;

public class ModelManager {
}
