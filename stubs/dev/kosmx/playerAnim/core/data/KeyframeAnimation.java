// Stand-in for Player Animator's KeyframeAnimation (not the real class): an animation's data, here its name.
package dev.kosmx.playerAnim.core.data;

public record KeyframeAnimation(String name) {
}
