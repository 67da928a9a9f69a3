// Stand-in for Minecraft 1.20.1's ItemInHandRenderer (not the real class), with Forge's RenderArmEvent: the
// first-person arm is the player renderer's unless a listener cancels the event.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraftforge.client.event.RenderArmEvent;
import net.minecraftforge.common.MinecraftForge;

public class ItemInHandRenderer {
	private final EntityRenderDispatcher dispatcher;

	public ItemInHandRenderer(EntityRenderDispatcher dispatcher) {
		this.dispatcher = dispatcher;
	}

	public void renderPlayerArm(PoseStack poseStack, MultiBufferSource buffer, int light, AbstractClientPlayer player, HumanoidArm arm) {
		if (MinecraftForge.EVENT_BUS.post(new RenderArmEvent(poseStack, buffer, light, player, arm)))
			return;
		PlayerRenderer renderer = (PlayerRenderer) dispatcher.m_114382_(player);
		if (arm == HumanoidArm.RIGHT)
			renderer.m_117770_(poseStack, buffer, light, player);
		else
			renderer.m_117813_(poseStack, buffer, light, player);
	}
}
