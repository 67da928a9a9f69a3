// Stand-in for Player Animator's KeyframeAnimationPlayer (not the real class): plays one animation; the host
// does not advance time, so it stays active.
package dev.kosmx.playerAnim.api.layered;

import dev.kosmx.playerAnim.api.firstPerson.FirstPersonConfiguration;
import dev.kosmx.playerAnim.api.firstPerson.FirstPersonMode;
import dev.kosmx.playerAnim.core.data.KeyframeAnimation;

public class KeyframeAnimationPlayer implements IAnimation {
	private final KeyframeAnimation data;
	private FirstPersonMode firstPersonMode = FirstPersonMode.NONE;

	public KeyframeAnimationPlayer(KeyframeAnimation data) {
		this.data = data;
	}

	public KeyframeAnimation getData() { return data; }

	public KeyframeAnimationPlayer setFirstPersonMode(FirstPersonMode mode) {
		firstPersonMode = mode;
		return this;
	}

	public KeyframeAnimationPlayer setFirstPersonConfiguration(FirstPersonConfiguration configuration) { return this; }

	public FirstPersonMode getFirstPersonMode() { return firstPersonMode; }

	@Override
	public boolean isActive() { return true; }
}
