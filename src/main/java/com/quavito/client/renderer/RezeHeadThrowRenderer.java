/*
 * Renders the thrown head entity as a spinning player head. The constructor takes the head and hat
 * parts from a baked player model layer and builds the helmet renderer. Each frame it raises,
 * scales and rotates the pose about two axes from the entity's spin values plus a partial-tick
 * term. It then draws both parts with the skin from RezeHeadlessBodySkinHelper and draws the
 * helmet inside the same pushed pose.
 */
package com.quavito.client.renderer;

import com.quavito.entity.RezeHeadThrowEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

public class RezeHeadThrowRenderer extends EntityRenderer<RezeHeadThrowEntity> {
    /**
     * m_5478_ returns this texture, but the head parts are drawn with the skin texture bound
     * directly, so this value never reaches them.
     */
    private static final ResourceLocation EMPTY_TEXTURE = new ResourceLocation("minecraft:textures/misc/unknown_pack.png");
    private static final float HEAD_SCALE = 1.35F;
    private static final double HEAD_Y_OFFSET = 0.43D;
    /**
     * Example: with getSpinX() at 90 and partialTick at 0.5, the X rotation angle is 90 + 0.5 × 5
     * = 92.5.
     */
    private static final float EXTRA_SPIN_PER_PARTIAL_TICK = 5.0F;

    private final ModelPart head;
    private final ModelPart hat;
    private final RezeHeadThrowHeadArmorRenderer headArmorRenderer;

    public RezeHeadThrowRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.f_114477_ = 0.15F;

        ModelPart modelPlayer = context.m_174023_(ModelLayers.f_171162_);
        this.head = modelPlayer.m_171324_("head");
        this.hat = modelPlayer.m_171324_("hat");
        this.headArmorRenderer = new RezeHeadThrowHeadArmorRenderer(context);
    }

    @Override
    public void m_7392_(RezeHeadThrowEntity entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        // Bosh modeli yashirilgan bo'lsa, hech narsa chizilmaydi.
        if (entity.isHeadModelHidden()) {
            // Returning here also skips the base renderer call at the end of the method.
            return;
        }

        ResourceLocation skinTexture = RezeHeadlessBodySkinHelper.getSkinTexture(entity);
        VertexConsumer vertexConsumer = buffer.m_6299_(RenderType.m_110458_(skinTexture));

        poseStack.m_85836_();

        // Boshni ko'tarib, kattalashtirib chizamiz.
        poseStack.m_85837_(0.0D, HEAD_Y_OFFSET, 0.0D);
        poseStack.m_85841_(HEAD_SCALE, HEAD_SCALE, HEAD_SCALE);

        // ROTATION: X va Z o'qlari bo'ylab aylantirish
        poseStack.m_252781_(Axis.f_252529_.m_252977_(entity.getSpinX() + partialTick * EXTRA_SPIN_PER_PARTIAL_TICK));
        poseStack.m_252781_(Axis.f_252403_.m_252977_(entity.getSpinZ() + partialTick * EXTRA_SPIN_PER_PARTIAL_TICK));

        // Har safar poseni resetlaymiz.
        resetHeadPartPose(head);
        resetHeadPartPose(hat);
        head.m_104301_(poseStack, vertexConsumer, packedLight, OverlayTexture.f_118083_);
        hat.m_104301_(poseStack, vertexConsumer, packedLight, OverlayTexture.f_118083_);

        // Helmetni ham boshga kiydirib korsatamiz.
        headArmorRenderer.render(entity, poseStack, buffer, packedLight);

        // The pose is popped before the super call, so the base renderer works in the entity's own
        // pose without the head transforms.
        poseStack.m_85849_();
        super.m_7392_(entity, entityYaw, partialTick, poseStack, buffer, packedLight);
    }

    @Override
    public ResourceLocation m_5478_(RezeHeadThrowEntity entity) {
        return EMPTY_TEXTURE;
    }

    private static void resetHeadPartPose(ModelPart part) {
        part.f_104200_ = 0.0F;
        part.f_104201_ = 0.0F;
        part.f_104202_ = 0.0F;
        part.f_104203_ = 0.0F;
        part.f_104204_ = 0.0F;
        part.f_104205_ = 0.0F;
    }
}
