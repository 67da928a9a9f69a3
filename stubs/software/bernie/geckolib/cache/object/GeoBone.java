// Stand-in for GeckoLib 4's GeoBone (not the real class): a named bone; the host plays no animation data,
// so a bone keeps its rest rotation.
package software.bernie.geckolib.cache.object;

public class GeoBone {
	private final String name;
	private float rotX, rotY, rotZ;

	public GeoBone(GeoBone parent, String name, Boolean mirror, Double inflate, boolean dontRender, Boolean reset) {
		this.name = name;
	}

	public String getName() { return name; }
	public float getRotX() { return rotX; }
	public float getRotY() { return rotY; }
	public float getRotZ() { return rotZ; }
}
