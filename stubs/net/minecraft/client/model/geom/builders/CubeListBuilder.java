// Stand-in for Minecraft 1.20.1's CubeListBuilder (not the real class): model geometry is art, so parts have
// no cubes in the stand-in.
package net.minecraft.client.model.geom.builders;

public class CubeListBuilder {
	public static CubeListBuilder m_171558_() { return new CubeListBuilder(); }
}
