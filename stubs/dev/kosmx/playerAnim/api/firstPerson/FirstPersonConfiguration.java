// Stand-in for Player Animator's FirstPersonConfiguration (not the real class): what first person shows.
package dev.kosmx.playerAnim.api.firstPerson;

public class FirstPersonConfiguration {
	private boolean rightArm, leftArm, rightItem = true, leftItem = true;

	public FirstPersonConfiguration setShowRightArm(boolean show) {
		rightArm = show;
		return this;
	}

	public FirstPersonConfiguration setShowLeftArm(boolean show) {
		leftArm = show;
		return this;
	}

	public FirstPersonConfiguration setShowRightItem(boolean show) {
		rightItem = show;
		return this;
	}

	public FirstPersonConfiguration setShowLeftItem(boolean show) {
		leftItem = show;
		return this;
	}
}
