package com.example.examplemod;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Prymowane TNT, ktore zamiast spadac - wznosi sie do sufitu
 * i wybucha po 80 tickach (4 sekundy).
 * To zwykly wybuch.
 */
public class AntiGravityTntEntity extends PrimedTnt {

    /** Przyspieszenie w gore na tick. */
    private static final double RISE = 0.045;
    /**
     * Used to put the bump sound and the explosion at the top of the box, where the TNT meets the
     * ceiling.
     */
    public static final float HEIGHT = 0.98F;

    public AntiGravityTntEntity(EntityType<? extends PrimedTnt> type, Level level) {
        super(type, level);
    }

    /**
     * Tworzy i zapala TNT: maly losowy impuls poziomy + podrzut do gory,
     * fuse 80, dzwiek zapalnika oraz wlasny dzwiek wznoszenia.
     */
    public static void spawn(Level level, double x, double y, double z) {
        AntiGravityTntEntity tnt = new AntiGravityTntEntity(ModEntities.ANTYGRAVITY_TNT.get(), level);
        tnt.setPos(x, y, z);
        double angle = level.random.nextDouble() * (Math.PI * 2.0);
        // A random horizontal push of 0.02 plus an upward kick of 0.1.
        tnt.setDeltaMovement(-Math.sin(angle) * 0.02, 0.1, -Math.cos(angle) * 0.02);
        // 80 ticks is 4 seconds at 20 ticks per second.
        tnt.setFuse(80);
        // poprzednia pozycja = biezaca, zeby renderer nie interpolowal z innego miejsca
        tnt.xo = x;
        tnt.yo = y;
        tnt.zo = z;
        tnt.setBlockState(ModBlocks.ANTYGRAVITY_TNT.get().defaultBlockState());
        level.addFreshEntity(tnt);
        // "tss" - dzwiek zapalnika TNT
        level.playSound(null, x, y, z, SoundEvents.TNT_PRIMED, SoundSource.BLOCKS, 1.0F, 1.0F);
        // dzwiek wznoszenia
        level.playSound(null, x, y, z, ModSounds.TNT_LIFT.get(), SoundSource.BLOCKS, 1.0F, 1.0F);
    }

    @Override
    public void tick() {
        // This runs before the rise, so TNT pushed into a block is freed before moving.
        this.unstick();
        if (!this.isNoGravity()) {
            // wznoszenie zamiast grawitacji
            this.setDeltaMovement(this.getDeltaMovement().add(0.0, RISE, 0.0));
        }

        // onGround is reused by this method to mean "pressed against a ceiling" (see setOnGround
        // below). The bump sound therefore plays only on the first tick of contact.
        boolean wasResting = Compat.onGround(this);
        double wantedY = this.getDeltaMovement().y;
        this.move(MoverType.SELF, this.getDeltaMovement());
        // uderzenie w sufit podczas wznoszenia: dzwiek uderzenia przy pierwszym kontakcie
        boolean resting = this.verticalCollision && wantedY > 0.0;
        if (resting && !wasResting) {
            this.hasImpulse = true; // wysylaj pakiet ruchu
            if (!Compat.level(this).isClientSide) {
                Compat.level(this).playSound(null, this.getX(), this.getY() + HEIGHT, this.getZ(),
                        ModSounds.TNT_BUMP.get(), SoundSource.BLOCKS, 1.0F,
                        0.9F + this.random.nextFloat() * 0.2F);
            }
        }
        // Stays true while the TNT keeps pushing up into the ceiling.
        this.setOnGround(resting);

        Vec3 dm = this.getDeltaMovement();
        if (this.verticalCollision) {
            // A vertical hit zeroes vertical speed and keeps 40% of horizontal speed.
            dm = new Vec3(dm.x * 0.4, 0.0, dm.z * 0.4); // wyhamuj ruch po zderzeniu pionowym
        }
        this.setDeltaMovement(dm.scale(0.98));

        // tick never calls super, so the fuse is counted here.
        int fuse = this.getFuse() - 1;
        this.setFuse(fuse);
        if (fuse <= 0) {
            this.discard();
            // The explosion has power 4 and sits 1/16 below the top of the box.
            if (!Compat.level(this).isClientSide) {
                // zwykly wybuch
                Compat.explodeTnt(this, Compat.level(this), this.getX(), this.getY() + HEIGHT - 0.0625, this.getZ(), 4.0F);
            }
        } else if (Compat.level(this).isClientSide) {
            Compat.level(this).addParticle(ParticleTypes.SMOKE, this.getX(), this.getY() - 0.1, this.getZ(), 0.0, 0.0, 0.0);
        }
    }

    /** Gdy TNT utknie w bloku - obniz je o maks. jeden blok (co 1/16). */
    private void unstick() {
        Level level = Compat.level(this);
        if (level.noCollision(this, this.getBoundingBox())) {
            return;
        }
        // Tries drops of 1/16 up to a full block and takes the first free one. If none is free,
        // the TNT stays where it is.
        for (int i = 1; i <= 16; i++) {
            double dy = i / 16.0;
            if (level.noCollision(this, this.getBoundingBox().move(0.0, -dy, 0.0))) {
                this.setPos(this.getX(), this.getY() - dy, this.getZ());
                this.setDeltaMovement(this.getDeltaMovement().multiply(1.0, 0.0, 1.0));
                return;
            }
        }
    }

    /**
     * Skala pecznienia w ostatnich 10 tickach zapalnika (od 1.0 do 1.3).
     */
    public static float swellScale(float fuseLeft) {
        if (fuseLeft >= 10.0F) {
            return 1.0F;
        }
        // Example: 5 ticks left gives f = 0.5, then 0.0625, so the scale is about 1.019. At 0 or
        // fewer ticks the clamp gives 1.3.
        float f = Mth.clamp(1.0F - fuseLeft / 10.0F, 0.0F, 1.0F);
        f *= f;
        f *= f;
        return 1.0F + f * 0.3F;
    }

    /**
     * Przesuniecie renderu w pionie zalezne od skali pecznienia i HEIGHT.
     */
    public static float renderDrop(float fuseLeft) {
        // This equals how far the scaled model's top, 0.5 + 0.5 × scale, rises above HEIGHT. That
        // is 0.02 at rest and 0.17 at scale 1.3.
        return 0.5F + 0.5F * swellScale(fuseLeft) - HEIGHT;
    }
}
