/*
 * Draws vanilla armor on the headless body, whose main model is a GeckoLib geo model. A plain
 * humanoid model serves as the parent of a stock HumanoidArmorLayer. Each frame, that model's part
 * rotations are copied from the geo bones so the armor follows the animation. The pose stack is
 * then turned, mirrored, scaled and shifted into the vanilla humanoid space before the layer
 * draws. GeoItem stacks do not count as vanilla armor, and if chest, legs and feet hold none,
 * nothing is drawn.
 */
package com.quavito.client.renderer;

import com.quavito.entity.RezeHeadlessBodyEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.HumanoidArmorLayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;

import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;

public class RezeHeadlessBodyArmorRenderer {
	private static final float BODY_SCALE = 0.94F;
	// Vanilla humanoid modelini entity origin ga moslash uchun Y siljishi.
	private static final double VANILLA_HUMANOID_Y_OFFSET = -1.501D;

	/**
	 * This model is never drawn itself. Through ArmorLayerParent it supplies the part poses and
	 * visibility that the armor layer uses.
	 */
	private final HumanoidModel<RezeHeadlessBodyEntity> baseModel;
	private final HumanoidArmorLayer<RezeHeadlessBodyEntity, HumanoidModel<RezeHeadlessBodyEntity>, HumanoidModel<RezeHeadlessBodyEntity>> armorLayer;

	public RezeHeadlessBodyArmorRenderer(EntityRendererProvider.Context ctx) {
		this.baseModel = new HumanoidModel<>(ctx.m_174023_(ModelLayers.f_171162_));
		HumanoidModel<RezeHeadlessBodyEntity> innerArmorModel = new HumanoidModel<>(ctx.m_174023_(ModelLayers.f_171164_));
		HumanoidModel<RezeHeadlessBodyEntity> outerArmorModel = new HumanoidModel<>(ctx.m_174023_(ModelLayers.f_171165_));
		// The layer reads its parent model through ArmorLayerParent, which returns baseModel, so
		// poses written by prepareArmorPoseFromGeoModel reach the armor draw.
		this.armorLayer = new HumanoidArmorLayer<>(new ArmorLayerParent(this.baseModel), innerArmorModel, outerArmorModel, ctx.m_266367_());
	}

	public void render(RezeHeadlessBodyEntity entity, BakedGeoModel bakedModel, float entityYaw, float partialTick,
					   PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
		if (entity == null || bakedModel == null) {
			return;
		}
		if (entity.isModelHidden()) {
			return;
		}
		// Vanilla armor GeckoLib modelining ustida emas, shuning uchun u yo'q bo'lsa - render qilmaymiz.
		if (!hasVanillaArmor(entity)) {
			return;
		}

		// Tick count plus partial tick is passed both as limb swing and as age. Limb swing amount
		// is 1 only while visual state is 1, and otherwise it is 0.
		float limbSwing = entity.f_19797_ + partialTick;
		float limbSwingAmount = entity.getVisualState() == 1 ? 1.0F : 0.0F;
		float netHeadYaw = 0.0F;
		float headPitch = 0.0F;

		// The pose must be copied before the layer draws, or the armor would use the previous
		// frame's rotations.
		prepareArmorPoseFromGeoModel(bakedModel);

		poseStack.m_85836_();
		// Example: at entityYaw 30 the turn is 150. The scale of -0.94, -0.94, 0.94 mirrors X and
		// Y and shrinks the armor to match the body, and the -1.501 shift is applied inside that
		// scaled space.
		poseStack.m_252781_(Axis.f_252436_.m_252977_(180.0F - entityYaw));
		poseStack.m_85841_(-BODY_SCALE, -BODY_SCALE, BODY_SCALE);
		poseStack.m_85837_(0.0D, VANILLA_HUMANOID_Y_OFFSET, 0.0D);
		this.armorLayer.m_6494_(poseStack, bufferSource, packedLight, entity, limbSwing, limbSwingAmount, partialTick,
				limbSwing, netHeadYaw, headPitch);
		poseStack.m_85849_();
	}

	private void prepareArmorPoseFromGeoModel(BakedGeoModel bakedModel) {
		// Rotations are reset first, so a part whose bone is missing keeps zero instead of an old
		// frame's value, because copyPose skips null bones.
		resetHumanoidPose(this.baseModel);
		// Barcha vanilla partlarni ko'rinadigan qilamiz, head va hat bundan mustasno.
		this.baseModel.m_8009_(true);
		// These run after m_8009_(true) so that the two parts end up hidden. Swapping the order
		// would show them again.
		this.baseModel.f_102808_.f_104207_ = false;
		this.baseModel.f_102809_.f_104207_ = false;

		GeoBone waist = getBone(bakedModel, "Waist");
		GeoBone body = getBone(bakedModel, "Body");
		GeoBone rightArm = getBone(bakedModel, "Right Arm");
		GeoBone leftArm = getBone(bakedModel, "Left Arm");
		GeoBone rightLeg = getBone(bakedModel, "Right Leg");
		GeoBone leftLeg = getBone(bakedModel, "Left Leg");

		// Waist rotation is added to the torso and arm parts only. Example: Waist X 0.2 and Right
		// Arm X -0.5 give the right-arm part 0.2 + (-0.5) = -0.3. The legs get no waist share.
		float parentX = getRotX(waist);
		float parentY = getRotY(waist);
		float parentZ = getRotZ(waist);

		copyPose(this.baseModel.f_102810_, body, parentX, parentY, parentZ);
		copyPose(this.baseModel.f_102811_, rightArm, parentX, parentY, parentZ);
		copyPose(this.baseModel.f_102812_, leftArm, parentX, parentY, parentZ);
		copyPose(this.baseModel.f_102813_, rightLeg, 0.0F, 0.0F, 0.0F);
		copyPose(this.baseModel.f_102814_, leftLeg, 0.0F, 0.0F, 0.0F);
	}

	private static void resetHumanoidPose(HumanoidModel<?> model) {
		resetPart(model.f_102808_);
		resetPart(model.f_102809_);
		resetPart(model.f_102810_);
		resetPart(model.f_102811_);
		resetPart(model.f_102812_);
		resetPart(model.f_102813_);
		resetPart(model.f_102814_);
		model.f_102608_ = 0.0F;
		model.f_102609_ = false;
		model.f_102610_ = false;
		model.f_102817_ = false;
	}

	/**
	 * Only the three rotation fields are cleared, and the part's other fields stay as they were.
	 */
	private static void resetPart(ModelPart part) {
		part.f_104203_ = 0.0F;
		part.f_104204_ = 0.0F;
		part.f_104205_ = 0.0F;
	}

	private static void copyPose(ModelPart part, GeoBone bone, float parentX, float parentY, float parentZ) {
		// A missing bone leaves the part at the value resetHumanoidPose set.
		if (bone == null) {
			return;
		}
		part.f_104203_ = parentX + getRotX(bone);
		part.f_104204_ = parentY + getRotY(bone);
		part.f_104205_ = parentZ + getRotZ(bone);
	}

	private static GeoBone getBone(BakedGeoModel bakedModel, String name) {
		return bakedModel.getBone(name).orElse(null);
	}

	private static float getRotX(GeoBone bone) {
		return bone == null ? 0.0F : bone.getRotX();
	}

	private static float getRotY(GeoBone bone) {
		return bone == null ? 0.0F : bone.getRotY();
	}

	private static float getRotZ(GeoBone bone) {
		return bone == null ? 0.0F : bone.getRotZ();
	}

	private static boolean hasVanillaArmor(RezeHeadlessBodyEntity entity) {
		return hasVanillaItem(entity, EquipmentSlot.CHEST)
				|| hasVanillaItem(entity, EquipmentSlot.LEGS)
				|| hasVanillaItem(entity, EquipmentSlot.FEET);
	}

	private static boolean hasVanillaItem(RezeHeadlessBodyEntity entity, EquipmentSlot slot) {
		ItemStack stack = entity.m_6844_(slot);
		// GeoItem stacks return false here, so a body wearing only GeoItem armor makes render
		// return before any posing.
		return stack != null && !stack.m_41619_() && !(stack.m_41720_() instanceof GeoItem);
	}

	/**
	 * A minimal RenderLayerParent that lets HumanoidArmorLayer run outside a full entity renderer.
	 * It returns baseModel and the same skin texture the body uses.
	 */
	private static class ArmorLayerParent implements RenderLayerParent<RezeHeadlessBodyEntity, HumanoidModel<RezeHeadlessBodyEntity>> {
		private final HumanoidModel<RezeHeadlessBodyEntity> model;

		private ArmorLayerParent(HumanoidModel<RezeHeadlessBodyEntity> model) {
			this.model = model;
		}

		@Override
		public HumanoidModel<RezeHeadlessBodyEntity> m_7200_() {
			return this.model;
		}

		@Override
		public ResourceLocation m_5478_(RezeHeadlessBodyEntity entity) {
			return RezeHeadlessBodySkinHelper.getSkinTexture(entity);
		}
	}
}
