package com.obdelia.mixin;

import com.obdelia.event.DiaryEventListener;

import java.util.UUID;

import net.minecraft.class_1321;
import net.minecraft.class_1657;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Detects when a player tames an animal. */
@Mixin(class_1321.class)
public abstract class TameableEntityMixin {

    // setOwner runs when a player tames the animal; setOwnerUuid also runs when a tamed animal is loaded.
    @Inject(method = "setOwner(Lnet/minecraft/entity/player/PlayerEntity;)V", at = @At("TAIL"))
    private void obdeLia$onTame(class_1657 owner, CallbackInfo ci) {
        // The double cast through Object lets this mixin class, which does not extend the target,
        // be treated as the target instance at runtime.
        class_1321 self = (class_1321) (Object) this;
        UUID uuid = self.method_6139();
        if (uuid == null) {
            return;              // no owner, nothing to announce
        }
        // Only a class_3218 world gives access to the server's player list; in any other world
        // nothing is announced.
        if (self.method_5770() instanceof class_3218 serverWorld) {
            class_3222 player =
                    serverWorld.method_8503().method_3760().method_14602(uuid);
            // Null when no connected player has that UUID, so a taming by an absent owner is
            // dropped silently.
            if (player != null) {
                DiaryEventListener.onAnimalTamed(player, self);
            }
        }
    }
}
