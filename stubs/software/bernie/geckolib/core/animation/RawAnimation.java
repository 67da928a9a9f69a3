// Stand-in for GeckoLib 4's RawAnimation (not the real class): the named stages to play or loop.
package software.bernie.geckolib.core.animation;

import java.util.ArrayList;
import java.util.List;

public class RawAnimation {
	private final List<String> stages = new ArrayList<>();

	public static RawAnimation begin() { return new RawAnimation(); }

	public RawAnimation thenPlay(String name) {
		stages.add("play:" + name);
		return this;
	}

	public RawAnimation thenLoop(String name) {
		stages.add("loop:" + name);
		return this;
	}

	public List<String> getAnimationStages() { return stages; }
}
