/*
 * Checks gravity inversion from start to end. Each test builds a small stone room, spawns entities
 * at (0.5, 0, 0.5) and advances the game with tick. It then reads the gravity attribute and
 * modifier, the mod's inverted state on both the server entity and its client copy, movement,
 * health and sent sync packets. The sources of inversion are a potion effect, zones registered
 * through GravityStructureManager, heavy boots, anchor blocks and the Lead Feet enchantment, and
 * the tests switch them on together to check how they combine.
 */
package com.example.examplemod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.neoforge.network.PacketDistributor;

/** Gravity inversion driven by the mod's tick handlers. */
class InversionTest extends GameTestBase {
    /**
     * Id of the gravity modifier the tests look up; when it is absent after inversion ends, the
     * state was removed rather than only hidden.
     */
    private static final ResourceLocation MODIFIER = ResourceLocation.fromNamespaceAndPath("antygravity", "inverted_gravity");
    /**
     * Centre passed to the zones registered at the origin; spawned entities stand at y 0 below it.
     */
    private static final BlockPos CORE = new BlockPos(0, 10, 0);

    /**
     * Stone floor at y -1 and ceiling at ceilingY over x and z -2..2. With ceilingY 4 the
     * ceiling's underside is at y 4, so a zombie 1.95 tall pressed against it has its feet at
     * 2.05.
     */
    private void room(int ceilingY) {
        fill(-2, -1, -2, 2, -1, 2, Blocks.STONE);
        fill(-2, ceilingY, -2, 2, ceilingY, 2, Blocks.STONE);
    }

    /**
     * Places the entity on the room floor. The effect is added before addFreshEntity so it is
     * present on the first tick, and effectTicks of 0 spawns the entity with no effect.
     */
    private <T extends LivingEntity> T spawn(EntityType<T> type, int effectTicks) {
        T e = type.create(level);
        e.setPos(0.5, 0, 0.5);
        if (effectTicks > 0) e.addEffect(new MobEffectInstance(ModEffects.antygrawitacja(), effectTicks));
        level.addFreshEntity(e);
        return e;
    }

    private static boolean inverted(LivingEntity e) { return GravityManager.isInverted(e); }

    /**
     * Looks the entity up by id in the client level, so assertions read the state that reached the
     * client rather than the server object.
     */
    private static LivingEntity clientCopy(LivingEntity e) { return (LivingEntity) Minecraft.getInstance().level.getEntity(e.getId()); }

    /**
     * A 10-tick effect. After one tick gravity reads -0.08, vanilla's 0.08 mirrored. After 12
     * ticks the zombie is pinned under the ceiling and still inverted although the effect has run
     * out. The 13th tick clears the inversion, the modifier and the client copy's state.
     */
    @Test
    void effectInvertsAndEndsThreeTicksAfter() {
        room(4);
        server.login(1.5, 0, 1.5);
        LivingEntity z = spawn(EntityType.ZOMBIE, 10);
        tick(1);
        assertEquals(-0.08, z.getAttribute(Attributes.GRAVITY).getValue(), 1e-9);
        assertTrue(inverted(clientCopy(z)));
        tick(11);
        assertEquals(2.05, z.getY(), 1e-6);
        assertTrue(inverted(z));
        tick(1);
        assertFalse(inverted(z));
        assertEquals(null, z.getAttribute(Attributes.GRAVITY).getModifier(MODIFIER));
        assertFalse(inverted(clientCopy(z)));
    }

    /**
     * A FILTRATION zone inverts the zombie but leaves the pig alone; registering INVERSION at the
     * same centre then inverts the pig as well.
     */
    @Test
    void zonesForceInversion() {
        GravityStructureManager.register(level, CORE, GravityStructureEffect.FILTRATION, 3);
        LivingEntity zombie = spawn(EntityType.ZOMBIE, 0), pig = spawn(EntityType.PIG, 0);
        tick(1);
        assertTrue(inverted(zombie));
        assertFalse(inverted(pig));
        GravityStructureManager.register(level, CORE, GravityStructureEffect.INVERSION, 3);
        tick(1);
        assertTrue(inverted(pig));
    }

    /**
     * Heavy boots beat both a 100-tick effect and an INVERSION zone. A gravity anchor nearby
     * cancels inversion for the unbooted zombie, and a DISABLE zone at (5, 5, 5) cancels it too.
     */
    @Test
    void immunityOverridesEffectAndZones() {
        GravityStructureManager.register(level, CORE, GravityStructureEffect.INVERSION, 2);
        LivingEntity booted = spawn(EntityType.ZOMBIE, 100), plain = spawn(EntityType.ZOMBIE, 100);
        booted.setItemSlot(EquipmentSlot.FEET, new ItemStack(ModItems.HEAVY_BOOTS.get()));
        tick(1);
        assertFalse(inverted(booted));
        assertTrue(inverted(plain));
        BlockPos anchor = new BlockPos(3, 0, 3);
        level.setBlock(anchor, ModBlocks.GRAVITY_ANCHOR.get().defaultBlockState(), Block.UPDATE_ALL);
        tick(1);
        assertFalse(inverted(plain));
        // After the anchor is removed, the next tick restores inversion, so the anchor only
        // protects while the block stands.
        level.removeBlock(anchor, false);
        tick(1);
        assertTrue(inverted(plain));
        GravityStructureManager.register(level, new BlockPos(5, 5, 5), GravityStructureEffect.DISABLE, 1);
        tick(1);
        assertFalse(inverted(plain));
    }

    /**
     * Lead Feet on the boots changes the modifier amount. Level 1 expects -(1 + 0.8125) = -1.8125
     * and level 5 expects -1.25, so a higher level leaves a smaller magnitude.
     */
    @Test
    void leadFeetWeakensThePull() {
        var leadFeet = level.registryAccess().lookupOrThrow(Registries.ENCHANTMENT).getOrThrow(ModEnchantments.LEAD_FEET);
        // Each pair is {enchantment level, expected extra amount in ten-thousandths}.
        for (int[] c : new int[][] {{1, 8125}, {5, 2500}}) {
            LivingEntity z = spawn(EntityType.ZOMBIE, 100);
            ItemStack boots = new ItemStack(Items.IRON_BOOTS);
            boots.enchant(leadFeet, c[0]);
            z.setItemSlot(EquipmentSlot.FEET, boots);
            tick(1);
            AttributeModifier m = z.getAttribute(Attributes.GRAVITY).getModifier(MODIFIER);
            assertEquals(-(1 + c[1] / 10000.0), m.amount(), 1e-9);
        }
    }

    /**
     * After 15 ticks the zombie rests on the ceiling, counted as ground with no fall distance, and
     * a jump pushes it down at -0.42, vanilla's jump speed mirrored.
     */
    @Test
    void invertedEntitiesWalkOnTheCeiling() {
        room(4);
        LivingEntity z = spawn(EntityType.ZOMBIE, 100);
        tick(15);
        assertTrue(z.onGround());
        assertEquals(0.0F, z.fallDistance);
        z.jumpFromGround();
        assertEquals(-0.42, z.getDeltaMovement().y, 1e-9);

        ServerPlayer p = server.login(1.5, 0, 1.5);
        p.addEffect(new MobEffectInstance(ModEffects.antygrawitacja(), 100));
        tick(15);
        // Standing height is 1.8 with eyes 1.62 from the feet; with the feet at the top of the
        // box, the eyes sit 0.18 above its bottom.
        assertEquals(1.8F - 1.62F, p.getEyeHeight(), 1e-6);
        // Crouching shrinks the box from below: its top stays at the ceiling's underside, y 4, in
        // both poses.
        p.setShiftKeyDown(true);
        tick(3);
        assertEquals(Pose.CROUCHING, p.getPose());
        assertEquals(4.0, p.getBoundingBox().maxY, 1e-6);
        p.setShiftKeyDown(false);
        tick(1);
        assertEquals(Pose.STANDING, p.getPose());
        assertEquals(4.0, p.getBoundingBox().maxY, 1e-6);
    }

    /**
     * The first rise to the ceiling costs nothing, while a later one from y 10 takes 5 health. A
     * rise of about one block from y 17 takes none. Inside a SAFE_LANDING zone neither a landing
     * nor a direct causeFallDamage call hurts.
     */
    @Test
    void invertedLandingsHurtAfterTheFirstUnlessGuarded() {
        room(20);
        LivingEntity z = spawn(EntityType.ZOMBIE, 1000);
        tick(40);
        assertEquals(20.0F, z.getHealth());
        z.setPos(0.5, 10, 0.5);
        tick(30);
        assertEquals(15.0F, z.getHealth());
        z.setPos(0.5, 5, 0.5);
        tick(1);
        z.setPos(0.5, 17, 0.5);
        tick(5);
        assertEquals(15.0F, z.getHealth());
        GravityStructureManager.register(level, CORE, GravityStructureEffect.SAFE_LANDING, 1);
        z.setPos(0.5, 10, 0.5);
        tick(30);
        assertEquals(15.0F, z.getHealth());
        assertFalse(z.causeFallDamage(10, 1, z.damageSources().fall()));
    }

    /**
     * A player given the effect before login arrives inverted, with the client roll at 180
     * degrees. A second player logging in is sent the zombie's state. A dimension change
     * re-applies the stripped gravity and resyncs the player, and respawning starts upright with
     * the client state cleared.
     */
    @Test
    void playerLifecycleKeepsTheGravityState() {
        ServerPlayer loaded = new ServerPlayer(server, level);
        loaded.addEffect(new MobEffectInstance(ModEffects.antygrawitacja(), 100));
        server.login(loaded);
        assertTrue(inverted(loaded));
        assertEquals(180.0F, ClientGravityState.getRollDegrees(0.0F), 1e-3);

        LivingEntity z = spawn(EntityType.ZOMBIE, 100);
        tick(1);
        // Clears the record of sent packets, so only those caused by the second login are
        // searched.
        PacketDistributor.DELIVERED.clear();
        ServerPlayer second = server.login(3.5, 0, 0.5);
        assertTrue(PacketDistributor.DELIVERED.stream().anyMatch(d -> d.to() == second
                && d.payload().equals(new GravitySyncPayload(z.getId(), true, false))));

        // The modifier is stripped first, so the negative gravity after the change must have been
        // put back by the dimension change.
        loaded.getAttribute(Attributes.GRAVITY).removeModifier(MODIFIER);
        server.changeDimension(loaded, Level.NETHER);
        assertTrue(loaded.getAttribute(Attributes.GRAVITY).getValue() < 0);
        assertTrue(PacketDistributor.DELIVERED.stream().anyMatch(d -> d.to() == loaded
                && d.payload().equals(new GravitySyncPayload(loaded.getId(), true, false))));

        // respawn returns a new player object, so the checks are on that object, not on loaded.
        ServerPlayer respawned = server.respawn(loaded);
        assertFalse(inverted(respawned));
        assertFalse(ClientGravityState.isInverted());
    }
}
