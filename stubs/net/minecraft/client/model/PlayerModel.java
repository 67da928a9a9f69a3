// Stand-in for Minecraft 1.20.1's PlayerModel (not the real class): the humanoid parts plus the outer layers
// of a player's skin (jacket, sleeves, pants).
package net.minecraft.client.model;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.world.entity.LivingEntity;

public class PlayerModel<T extends LivingEntity> extends HumanoidModel<T> {
	public final ModelPart jacket, rightSleeve, leftSleeve, rightPants, leftPants;

	/**
	 * The slim flag is dropped here; the game keeps it for hand placement.
	 */
	public PlayerModel(ModelPart root, boolean slim) {
		super(root);
		jacket = root.m_171324_("jacket");
		rightSleeve = root.m_171324_("right_sleeve");
		leftSleeve = root.m_171324_("left_sleeve");
		rightPants = root.m_171324_("right_pants");
		leftPants = root.m_171324_("left_pants");
	}

	/** The player mesh: every part at its place on a 16-pixel unit grid, no cubes. */
	public static MeshDefinition createMesh() {
		// The game's mesh also has ear and cloak parts, cubes, and a slim arm width; here slim and
		// wide layers bake the same.
		MeshDefinition mesh = new MeshDefinition();
		PartDefinition root = mesh.m_171576_();
		for (String head : List.of("head", "hat"))
			root.m_171599_(head, CubeListBuilder.m_171558_(), PartPose.f_171404_);
		for (String body : List.of("body", "jacket"))
			root.m_171599_(body, CubeListBuilder.m_171558_(), PartPose.f_171404_);
		for (String arm : List.of("right_arm", "right_sleeve"))
			root.m_171599_(arm, CubeListBuilder.m_171558_(), PartPose.m_171419_(-5, 2, 0));
		for (String arm : List.of("left_arm", "left_sleeve"))
			root.m_171599_(arm, CubeListBuilder.m_171558_(), PartPose.m_171419_(5, 2, 0));
		for (String leg : List.of("right_leg", "right_pants"))
			root.m_171599_(leg, CubeListBuilder.m_171558_(), PartPose.m_171419_(-1.9F, 12, 0));
		for (String leg : List.of("left_leg", "left_pants"))
			root.m_171599_(leg, CubeListBuilder.m_171558_(), PartPose.m_171419_(1.9F, 12, 0));
		return mesh;
	}

	@Override
	protected List<ModelPart> parts() {
		List<ModelPart> parts = new ArrayList<>(super.parts());
		parts.addAll(List.of(jacket, rightSleeve, leftSleeve, rightPants, leftPants));
		return parts;
	}
}
