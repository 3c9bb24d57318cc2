// Stand-in for NeoForge's RegisterRenderStateModifiersEvent: adds steps run on a render state after its renderer extracts it.
package net.neoforged.neoforge.client.renderstate;

import java.util.function.BiConsumer;

import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.bus.api.Event;

public class RegisterRenderStateModifiersEvent extends Event {
    /** Runs for every renderer that is a rendererClass. */
    @SuppressWarnings("rawtypes")
    public void registerEntityModifier(Class<? extends LivingEntityRenderer> rendererClass,
                                       BiConsumer<LivingEntity, LivingEntityRenderState> modifier) {
        EntityRenderDispatcher.registerModifier(rendererClass, modifier);
    }
}
