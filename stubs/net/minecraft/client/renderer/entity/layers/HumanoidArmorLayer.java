// Stand-in for Minecraft 1.20.1's HumanoidArmorLayer (not the real class), with Forge's armor-model hook:
// each worn armor piece is drawn with the model its item's client extension gives (the layer's own model by
// default) and the material's texture.
package net.minecraft.client.renderer.entity.layers;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

public class HumanoidArmorLayer<T extends LivingEntity, M extends HumanoidModel<T>, A extends HumanoidModel<T>> extends RenderLayer<T, M> {
	private final A innerModel, outerModel;

	public HumanoidArmorLayer(RenderLayerParent<T, M> parent, A innerModel, A outerModel, ModelManager modelManager) {
		super(parent);
		this.innerModel = innerModel;
		this.outerModel = outerModel;
	}

	@Override
	public void m_6494_(PoseStack poseStack, MultiBufferSource buffer, int light, T entity, float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
		for (EquipmentSlot slot : new EquipmentSlot[] {EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET, EquipmentSlot.HEAD})
			renderPiece(poseStack, buffer, entity, slot, light, slot == EquipmentSlot.LEGS ? innerModel : outerModel);
	}

	private void renderPiece(PoseStack poseStack, MultiBufferSource buffer, T entity, EquipmentSlot slot, int light, A model) {
		ItemStack stack = entity.m_6844_(slot);
		if (!(stack.m_41720_() instanceof ArmorItem armor) || armor.m_266204_().m_266308_() != slot)
			return;
		// Unlike the game, the parent model's pose is not copied onto the armor model and no parts
		// are hidden per slot; dyed-leather overlays, trims and the item's own armor-texture hook
		// are also skipped.
		HumanoidModel<?> used = IClientItemExtensions.of(stack).getHumanoidArmorModel(entity, stack, slot, model);
		String material = armor.m_40401_().m_6082_();
		String namespace = material.contains(":") ? material.substring(0, material.indexOf(':')) : "minecraft";
		String name = material.substring(material.indexOf(':') + 1);
		ResourceLocation texture = new ResourceLocation(namespace, "textures/models/armor/" + name + "_layer_" + (slot == EquipmentSlot.LEGS ? 2 : 1) + ".png");
		used.m_7695_(poseStack, ItemRenderer.m_115184_(buffer, RenderType.m_110431_(texture), false, stack.m_41790_()), light, OverlayTexture.f_118083_, 1, 1, 1, 1);
	}
}
