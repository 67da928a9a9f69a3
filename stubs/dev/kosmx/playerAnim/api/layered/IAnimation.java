// Stand-in for Player Animator's IAnimation (not the real interface).
package dev.kosmx.playerAnim.api.layered;

public interface IAnimation {
	boolean isActive();
}
