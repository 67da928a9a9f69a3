// Stand-in for GeckoLib 4's RawAnimation (not the real class): the host plays no animations, so the stages
// named are not kept.
package software.bernie.geckolib.core.animation;

public class RawAnimation {
	public static RawAnimation begin() { return new RawAnimation(); }

	public RawAnimation thenPlay(String name) { return this; }

	public RawAnimation thenLoop(String name) { return this; }
}
