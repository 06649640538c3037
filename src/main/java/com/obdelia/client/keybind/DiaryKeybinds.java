/*
 * Holds the mod's single client keybinding, which uses key code 74 by default and its own
 * category; the private constructor stops instances being made.
 */
package com.obdelia.client.keybind;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_304;
import net.minecraft.class_3675;

/** Client-side keybindings. */
@Environment(EnvType.CLIENT)
public final class DiaryKeybinds {
    public static final class_304 OPEN_DIARY = new class_304(
            "key.world-diary.open",
            class_3675.class_307.field_1668,
            74, // J
            "category.world-diary");

    private DiaryKeybinds() {
    }
}
