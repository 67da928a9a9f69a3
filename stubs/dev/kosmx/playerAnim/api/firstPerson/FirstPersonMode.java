// Stand-in for Player Animator's FirstPersonMode (not the real enum).
package dev.kosmx.playerAnim.api.firstPerson;

public enum FirstPersonMode {
	NONE, VANILLA, THIRD_PERSON_MODEL, DISABLED
}
