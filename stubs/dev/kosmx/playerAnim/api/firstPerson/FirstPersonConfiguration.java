// Stand-in for Player Animator's FirstPersonConfiguration (not the real class): what first person shows; the
// host draws no first-person animation, so the choices are not kept.
package dev.kosmx.playerAnim.api.firstPerson;

public class FirstPersonConfiguration {
	public FirstPersonConfiguration setShowRightArm(boolean show) { return this; }

	public FirstPersonConfiguration setShowLeftArm(boolean show) { return this; }

	public FirstPersonConfiguration setShowRightItem(boolean show) { return this; }

	public FirstPersonConfiguration setShowLeftItem(boolean show) { return this; }
}
