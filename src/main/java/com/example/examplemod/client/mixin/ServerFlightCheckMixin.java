package com.example.examplemod.client.mixin;

import com.example.examplemod.GravityManager;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * An inverted player standing on the ceiling looks to the server like he's floating.
 * For an inverted player the clientIsFloating flag is cleared at the start of each tick,
 * so the flight kick doesn't fire.
 */
@Mixin(ServerGamePacketListenerImpl.class)
public class ServerFlightCheckMixin {

    @Shadow public ServerPlayer player;
    @Shadow private boolean clientIsFloating;

    /**
     * HEAD runs before the tick's flight check reads the flag.
     */
    @Inject(method = "tick()V", at = @At("HEAD"))
    private void antygravity$allowInvertedFloating(CallbackInfo ci) {
        // Only inverted players are exempt. The flag is cleared every tick because incoming
        // movement packets set it again.
        if (clientIsFloating && GravityManager.isInverted(player)) {
            clientIsFloating = false;   // не кикать за полёт: гравитация наша, падает вверх
        }
    }
}
