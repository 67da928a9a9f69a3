// Stand-in for Kleiders' Custom Renderer's KleidersIgnoreCancel (not the real interface): marks a renderer
// whose render events other overlays skip.
package com.kleiders.kleidersplayerrenderer;

public interface KleidersIgnoreCancel {
}
