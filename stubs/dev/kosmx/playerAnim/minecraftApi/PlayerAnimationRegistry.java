// Stand-in for Player Animator's PlayerAnimationRegistry (not the real class): animations by id. Player
// Animator reads them from resource packs; none ship here, so the host adds them.
package dev.kosmx.playerAnim.minecraftApi;

import java.util.HashMap;
import java.util.Map;

import dev.kosmx.playerAnim.core.data.KeyframeAnimation;
import net.minecraft.resources.ResourceLocation;

public class PlayerAnimationRegistry {
	private static final Map<ResourceLocation, KeyframeAnimation> ANIMATIONS = new HashMap<>();

	public static KeyframeAnimation getAnimation(ResourceLocation id) { return ANIMATIONS.get(id); }

	public static void register(ResourceLocation id, KeyframeAnimation animation) { ANIMATIONS.put(id, animation); }
}
