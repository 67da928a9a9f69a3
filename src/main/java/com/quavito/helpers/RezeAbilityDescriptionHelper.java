/*
 * Returns one line of description text for the ability a player has selected, provided their
 * stored Technique is "BombDevil" and Menu is "Innate". getDescription reads the player-variables
 * capability, turns the selected ability id and the requested line into ints, then dispatches
 * through getDescriptionByAbility to one fixed table of § formatted strings per ability. Ids 113
 * to 118 have tables; any other id yields null, while a known id with an unlisted line yields an
 * empty string.
 */
package com.quavito.helpers;

import cursedfate.network.CursedfateModVariables;

import net.minecraft.world.entity.Entity;

public class RezeAbilityDescriptionHelper {
    private static final String TECHNIQUE_NAME = "BombDevil";
    private static final String MENU_NAME = "Innate";

    public static String getDescription(Entity entity, double returntextline) {
        if (entity == null) {
            log("NULL_ENTITY", null, false, null, returntextline, null);
            return null;
        }

        // The capability is fetched twice, once to record whether it exists and once to read it;
        // when absent, a fresh PlayerVariables stands in so the checks below run on its defaults
        // instead of failing.
        boolean capabilityPresent = entity.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null).isPresent();
        CursedfateModVariables.PlayerVariables playerVars = entity
                .getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null)
                .orElse(new CursedfateModVariables.PlayerVariables());

        // The cast truncates toward zero, so a stored 114.0 selects getAbility114.
        int id = (int) playerVars.AbilityToBind;
        int line = (int) returntextline;

        // equals is called on the constant, so a null Technique or Menu counts as a mismatch
        // rather than throwing.
        boolean techniqueMatch = TECHNIQUE_NAME.equals(playerVars.Technique);
        boolean menuMatch = MENU_NAME.equals(playerVars.Menu);
        if (!techniqueMatch || !menuMatch) {
            if (line == 1 && id >= 113 && id <= 118) {
                log("SKIP_TECHNIQUE_MENU_MISMATCH", entity, capabilityPresent, playerVars, returntextline, null);
            }
            return null;
        }

        String description = getDescriptionByAbility(id, line);
        if (line == 1) {
            if (description != null) {
                log("SET_RETURN", entity, capabilityPresent, playerVars, returntextline, description);
            } else {
                log("MATCHED_BUT_DESCRIPTION_NULL", entity, capabilityPresent, playerVars, returntextline, null);
            }
        }
        return description;
    }

    private static void log(String stage, Entity entity, boolean capabilityPresent, CursedfateModVariables.PlayerVariables playerVars, double returntextline, String description) {
    }

    /**
     * Maps each supported id to its table; the default branch is the only place this helper chain
     * produces null.
     */
    private static String getDescriptionByAbility(int id, int line) {
        return switch (id) {
            case 113 -> getAbility113(line);
            case 114 -> getAbility114(line);
            case 115 -> getAbility115(line);
            case 116 -> getAbility116(line);
            case 117 -> getAbility117(line);
            case 118 -> getAbility118(line);
            default -> null;
        };
    }

    private static String getAbility113(int line) {
        return switch (line) {
            case 1 -> "§c§lPull §fMy §c§lPin§r: Transform into bomb devil form.";
            case 2 -> "§d§oChant§r: Explode and transform faster.";
            case 3 -> "§8Bomb Devil Form§r: Every 10s your melee";
            case 4 -> "attack is enhanced and explodes on hit.";
            case 5 -> "Upon transforming get a strong";
            case 6 -> "regeneration effect.";
            case 7 -> "";
            default -> "";
        };
    }

    private static String getAbility114(int line) {
        return switch (line) {
            case 1 -> "§8§lPoint §7Blank§r: Punch enemy, causing explosion.";
            case 2 -> "§d§oChant§r: Grab enemy, causing multiple explosions.";
            case 3 -> "§9§oFlow§r: Unleash an explosive punch barrage.";
            case 4 -> "Finish with a powerfull blast.";
            case 5 -> "§9§oFlow§r&§d§oChant§r: Morph your arm into a rocket,";
            case 6 -> "after a while strike with immense force,";
            case 7 -> "triggering a cascade of explosions.";
            default -> "";
        };
    }

    private static String getAbility115(int line) {
        return switch (line) {
            case 1 -> "§4§lHuman §cWarhead§r: Launch forward like a";
            case 2 -> "rocket. Explode on contact.";
            case 3 -> "§d§oChant§r: Jump and unleash a rain of flares.";
            case 4 -> "§9§oFlow§r: Launch forward up to 6 times.";
            case 5 -> "§9§oFlow§r&§d§oChant§r (holdable): Infinite duration";
            case 6 -> "§8Shift§r: Interrupt the Flow / Flow&Chant version";
            case 7 -> "by crashing downward, crushing enemies.";
            default -> "";
        };
    }

    private static String getAbility116(int line) {
        return switch (line) {
            case 1 -> "§6§lLast §ePin§r: Throw a small explosive orb that";
            case 2 -> "detonates on impact - (PING!).";
            case 3 -> "§d§oChant§r: Unleash a volley of homing missiles.";
            case 4 -> "§9§oFlow§r: Unleash a series of explosive orbs.";
            case 5 -> "§9§oFlow§r&§d§oChant§r: Launch a massive missile with";
            case 6 -> "devastating impact.";
            case 7 -> "";
            default -> "";
        };
    }

    private static String getAbility117(int line) {
        return switch (line) {
            case 1 -> "§b§lTouch §fthe §b§lSky§r: Uppercut the enemy, launching";
            case 2 -> "them upwards. After 2s jump above them and";
            case 3 -> "slam them down with a missile-charged strike.";
            case 4 -> "§d§oChant§r: Blink towards enemy.";
            case 5 -> "§9§oFlow§r: Additionally strike multiple times in air.";
            case 6 -> "§8Shift§r: Leap, then perform a dropkick.";
            case 7 -> "";
            default -> "";
        };
    }

    private static String getAbility118(int line) {
        return switch (line) {
            // Each letter of the name carries its own § codes, alternating between two colour
            // codes; §r resets formatting before the plain description.
            case 1 -> "§4§l§n§mA§c§l§n§ml§4§l§n§ml §c§l§n§mY§4§l§n§mo§c§l§n§mu§4§l§n§mr§c§l§n§ms§r: Launch a volley of fireworks,";
            case 2 -> "preparing an enormous explosion. Deal massive";
            case 3 -> "damage to everyone around you.";
            case 4 -> "§8Secret§r: Use while not transformed.";
            case 5 -> "";
            case 6 -> "";
            case 7 -> "";
            default -> "";
        };
    }
}
