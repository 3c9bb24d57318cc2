/*
 * Declares all sound events of the mod through one deferred sound-event register and builds two
 * block sound types from them. Each event is registered under its dotted path, and the sound types
 * take the suppliers rather than resolved events, so both can be built during class loading.
 * SOUNDS must be registered on the mod event bus before any supplier here is read.
 */
package com.example.examplemod;

import java.util.function.Supplier;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.level.block.SoundType;
import net.neoforged.neoforge.common.util.DeferredSoundType;
import net.neoforged.neoforge.registries.DeferredRegister;

/** All custom sounds plus native SoundTypes (SoundType needs registered SoundEvents). */
public class ModSounds {
    /**
     * This register must stay the first static field, because every reg call below adds to it
     * during static initialisation and would fail on an unset field.
     */
    public static final DeferredRegister<SoundEvent> SOUNDS = DeferredRegister.create(Registries.SOUND_EVENT, "antygravity");

    /* Gravitium block */
    public static final Supplier<SoundEvent> GRAVITIUM_BREAK = reg("block.gravitium.break");
    public static final Supplier<SoundEvent> GRAVITIUM_STEP = reg("block.gravitium.step");
    public static final Supplier<SoundEvent> GRAVITIUM_PLACE = reg("block.gravitium.place");
    public static final Supplier<SoundEvent> GRAVITIUM_HIT = reg("block.gravitium.hit");
    public static final Supplier<SoundEvent> GRAVITIUM_FALL = reg("block.gravitium.fall");
    /* Gravity Anchor */
    public static final Supplier<SoundEvent> ANCHOR_BREAK = reg("block.gravity_anchor.break");
    public static final Supplier<SoundEvent> ANCHOR_STEP = reg("block.gravity_anchor.step");
    public static final Supplier<SoundEvent> ANCHOR_PLACE = reg("block.gravity_anchor.place");
    public static final Supplier<SoundEvent> ANCHOR_HUM = reg("block.gravity_anchor.hum");
    /* Gravity Observer */
    public static final Supplier<SoundEvent> OBSERVER_DETECT = reg("block.gravity_observer.detect");
    public static final Supplier<SoundEvent> OBSERVER_RELEASE = reg("block.gravity_observer.release");
    /* Gravity Core */
    public static final Supplier<SoundEvent> CORE_CHARGE = reg("block.gravity_core.charge");
    public static final Supplier<SoundEvent> CORE_UNLOCK = reg("block.gravity_core.unlock");
    public static final Supplier<SoundEvent> CORE_LIFT = reg("block.gravity_core.lift");
    public static final Supplier<SoundEvent> CORE_LOCK = reg("block.gravity_core.lock");
    public static final Supplier<SoundEvent> CORE_DEACTIVATE = reg("block.gravity_core.deactivate");
    public static final Supplier<SoundEvent> CORE_HUM = reg("block.gravity_core.hum");
    public static final Supplier<SoundEvent> CORE_FIRE = reg("block.gravity_core.fire");
    public static final Supplier<SoundEvent> CORE_EFFECT = reg("block.gravity_core.effect");
    public static final Supplier<SoundEvent> CORE_UPGRADE = reg("block.gravity_core.upgrade");
    public static final Supplier<SoundEvent> CORE_CHIME = reg("block.gravity_core.chime");
    /* Gravity Console */
    public static final Supplier<SoundEvent> CONSOLE_OPEN = reg("block.gravity_console.open");
    /**
     * The select, confirm and deny paths use the ui prefix, unlike the block-prefixed open sound,
     * so the sound definitions must use these exact names.
     */
    public static final Supplier<SoundEvent> CONSOLE_SELECT = reg("ui.gravity_console.select");
    public static final Supplier<SoundEvent> CONSOLE_CONFIRM = reg("ui.gravity_console.confirm");
    public static final Supplier<SoundEvent> CONSOLE_DENY = reg("ui.gravity_console.deny");
    /* Entities / items */
    public static final Supplier<SoundEvent> TNT_LIFT = reg("entity.antygravity_tnt.lift");
    public static final Supplier<SoundEvent> TNT_BUMP = reg("entity.antygravity_tnt.bump");
    public static final Supplier<SoundEvent> BOOTS_EQUIP = reg("item.heavy_boots.equip");
    public static final Supplier<SoundEvent> BOOTS_STEP = reg("item.heavy_boots.step");

    /**
     * The same path serves as the registry name and, through create, as the event's location, so
     * the two always match, e.g. "block.gravitium.step" for both.
     */
    private static Supplier<SoundEvent> reg(String p) {
        return SOUNDS.register(p, () -> create(p));
    }

    private static SoundEvent create(String p) {
        // A variable-range event has no fixed hearing distance; its range follows the volume it is
        // played at.
        return SoundEvent.createVariableRangeEvent(Compat.modRl(p));
    }

    /**
     * Volume and pitch are fixed at 1.0; DeferredSoundType reads the suppliers only when a sound
     * plays, which is why this is safe before registration has run.
     */
    private static SoundType soundType(Supplier<SoundEvent> b, Supplier<SoundEvent> s, Supplier<SoundEvent> pl, Supplier<SoundEvent> h, Supplier<SoundEvent> f) {
        return new DeferredSoundType(1.0F, 1.0F, b, s, pl, h, f);
    }

    /** Returns the registered sound supplier as its Holder. */
    @SuppressWarnings("unchecked")
    public static Holder<SoundEvent> holder(Supplier<SoundEvent> s) {
        // The cast only holds for suppliers returned by SOUNDS.register, which are
        // DeferredHolders; any other Supplier throws ClassCastException here.
        return (Holder<SoundEvent>) s;
    }

    /**
     * Arguments go in break, step, place, hit, fall order, matching soundType's parameters.
     */
    public static final SoundType GRAVITIUM = soundType(GRAVITIUM_BREAK, GRAVITIUM_STEP, GRAVITIUM_PLACE, GRAVITIUM_HIT, GRAVITIUM_FALL);
    /**
     * The anchor has no own hit or fall sound, so its step sound fills both slots; ANCHOR_HUM is
     * not part of this type.
     */
    public static final SoundType ANCHOR = soundType(ANCHOR_BREAK, ANCHOR_STEP, ANCHOR_PLACE, ANCHOR_STEP, ANCHOR_STEP);
}
