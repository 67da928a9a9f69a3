/*
 * Draws a helmet on the thrown head by reusing the humanoid armor-model path. render stops early
 * if the entity is null, the head is hidden, the helmet snapshot is missing, the item is not
 * armor, the armor is not for the head slot, or no owner entity can be found. It then asks the
 * item's client extensions for a humanoid armor model and falls back to the constructor's model
 * when that returns null. Both models are cut down to one visible part before drawing. Dyeable
 * items get two passes, a tinted base then an untinted overlay, and other items get one untinted
 * pass.
 */
package com.quavito.client.renderer;

import com.quavito.entity.RezeHeadThrowEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.DyeableLeatherItem;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

public class RezeHeadThrowHeadArmorRenderer {
	/**
	 * Created once and changed by prepareHeadOnlyModel on every render, so no per-entity state is
	 * kept in it between frames.
	 */
	private final HumanoidModel<LivingEntity> helmetModel;

	public RezeHeadThrowHeadArmorRenderer(EntityRendererProvider.Context ctx) {
		// Helmet uchun tashqi armor qatlami modeli.
		this.helmetModel = new HumanoidModel<>(ctx.m_174023_(ModelLayers.f_171165_));
	}

	public void render(RezeHeadThrowEntity entity, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
		if (entity == null) {
			return;
		}
		if (entity.isHeadModelHidden()) {
			return;
		}

		// The helmet comes from a snapshot stored on the thrown head, not from whatever the owner
		// is wearing now.
		ItemStack helmet = entity.getHeadArmorSnapshot();
		if (helmet == null || helmet.m_41619_()) {
			return;
		}

		if (!(helmet.m_41720_() instanceof ArmorItem armor)) {
			return;
		}

		// Chest, leg or boot armor left in the snapshot fails this check and is not drawn on the
		// head.
		if (armor.m_266204_().m_266308_() != EquipmentSlot.HEAD) {
			return;
		}

		// getHumanoidArmorModel needs a living entity, so with no owner nothing is drawn at all.
		LivingEntity owner = getOwnerLivingEntity(entity);
		if (owner == null) {
			return;
		}

		// The default model is prepared before it is handed to the item, so an item that returns
		// it unchanged already gets it in head-only form. The second call covers items that return
		// a model of their own.
		prepareHeadOnlyModel(this.helmetModel);
		HumanoidModel<?> vanillaArmorModel = IClientItemExtensions.of(helmet).getHumanoidArmorModel(owner, helmet, EquipmentSlot.HEAD, this.helmetModel);
		if (vanillaArmorModel == null) {
			vanillaArmorModel = this.helmetModel;
		}
		prepareHeadOnlyModel(vanillaArmorModel);

		// Bo'yaladigan charm: avval rangli qatlam, keyin overlay.
		if (armor instanceof DyeableLeatherItem dyeable) {
			// Example: a packed colour of 0xA06540 gives r = 160/255 ≈ 0.627, g = 101/255 ≈ 0.396
			// and b = 64/255 ≈ 0.251.
			int rgb = dyeable.m_41121_(helmet);
			float r = (float) ((rgb >> 16) & 0xFF) / 255.0F;
			float g = (float) ((rgb >> 8) & 0xFF) / 255.0F;
			float b = (float) (rgb & 0xFF) / 255.0F;
			renderArmorModel(poseStack, bufferSource, packedLight, helmet, vanillaArmorModel, getArmorTexture(armor, false), r, g, b);
			renderArmorModel(poseStack, bufferSource, packedLight, helmet, vanillaArmorModel, getArmorTexture(armor, true), 1.0F, 1.0F, 1.0F);
		} else {
			renderArmorModel(poseStack, bufferSource, packedLight, helmet, vanillaArmorModel, getArmorTexture(armor, false), 1.0F, 1.0F, 1.0F);
		}
	}

	private static void renderArmorModel(PoseStack poseStack, MultiBufferSource bufferSource, int packedLight, ItemStack helmet, HumanoidModel<?> vanillaArmorModel, ResourceLocation texture, float r, float g, float b) {
		// Each pass gets its own vertex consumer, from a render type built on that pass's texture,
		// with the last flag taken from the stack's m_41790_ result.
		VertexConsumer vc = ItemRenderer.m_115184_(bufferSource, RenderType.m_110431_(texture), false, helmet.m_41790_());
		// The r, g and b arguments tint the texture, and alpha is fixed at 1.
		vanillaArmorModel.m_7695_(poseStack, vc, packedLight, OverlayTexture.f_118083_, r, g, b, 1.0F);
	}

	/**
	 * Hides every part, shows a single part, then zeroes that part's six transform fields and the
	 * model's pose fields. This stops state left by earlier use of the same model from carrying
	 * into this draw. A null model is ignored.
	 */
	private static void prepareHeadOnlyModel(HumanoidModel<?> model) {
		if (model == null) {
			return;
		}
		// Body, arm, leg partlarini yashiramiz, faqat head ko'rinadi.
		model.m_8009_(false);

		model.f_102808_.f_104207_ = true;
		model.f_102809_.f_104207_ = false;

		model.f_102808_.f_104200_ = 0.0F;
		model.f_102808_.f_104201_ = 0.0F;
		model.f_102808_.f_104202_ = 0.0F;
		model.f_102808_.f_104203_ = 0.0F;
		model.f_102808_.f_104204_ = 0.0F;
		model.f_102808_.f_104205_ = 0.0F;
		model.f_102608_ = 0.0F;
		model.f_102609_ = false;
		model.f_102610_ = false;
		model.f_102817_ = false;
	}

	private static LivingEntity getOwnerLivingEntity(RezeHeadThrowEntity entity) {
		Minecraft mc = Minecraft.m_91087_();

		// Uses the player in the client level whose UUID matches the stored owner. If the UUID is
		// null, there is no level, or that player is not loaded, it falls back to mc.f_91074_.
		// That may also be null, and then render draws nothing.
		UUID ownerUUID = entity.getOwnerUUID();
		if (ownerUUID != null && mc.f_91073_ != null) {
			Player ownerPlayer = mc.f_91073_.m_46003_(ownerUUID);
			if (ownerPlayer != null) {
				return ownerPlayer;
			}
		}
		return mc.f_91074_;
	}

	/**
	 * Only layer_1 paths are ever built. Example: material id "modid:my_armor" with overlay true
	 * gives modid:textures/models/armor/my_armor_layer_1_overlay.png, and "iron" with overlay
	 * false gives minecraft:textures/models/armor/iron_layer_1.png.
	 */
	private static ResourceLocation getArmorTexture(ArmorItem armor, boolean overlay) {
		// ArmorMaterials#m_6082_() qiymati namespace bilan qaytishi mumkin.
		// Masalan: minecraft:iron yoki modid:my_armor.
		String materialId = armor.m_40401_().m_6082_();
		String namespace = "minecraft";
		String path = materialId;

		// The split is at the first colon only, so any later colons stay in the path.
		int colon = materialId.indexOf(':');
		if (colon >= 0) {
			namespace = materialId.substring(0, colon);
			path = materialId.substring(colon + 1);
		}

		return new ResourceLocation(namespace, "textures/models/armor/" + path + "_layer_1" + (overlay ? "_overlay" : "") + ".png");
	}
}
