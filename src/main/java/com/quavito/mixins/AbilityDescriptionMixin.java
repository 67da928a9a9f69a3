/*
 * Hooks the start of the cursedfate ability description lookup so RezeAbilityDescriptionHelper
 * gets the first chance to answer. When the helper returns text, that text becomes the result and
 * the original method body is skipped; otherwise the original runs unchanged.
 */
package com.quavito.mixins;

import com.quavito.helpers.RezeAbilityDescriptionHelper;

import cursedfate.procedures.AbilityReturnDescrisionProcedure;

import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = AbilityReturnDescrisionProcedure.class, remap = false)
public class AbilityDescriptionMixin {

    @Inject(method = "execute", at = @At("HEAD"), cancellable = true)
    private static void quavito$injectDescription(Entity entity, double returntextline, CallbackInfoReturnable<String> cir) {
        String desc = RezeAbilityDescriptionHelper.getDescription(entity, returntextline);
        // A null from the helper means it has no text for this entity and line index, so the call
        // is left alone and the original description is used.
        if (desc != null) {
            cir.setReturnValue(desc);
        }
    }
}
