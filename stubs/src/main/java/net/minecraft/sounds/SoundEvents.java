// Stand-in for Minecraft's SoundEvents: the vanilla sounds the mod plays.
package net.minecraft.sounds;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    public static final SoundEvent TNT_PRIMED = register("entity.tnt.primed");

    private static SoundEvent register(String name) {
        ResourceLocation id = ResourceLocation.withDefaultNamespace(name);
        SoundEvent event = SoundEvent.createVariableRangeEvent(id);
        BuiltInRegistries.get(Registries.SOUND_EVENT).register(id, event);
        return event;
    }
}
