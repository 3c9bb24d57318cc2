// Stand-in for Minecraft's Player: abilities, inventory, pose from sneaking, edge back-off, messages, attacks.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

public abstract class Player extends LivingEntity {
    private static final EntityDimensions STANDING = new EntityDimensions(0.6F, 1.8F, 1.62F);
    private static final EntityDimensions CROUCHING = new EntityDimensions(0.6F, 1.5F, 1.27F);

    private final Abilities abilities = new Abilities();
    private final Inventory inventory;
    public AbstractContainerMenu containerMenu;
    /** Messages shown to the player, kept for reading. */
    public final List<Component> messages = new ArrayList<>();

    protected Player(Level level) {
        super(EntityType.PLAYER, level);
        this.inventory = new Inventory(this);
        refreshDimensions();
    }

    public Abilities getAbilities() { return abilities; }

    public Inventory getInventory() { return inventory; }

    public void displayClientMessage(Component message, boolean actionBar) { messages.add(message); }

    @Override
    public EntityDimensions getDimensions(Pose pose) { return pose == Pose.CROUCHING ? CROUCHING : STANDING; }

    @Override
    public void tick() {
        updatePlayerPose();
        super.tick();
    }

    /** Crouches while sneaking; takes the wanted pose only where its box fits. */
    protected void updatePlayerPose() {
        // Chooses only between standing and crouching, unlike Minecraft, which also picks
        // swimming, fall flying or sleeping poses and falls back to swimming where even the
        // crouching box does not fit.
        Pose wanted = isShiftKeyDown() && !abilities.flying ? Pose.CROUCHING : Pose.STANDING;
        if (wanted == getPose()) return;
        AABB box = getDimensions(wanted).makeBoundingBox(getX(), getY(), getZ()).inflate(-1.0E-7);
        if (level().noCollision(this, box)) setPose(wanted);
    }

    /** While sneaking on the ground, cuts horizontal movement that would step off an edge. */
    @Override
    protected Vec3 maybeBackOffFromEdge(Vec3 vec, MoverType mover) {
        if (abilities.flying || vec.y > 0.0 || (mover != MoverType.SELF && mover != MoverType.PLAYER)
                || !isShiftKeyDown() || !onGround()) {
            return vec;
        }
        double drop = maxUpStep();
        double x = vec.x, z = vec.z;
        while (x != 0.0 && level().noCollision(this, getBoundingBox().move(x, -drop, 0.0))) x = shrink(x);
        while (z != 0.0 && level().noCollision(this, getBoundingBox().move(0.0, -drop, z))) z = shrink(z);
        while (x != 0.0 && z != 0.0 && level().noCollision(this, getBoundingBox().move(x, -drop, z))) {
            x = shrink(x);
            z = shrink(z);
        }
        return new Vec3(x, vec.y, z);
    }

    private static double shrink(double v) {
        return Math.abs(v) <= 0.05 ? 0.0 : v - Math.signum(v) * 0.05;
    }

    /** Hits target with the main-hand item. */
    public void attack(Entity target) {
        if (target instanceof LivingEntity living && level() instanceof ServerLevel server) {
            // Always deals a fixed 1 point, whatever the held item, unlike Minecraft, which works
            // damage out from the attack damage attribute, attack cooldown, critical hits and
            // enchantments and also applies knockback.
            living.hurtServer(server, damageSources().playerAttack(this), 1.0F);
        }
    }

    /** Posts RightClickBlock; not cancelled, the item's own use runs (true then). */
    public boolean useItemOn(InteractionHand hand, BlockPos pos) {
        var event = NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(this, hand, pos));
        if (event.isCanceled()) return false;
        event.getItemStack().getItem().useOn(new UseOnContext(level(), this, event.getItemStack(), pos));
        return true;
    }
}
