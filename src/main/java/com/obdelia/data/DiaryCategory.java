package com.obdelia.data;

import net.minecraft.class_2561;

/**
 * Categories under which a diary entry can be filed.
 * The display name is stored as a translation key so it follows the
 * client's current language.
 */
public enum DiaryCategory {
    /**
     * Entries store name() in NBT and on the network and read it back with valueOf. Renaming a
     * constant therefore breaks stored entries and icon paths.
     */
    GENERAL("category.world-diary.general"),
    COMBAT("category.world-diary.combat"),
    EXPLORATION("category.world-diary.exploration"),
    ACHIEVEMENT("category.world-diary.achievement"),
    LIFE("category.world-diary.life");

    private final String translationKey;

    DiaryCategory(String translationKey) {
        this.translationKey = translationKey;
    }

    /** @return a text component resolving to this category's display name */
    public class_2561 getDisplayName() {
        return class_2561.method_43471(translationKey);
    }
}
