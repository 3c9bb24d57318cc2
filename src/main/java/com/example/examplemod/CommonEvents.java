package com.example.examplemod;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityEvent;
import net.neoforged.neoforge.event.entity.living.LivingEvent;
import net.neoforged.neoforge.event.entity.living.LivingFallEvent;
import net.neoforged.neoforge.event.entity.living.LivingKnockBackEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

/**
 * Game bus event handlers: gravity inversion, ceiling contact, heavy boot steps, jumps, falls, knockback,
 * TNT ignition, console opening, entity size and player lifecycle events.
 */
@EventBusSubscriber(modid = "antygravity")
public class CommonEvents {

    @SubscribeEvent
    public static void onEntityTickPre(EntityTickEvent.Pre event) {
        if (!(event.getEntity() instanceof LivingEntity living)) {
            return;
        }
        // The inversion timer and boot steps are server-only; the client receives inversion state
        // separately.
        if (living.level().isClientSide) {
            return;
        }
        driveInversion(living);
        heavyStep(living);
    }

    @SubscribeEvent
    public static void onEntityTickPost(EntityTickEvent.Post event) {
        // The post-tick runs on both sides, but only for inverted entities.
        if (!(event.getEntity() instanceof LivingEntity living) || !GravityManager.isInverted(living)) {
            return;
        }
        stickToCeiling(living);
    }

    /**
     * Weak keys let entities that are otherwise unreferenced drop out of the map.
     */
    private static final Map<LivingEntity, Integer> HEAVY_STEPS = new WeakHashMap<>();

    /**
     * Heavy boot steps: plays a step sound each time the step counter derived from moveDist changes
     * while the wearer walks on the ground without sneaking.
     */
    private static void heavyStep(LivingEntity living) {
        if (!ModItems.isWearingHeavyBoots(living)) {
            return;
        }
        if (!Compat.onGround(living) || living.isShiftKeyDown()) {
            return;
        }
        // Counter changes every 2 blocks walked. For example, moveDist 5.3 gives 2.
        int step = (int) (living.moveDist * 0.5F);
        Integer last = HEAVY_STEPS.put(living, step);
        // The first sighting only records the counter, and an unchanged counter stays silent. The
        // pitch ranges from 0.9 to 1.1.
        if (last == null || last == step) {
            return;
        }
        Compat.level(living).playSound(null, living.getX(), living.getY(), living.getZ(),
                ModSounds.BOOTS_STEP.get(), SoundSource.PLAYERS,
                1.0F, 0.9F + living.getRandom().nextFloat() * 0.2F);
    }

    private static void driveInversion(LivingEntity living) {
        // Immunity overrides the effect and all zones, ending any active inversion.
        if (GravityManager.hasGravityImmunity(living)) {
            if (GravityManager.isInverted(living)) {
                GravityManager.stopInversion(living);
            }
            return;
        }
        boolean forcedByZone = GravityManager.inZone(living, GravityStructureEffect.INVERSION)
                || (living instanceof Enemy
                && GravityManager.inZone(living, GravityStructureEffect.FILTRATION));
        if (living.hasEffect(ModEffects.antygrawitacja()) || forcedByZone) {
            int current = GravityStore.getTicks(living);
            // Keeps the remaining ticks if higher, otherwise at least 3.
            GravityManager.startInversion(living, Math.max(current, 3));
        } else {
            int ticks = GravityStore.getTicks(living);
            // Countdown once the effect and zones are gone. From 3 ticks, inversion ends on the
            // third tick, through stopInversion rather than by storing 0.
            if (ticks > 0) {
                ticks--;
                if (ticks == 0) {
                    GravityManager.stopInversion(living);
                } else {
                    GravityStore.setTicks(living, ticks);
                }
            }
        }
    }

    private static void stickToCeiling(LivingEntity living) {
        // A collision just above the hitbox means the entity is touching the ceiling.
        boolean touchingCeiling = !Compat.level(living).noCollision(living, living.getBoundingBox().move(0.0, 0.1, 0.0));
        // On the server, a pressure trampoline on the ceiling may bounce the inverted entity using its accumulated fall distance.
        if (!Compat.level(living).isClientSide) {
            // The bounce is tried only while pressed against the ceiling and not moving away from
            // it. A bounce resets the inverted fall and skips the rest of this tick.
            if (touchingCeiling && living.getDeltaMovement().y >= 0.0
                    && PressureTrampolineBlock.tryBounceInverted(living, GravityManager.invertedFallDistance(living))) {
                GravityManager.resetInvertedFall(living);
                return;
            }
            // Updated every server tick, with the ceiling contact.
            GravityManager.trackInvertedFall(living, touchingCeiling);
        }
        if (touchingCeiling && living.getDeltaMovement().y >= 0.0) {
            // Standing on the ceiling counts as being on the ground.
            living.setOnGround(true);
            Compat.resetFall(living);
        }
        // The 0.45 probe catches a ceiling that is beyond the 0.1 contact check but still within
        // reach.
        if (living instanceof Player pl && pl.getPose() == Pose.CROUCHING && !touchingCeiling && living.getDeltaMovement().y >= 0.0
                && !Compat.level(living).noCollision(living, living.getBoundingBox().move(0.0, 0.45, 0.0))) {
            // A crouching player close below the ceiling is moved up against it.
            living.move(MoverType.SELF, new Vec3(0.0, 0.45, 0.0));
            living.setOnGround(true);
            Compat.resetFall(living);
        }
        // A player still in the crouching pose without sneaking stands up again if there is room below.
        if (living instanceof Player player && player.getPose() == Pose.CROUCHING && !player.isShiftKeyDown()) {
            // Needs 0.35 of free space below the hitbox. The player is lowered by 0.31, switched
            // to standing, then moved up by 0.4 with collision so it settles against the ceiling.
            AABB standingSpace = player.getBoundingBox().expandTowards(0.0, -0.35, 0.0);
            if (Compat.level(player).noCollision(player, standingSpace)) {
                player.setPos(player.getX(), player.getY() - 0.31, player.getZ());
                player.setPose(Pose.STANDING);
                player.refreshDimensions();
                player.move(MoverType.SELF, new Vec3(0.0, 0.4, 0.0));
                player.setOnGround(true);
                Compat.resetFall(player);
            }
        }
    }

    /** While inverted, a jump always pushes downward, away from the ceiling. */
    @SubscribeEvent
    public static void onJump(LivingEvent.LivingJumpEvent event) {
        LivingEntity entity = event.getEntity();
        if (GravityManager.isInverted(entity)) {
            Vec3 motion = entity.getDeltaMovement();
            // Negating the absolute value keeps the push downward whatever the sign of the current
            // motion.
            entity.setDeltaMovement(motion.x, -Math.abs(motion.y), motion.z);
        }
    }

    // Fall damage is cancelled in safe landing zones and for inverted entities.
    @SubscribeEvent
    public static void onFall(LivingFallEvent event) {
        // While bypassed, no fall is cancelled, not even in safe landing zones.
        if (GravityManager.isFallCancelBypassed()) {
            return;
        }
        LivingEntity entity = event.getEntity();
        if (GravityManager.inZone(entity, GravityStructureEffect.SAFE_LANDING)) {
            event.setCanceled(true);
        } else if (GravityManager.isInverted(entity)) {
            event.setCanceled(true);
        }
    }

    // Gravity Strike: replaces the knockback with an upward launch scaled by the enchantment level.
    @SubscribeEvent
    public static void onKnockBack(LivingKnockBackEvent event) {
        LivingEntity victim = event.getEntity();
        LivingEntity attacker = victim.getLastHurtByMob();
        if (attacker == null) {
            return;
        }
        // The level comes from the item in the attacker's main hand at the time of knockback.
        int level = ModEnchantments.gravStrikeLevel(attacker.getMainHandItem(), Compat.level(victim));
        if (level <= 0) {
            return;
        }
        event.setCanceled(true);
        // Level 1 gives 1.0 and level 2 gives 1.4. Horizontal motion is kept and the vertical
        // motion is replaced.
        double power = 0.6 + 0.4 * level;
        Vec3 m = victim.getDeltaMovement();
        victim.setDeltaMovement(m.x, power, m.z);
        // Marks the velocity change so it is sent to clients.
        victim.hurtMarked = true;
    }

    /**
     * Anti-gravity TNT: flint and steel or a fire charge ignites it on the server; a fire charge is consumed
     * unless the player is in creative mode.
     */
    @SubscribeEvent
    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        Level level = event.getLevel();
        Player player = event.getEntity();
        BlockPos pos = event.getPos();
        if (!(level.getBlockState(pos).getBlock() instanceof AntiGravityTntBlock)) {
            return;
        }
        ItemStack stack = event.getItemStack();
        Item item = stack.getItem();
        if (item != Items.FLINT_AND_STEEL && item != Items.FIRE_CHARGE) {
            return;
        }
        // Ignition and item use happen only on the server; the client just cancels.
        if (!level.isClientSide) {
            AntiGravityTntBlock.ignite(level, pos);
            if (item == Items.FIRE_CHARGE && (player == null || !player.getAbilities().instabuild)) {
                stack.shrink(1);
            }
        }
        // Cancelled on both sides so the default item or block use does not also run.
        event.setCanceled(true);
    }

    /**
     * Gravity console: opens the console menu when the structure is complete, otherwise shows a warning.
     */
    @SubscribeEvent
    public static void onConsoleClick(PlayerInteractEvent.RightClickBlock event) {
        Level level = event.getLevel();
        Player player = event.getEntity();
        BlockPos pos = event.getPos();
        if (!level.getBlockState(pos).is(ModBlocks.GRAVITY_CONSOLE.get())) {
            return;
        }
        // Cancelled before the side and hand checks so neither side nor hand runs the default interaction;
        // the event fires for each hand, and the console opens for the main hand only.
        event.setCanceled(true);
        if (level.isClientSide || player == null || event.getHand() != InteractionHand.MAIN_HAND) {
            return;
        }
        GravityStructureBlockEntity core = GravityStructureBlockEntity.findFromConsole(level, pos);
        if (core == null || !core.isValid()) {
            player.displayClientMessage(Compat.translatable("gui.antygravity.console.msg.incomplete"), true);
            return;
        }
        if (player instanceof ServerPlayer sp) {
            level.playSound(null, pos, ModSounds.CONSOLE_OPEN.get(), SoundSource.BLOCKS, 1.0F, 1.0F);
            Compat.openConsole(sp, core.getBlockPos());
        }
    }

    // Inverted players get their eye height mirrored within the hitbox.
    @SubscribeEvent
    public static void onEntitySize(EntityEvent.Size event) {
        if (!(event.getEntity() instanceof Player player) || !GravityManager.isInverted(player)) {
            return;
        }
        EntityDimensions dims = event.getNewSize();
        // Eye height mirrored: a hitbox 1.8 tall with eyes at 1.62 gives 0.18, measured from the
        // bottom.
        event.setNewSize(dims.withEyeHeight(dims.height() - dims.eyeHeight()));
    }

    // A player who starts tracking an inverted entity is told about its inversion.
    @SubscribeEvent
    public static void onStartTracking(PlayerEvent.StartTracking event) {
        if (!(event.getEntity() instanceof ServerPlayer watcher)) {
            return;
        }
        if (event.getTarget() instanceof LivingEntity target && GravityManager.isInverted(target)) {
            Network.sendToPlayer(watcher, target.getId(), true, false);
        }
    }

    // The cloned player starts with no inversion ticks.
    @SubscribeEvent
    public static void onClone(PlayerEvent.Clone event) {
        // Applies to every clone, for death and for dimension return alike.
        GravityStore.setTicks(event.getEntity(), 0);
    }

    @SubscribeEvent
    public static void onRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (event.getEntity() instanceof ServerPlayer sp) {
            GravityManager.stopInversion(sp);
        }
    }

    @SubscribeEvent
    public static void onChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (event.getEntity() instanceof ServerPlayer sp && GravityManager.isInverted(sp)) {
            // Reapply the modifier, refresh the dimensions and resync the client.
            GravityManager.applyModifier(sp, true);
            sp.refreshDimensions();
            Network.sendToPlayer(sp, sp.getId(), true, false);
        }
    }

    // A player logging in with the effect active starts inverted again.
    @SubscribeEvent
    public static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer sp && sp.hasEffect(ModEffects.antygrawitacja())) {
            GravityManager.startInversion(sp, 3, false);
        }
    }
}
