/*
 * Defines four boolean game rules in the PLAYER category, each created through m_46189_ with a
 * name and a default wrapped by m_46250_. The keys exist from the moment this class is
 * initialised, so it must load before any code reads them from a world's GameRules.
 */
package com.quavito.init;

import net.minecraft.world.level.GameRules;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.MOD)
public class CursedfateRoslonRezeModGameRules {
    /**
     * The string is the rule name players type in /gamerule; defaults are true for world
     * destruction and both cosmetic rules, false for CE drain.
     */
    public static final GameRules.Key<GameRules.BooleanValue> REZE_WORLD_DESTRUCTION = GameRules
            .m_46189_("rezeWorldDestruction", GameRules.Category.PLAYER, GameRules.BooleanValue.m_46250_(true));
    public static final GameRules.Key<GameRules.BooleanValue> REZE_CE_DRAIN = GameRules
            .m_46189_("rezeCEDrain", GameRules.Category.PLAYER, GameRules.BooleanValue.m_46250_(false));
    public static final GameRules.Key<GameRules.BooleanValue> REZE_COSMETIC_BOMB_HEAD = GameRules
            .m_46189_("rezeCosmeticBombHead", GameRules.Category.PLAYER, GameRules.BooleanValue.m_46250_(true));
    public static final GameRules.Key<GameRules.BooleanValue> REZE_COSMETIC_BOMB_ARMS_LEGS = GameRules
            .m_46189_("rezeCosmeticBombArmsLegs", GameRules.Category.PLAYER, GameRules.BooleanValue.m_46250_(true));
}
