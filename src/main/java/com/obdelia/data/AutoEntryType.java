/*
 * Lists the kinds of automatic diary entry, each holding a translation key that becomes display
 * text on request. The settings screen builds one checkbox per constant, in declaration order, and
 * passes the constant to ObdeLiaClient when the checkbox is toggled. Adding a constant therefore
 * adds a row, and reordering the constants reorders the rows.
 */
package com.obdelia.data;

import net.minecraft.class_2561;

/**
 * Identifies each kind of automatic diary entry. Also used client-side to
 * render the per-entry configuration toggles.
 */
public enum AutoEntryType {
    FIRST_SPAWN("config.world-diary.first_spawn"),
    DEATH("config.world-diary.death"),
    DRAGON("config.world-diary.dragon"),
    WITHER("config.world-diary.wither"),
    WARDEN("config.world-diary.warden"),
    NETHER("config.world-diary.nether"),
    END("config.world-diary.end"),
    BIOME("config.world-diary.biome"),
    STRUCTURE("config.world-diary.structure"),
    SLEEP("config.world-diary.sleep"),
    TAME("config.world-diary.tame"),
    FIRST_PET("config.world-diary.first_pet"),
    DIAMOND("config.world-diary.diamond"),
    NETHERITE("config.world-diary.netherite"),
    ENCHANT("config.world-diary.enchant"),
    MENDING("config.world-diary.mending"),
    LEVEL_30("config.world-diary.level_30"),
    POTION("config.world-diary.potion"),
    DISTANCE("config.world-diary.distance"),
    PLAYTIME("config.world-diary.playtime"),
    ALL_DIMENSIONS("config.world-diary.all_dimensions");

    private final String translationKey;

    AutoEntryType(String translationKey) {
        this.translationKey = translationKey;
    }

    /**
     * Returns a new translatable text on each call, so the key is resolved at render time.
     */
    public class_2561 getDisplayName() {
        return class_2561.method_43471(this.translationKey);
    }
}
