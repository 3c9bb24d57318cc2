package com.example.examplemod;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

/**
 * Rdzeń Struktury Grawitacyjnej. Na serwerze co sekundę sprawdza konstrukcję wokół siebie;
 * poprawna struktura dostaje tier 1 i rejestruje swój efekt w GravityStructureManager.
 * Na kliencie animuje otwieranie, obrót powłoki oraz cząsteczki i dźwięki.
 */
public class GravityStructureBlockEntity extends BlockEntity {

    /** Warstwa -2: kwadrat 3x3 z bloków Gravitium. */
    private static final int[][] L1_CORE = {
            {-1, -2, -1}, {0, -2, -1}, {1, -2, -1},
            {-1, -2,  0}, {0, -2,  0}, {1, -2,  0},
            {-1, -2,  1}, {0, -2,  1}, {1, -2,  1}
    };
    /** Warstwa -2: cztery ramiona; dokładnie jedno musi być konsolą, pozostałe blokami Gravitium. */
    private static final int[][] L1_POINTS = {{0, -2, -2}, {0, -2, 2}, {-2, -2, 0}, {2, -2, 0}};
    /** Warstwa -1: cztery Gravitium slab na rogach. */
    private static final int[][] L2_SLABS = {{-1, -1, -1}, {1, -1, -1}, {-1, -1, 1}, {1, -1, 1}};
    /** Warstwa -1: fioletowe szkło na osiach. */
    private static final int[][] L2_GLASS = {{0, -1, -1}, {-1, -1, 0}, {1, -1, 0}, {0, -1, 1}};
    /** Warstwa 0: fioletowe szkło wokół rdzenia. */
    private static final int[][] L3_GLASS = {{0, 0, -1}, {-1, 0, 0}, {1, 0, 0}, {0, 0, 1}};
    /** Warstwa +1: fioletowe szkło na osiach. */
    private static final int[][] L4_GLASS = {{0, 1, -1}, {-1, 1, 0}, {1, 1, 0}, {0, 1, 1}};
    /** Warstwa +2: romb z bloków Gravitium. */
    private static final int[][] L5_DIAMOND = {
            {-1, 2, -1}, {0, 2, -1}, {1, 2, -1},
            {-1, 2,  0}, {0, 2,  0}, {1, 2,  0},
            {-1, 2,  1}, {0, 2,  1}, {1, 2,  1},
            { 0, 2, -2}, {0, 2,  2}, {-2, 2, 0}, {2, 2, 0}
    };
    /** Warstwa +3: krzyż z bloków Gravitium. */
    private static final int[][] L6_PLUS = {
            {0, 3, -1}, {-1, 3, 0}, {0, 3, 0}, {1, 3, 0}, {0, 3, 1}
    };

    /** Punkty, z których cząsteczki portalu płyną do rdzenia. */
    private static final int[][] FLOW_SOURCES = concat(L1_CORE, L1_POINTS, L5_DIAMOND, L6_PLUS);

    /** Narożniki warstwy -1 (płyty) — źródła cząsteczek stabilizatorów. */
    private static final int[][] STAB = {{-1, -1, -1}, {1, -1, -1}, {-1, -1, 1}, {1, -1, 1}};

    /**
     * Tier 0 means inactive. serverTick raises it to 1 when the structure closes and resets it to
     * 0 when the structure breaks.
     */
    private int tier = 0;
    private GravityStructureEffect effect = GravityStructureEffect.NONE;
    /** Czy konstrukcja przeszła ostatnią walidację; tylko wtedy efekt jest rejestrowany w managerze. */
    private boolean valid = false;

    // Stan animacji po stronie klienta.
    public float openProgress = 0.0F;
    /**
     * These are copies of openProgress and shellSpin from before the current client tick's update.
     */
    public float openProgressO = 0.0F;
    public float pulse = 0.0F;
    public float shellSpin = 0.0F;
    public float shellSpinO = 0.0F;
    private int clientAge = 0;
    /**
     * -1 and null mean nothing has been seen yet, so the first client tick never counts as a tier
     * or effect change.
     */
    private int seenTier = -1;
    private GravityStructureEffect seenEffect = null;

    public GravityStructureBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.GRAVITY_STRUCTURE.get(), pos, state);
    }

    /** Obszar renderowania: sześcian 3x3x3 wokół rdzenia. */
    public static AABB renderBox(BlockPos pos) {
        // AABB upper bounds are block corners, so +2 is needed to cover the blocks at offset +1.
        return new AABB(pos.getX() - 1, pos.getY() - 1, pos.getZ() - 1, pos.getX() + 2, pos.getY() + 2, pos.getZ() + 2);
    }

    /**
     * The offset rows are shared, not copied, so editing a row here also changes the layer table
     * it came from.
     */
    private static int[][] concat(int[][]... parts) {
        int n = 0;
        for (int[][] p : parts) {
            n += p.length;
        }
        int[][] out = new int[n][];
        int i = 0;
        for (int[][] p : parts) {
            for (int[] o : p) {
                out[i++] = o;
            }
        }
        return out;
    }

    public int getTier() { return tier; }
    public GravityStructureEffect getEffect() { return effect; }
    public boolean isValid() { return valid; }

    /** Ustawia efekt i od razu odświeża rejestr oraz klientów. */
    public void setEffect(GravityStructureEffect newEffect) {
        this.effect = newEffect;
        setChanged();
        reregister();
    }

    /** Ustawia tier i od razu odświeża rejestr oraz klientów. */
    public void setTier(int newTier) {
        this.tier = newTier;
        setChanged();
        reregister();
    }

    /** Odświeża wpis w managerze i wysyła stan do klientów bez czekania na walidację w serverTick. */
    private void reregister() {
        Level level = getLevel();
        // Only a valid structure on the server is re-registered. An invalid one stays out of the
        // manager until serverTick sees it closed, but clients are still synced.
        if (valid && level != null && !level.isClientSide) {
            GravityStructureManager.register(level, getBlockPos(), effect, tier);
        }
        sync();
    }

    /** Wysyła bieżący stan serwera do wszystkich klientów śledzących blok struktury. */
    private void sync() {
        Level level = getLevel();
        if (level != null && !level.isClientSide) {
            // Old and new state are the same, so nothing changes in the world; the call only makes
            // watching clients receive the update packet again.
            level.sendBlockUpdated(getBlockPos(), getBlockState(), getBlockState(), Block.UPDATE_ALL);
        }
    }

    /** Co sekundę weryfikuje konstrukcję i aktualizuje rejestr efektów. */
    public static void serverTick(Level level, BlockPos pos, BlockState state, GravityStructureBlockEntity be) {
        // The structure is validated every 20 game ticks, which is once a second at the normal
        // tick rate.
        if (level.getGameTime() % 20 != 0) return;
        boolean ok = be.validateStructure();
        // This must be read before be.valid is overwritten below.
        boolean changedState = ok != be.valid;
        // Domknięcie struktury nadaje tier 1; rozpad zeruje tier i efekt.
        if (ok && !be.valid) {
            level.playSound(null, pos, ModSounds.CORE_CHARGE.get(), SoundSource.BLOCKS, 1f, 1f);
            // A tier that is already set, such as one loaded from NBT, is kept when the structure
            // closes; only 0 becomes 1.
            if (be.tier == 0) be.tier = 1;
        } else if (!ok && be.valid) {
            level.playSound(null, pos, ModSounds.CORE_DEACTIVATE.get(), SoundSource.BLOCKS, 1f, 1f);
            be.tier = 0;
            be.effect = GravityStructureEffect.NONE;
        }
        be.valid = ok;
        be.setChanged();
        // Clients are resynced only when validity flips. Registration is repeated every check, so
        // the manager entry follows tier and effect changes and comes back after clearAll.
        if (changedState) be.sync();
        if (ok) GravityStructureManager.register(level, pos, be.effect, be.tier);
        else GravityStructureManager.unregister(level, pos);
    }

    /** Sprawdza wszystkie warstwy konstrukcji wokół rdzenia, w tym dokładnie jedną konsolę. */
    public boolean validateStructure() {
        Level level = getLevel();
        if (level == null) return false;
        BlockPos c = getBlockPos();
        if (!allAre(level, c, L1_CORE, ModBlocks.GRAVITIUM_BLOCK.get())) return false;
        int consoles = 0;
        // Each arm must be either a console or a Gravitium block. Any other block fails at once,
        // and consoles are counted.
        for (int[] p : L1_POINTS) {
            BlockState state = level.getBlockState(c.offset(p[0], p[1], p[2]));
            if (state.is(ModBlocks.GRAVITY_CONSOLE.get())) {
                consoles++;
            } else if (!state.is(ModBlocks.GRAVITIUM_BLOCK.get())) {
                return false;
            }
        }
        // Zero consoles or more than one console both fail.
        if (consoles != 1) return false;
        if (!allAre(level, c, L2_SLABS, ModBlocks.GRAVITIUM_SLAB.get())) return false;
        if (!allAreBlock(level, c, L2_GLASS, Blocks.PURPLE_STAINED_GLASS)) return false;
        if (!allAreBlock(level, c, L3_GLASS, Blocks.PURPLE_STAINED_GLASS)) return false;
        if (!allAreBlock(level, c, L4_GLASS, Blocks.PURPLE_STAINED_GLASS)) return false;
        if (!allAre(level, c, L5_DIAMOND, ModBlocks.GRAVITIUM_BLOCK.get())) return false;
        if (!allAre(level, c, L6_PLUS, ModBlocks.GRAVITIUM_BLOCK.get())) return false;
        return true;
    }

    private static boolean allAre(Level level, BlockPos c, int[][] offs, Block block) {
        for (int[] o : offs) {
            if (!level.getBlockState(c.offset(o[0], o[1], o[2])).is(block)) return false;
        }
        return true;
    }

    private static boolean allAreBlock(Level level, BlockPos c, int[][] offs, Block block) {
        for (int[] o : offs) {
            if (!level.getBlockState(c.offset(o[0], o[1], o[2])).is(block)) return false;
        }
        return true;
    }

    public static void clientTick(Level level, BlockPos pos, BlockState state, GravityStructureBlockEntity be) {
        // This counts client ticks since this instance's first tick.
        be.clientAge++;
        // Przy wczytaniu aktywnej struktury rdzeń jest od razu otwarty, bez animacji.
        if (be.clientAge == 1 && be.tier > 0) {
            be.openProgress = 1f;
            be.openProgressO = 1f;
        }

        // Otwieranie jest szybsze niż zamykanie.
        be.openProgressO = be.openProgress;
        float target = be.tier > 0 ? 1f : 0f;
        // The step is at most +0.02 per tick upward and -0.04 downward. Fully opening from 0 takes
        // 50 ticks; fully closing takes 25.
        be.openProgress += Mth.clamp(target - be.openProgress, -0.04f, 0.02f);
        // The pulse fades by 0.04 per tick, so it goes from 1 to 0 in 25 ticks.
        be.pulse = Math.max(0f, be.pulse - 0.04f);

        // Prędkość obrotu powłoki zależy od fazy otwarcia.
        be.shellSpinO = be.shellSpin;
        // There is a base 0.4 per tick. A bump of up to 6 applies early in the opening, and up to
        // 1.4 more is added after 0.45. Fully open gives 0.4 + 0 + 1.4 = 1.8 per tick.
        be.shellSpin += 0.4f
                + 6.0f * smooth(0f, 0.35f, be.openProgress) * (1f - smooth(0.30f, 0.60f, be.openProgress))
                + 1.4f * smooth(0.45f, 0.90f, be.openProgress);
        // The same amount is subtracted from both values, so their difference stays the same
        // across the wrap.
        if (be.shellSpin > 3600f) {
            be.shellSpin -= 3600f;
            be.shellSpinO -= 3600f;
        }

        // Dźwięki przy przekroczeniu progu otwarcia 0.45 w górę i w dół.
        double px = pos.getX() + 0.5, py = pos.getY() + 0.5, pz = pos.getZ() + 0.5;
        // No sounds play during the first two client ticks. The previous value must be below 0.45
        // and the new one at or above it, so each crossing fires once.
        if (be.openProgressO < 0.45f && be.openProgress >= 0.45f && be.clientAge > 2) {
            burst(level, pos, true);
            level.playLocalSound(px, py, pz, ModSounds.CORE_UNLOCK.get(), SoundSource.BLOCKS, 1f, 1f, false);
            level.playLocalSound(px, py, pz, ModSounds.CORE_LIFT.get(), SoundSource.BLOCKS, 1f, 1f, false);
        }
        // The downward check mirrors the upward one: strictly above 0.45 before, and at or below
        // it after.
        if (be.openProgressO > 0.45f && be.openProgress <= 0.45f && be.clientAge > 2) {
            level.playLocalSound(px, py, pz, ModSounds.CORE_LOCK.get(), SoundSource.BLOCKS, 1f, 1f, false);
        }
        // Zmiana tieru lub efektu daje rozbłysk; pierwsze ticki po wczytaniu są pomijane.
        if (be.seenEffect != null && be.clientAge > 40 && be.seenTier > 0 && be.tier > 0
                && (be.tier != be.seenTier || be.effect != be.seenEffect)) {
            // The larger burst plays only when the tier rose; a tier drop or an effect change at
            // the same tier gives the small one.
            burst(level, pos, be.tier > be.seenTier);
            be.pulse = 1f;
        }
        be.seenTier = be.tier;
        be.seenEffect = be.effect;

        // A tier-0 core, including one still closing, emits no particles and plays no ambient
        // sounds.
        if (be.tier <= 0) return;

        RandomSource rnd = level.random;
        double cx = pos.getX() + 0.5, cy = pos.getY() + 0.5, cz = pos.getZ() + 0.5;
        // W trakcie otwierania więcej cząsteczek; później zależnie od tieru.
        int emissions = 0;
        // Below half open, 3 particles spawn every tick. After that, one spawns with chance 0.35 +
        // 0.15*tier: 0.5 at tier 1, 0.8 at tier 3 and 0.95 at tier 4.
        if (be.openProgress < 0.5f) emissions = 3;
        else if (rnd.nextFloat() < 0.35f + 0.15f * be.tier) emissions = 1;
        for (int e = 0; e < emissions; e++) {
            int[] o = FLOW_SOURCES[rnd.nextInt(FLOW_SOURCES.length)];
            double dx = o[0] + rnd.nextDouble() - 0.5;
            double dy = o[1] + rnd.nextDouble() - 0.5;
            double dz = o[2] + rnd.nextDouble() - 0.5;
            // Cząsteczka PORTAL z tymi parametrami leci od punktu źródłowego do rdzenia.
            level.addParticle(ParticleTypes.PORTAL, cx, cy, cz, dx, dy - 1.0, dz);
        }
        // Cząsteczki wznoszące się nad stabilizatorami.
        for (int[] o : STAB) {
            // Once more than 60% open, each stabiliser has a 7% chance per tick of emitting a
            // particle.
            if (be.openProgress > 0.6f && rnd.nextFloat() < 0.07f) {
                level.addParticle(ParticleTypes.REVERSE_PORTAL,
                        cx + o[0] + (rnd.nextDouble() - 0.5) * 0.3,
                        pos.getY() + o[1] + 0.7,
                        cz + o[2] + (rnd.nextDouble() - 0.5) * 0.3,
                        0, 0.025 + rnd.nextDouble() * 0.015, 0);
            }
        }

        // The hum plays every 80 game ticks. Its pitch is 1.0 at tier 1 and 1.1 at tier 3.
        if (level.getGameTime() % 80 == 0) {
            level.playLocalSound(cx, cy, cz, ModSounds.CORE_HUM.get(), SoundSource.BLOCKS,
                    1f, 0.95f + 0.05f * be.tier, false);
        }
        // There is a 1-in-40 chance per tick, once more than 60% open.
        if (be.openProgress > 0.6f && rnd.nextInt(40) == 0) {
            int[] o = STAB[rnd.nextInt(STAB.length)];
            level.playLocalSound(cx + o[0], cy + o[1] + 0.2, cz + o[2], ModSounds.CORE_FIRE.get(),
                    SoundSource.BLOCKS, 1f, 0.9f + rnd.nextFloat() * 0.2f, false);
        }
    }

    /** Rozbłysk cząsteczek przy otwarciu rdzenia lub zmianie tieru/efektu. */
    private static void burst(Level level, BlockPos pos, boolean big) {
        RandomSource rnd = level.random;
        double cx = pos.getX() + 0.5, cy = pos.getY() + 0.5, cz = pos.getZ() + 0.5;
        // Pierścień END_ROD rozchodzący się poziomo.
        int n = big ? 32 : 20;
        double speed = big ? 0.22 : 0.15;
        for (int i = 0; i < n; i++) {
            // This gives n evenly spaced angles: 32 for a big burst, 20 otherwise.
            double a = Math.PI * 2 * i / n;
            level.addParticle(ParticleTypes.END_ROD, cx, cy, cz,
                    Math.cos(a) * speed, (rnd.nextDouble() - 0.5) * 0.04, Math.sin(a) * speed);
        }
        for (int[] o : STAB) {
            for (int k = 0; k < (big ? 6 : 3); k++) {
                level.addParticle(ParticleTypes.REVERSE_PORTAL,
                        cx + o[0], pos.getY() + o[1] + 0.7, cz + o[2],
                        (rnd.nextDouble() - 0.5) * 0.02, 0.05 + rnd.nextDouble() * 0.03,
                        (rnd.nextDouble() - 0.5) * 0.02);
            }
        }
    }

    /** Smoothstep: 0 dla x ≤ a, 1 dla x ≥ b, gładkie przejście pomiędzy. */
    public static float smooth(float a, float b, float x) {
        // Requires a != b. For example, smooth(0, 0.35, 0.175) gives t = 0.5 and a result of 0.5.
        float t = Mth.clamp((x - a) / (b - a), 0f, 1f);
        return t * t * (3 - 2 * t);
    }

    // ── SYNCHRONIZACJA KLIENTA ──
    // Update tag niesie tier i efekt z serwera do klienta.

    public CompoundTag getUpdateTag(HolderLookup.Provider provider) {
        // Only Tier and Effect are sent. Validity is not, so the client's animation depends on
        // tier alone.
        CompoundTag tag = new CompoundTag();
        tag.putInt("Tier", tier);
        // Effects are stored by enum name, so renaming a constant makes saved and synced values
        // fall back to NONE.
        tag.putString("Effect", effect.name());
        return tag;
    }

    public Packet<ClientGamePacketListener> getUpdatePacket() {
        // The packet content comes from getUpdateTag.
        return ClientboundBlockEntityDataPacket.create(this);
    }

    /** Szuka rdzenia struktury w obszarze nad konsolą. */
    public static GravityStructureBlockEntity findFromConsole(Level level, BlockPos consolePos) {
        // This scans 75 positions, 1 to 3 above the console and ±2 across, and returns the first
        // core in loop order. It returns null if none is found.
        for (int dy = 1; dy <= 3; dy++) {
            for (int dx = -2; dx <= 2; dx++) {
                for (int dz = -2; dz <= 2; dz++) {
                    BlockPos p = consolePos.offset(dx, dy, dz);
                    if (level.getBlockEntity(p) instanceof GravityStructureBlockEntity be) return be;
                }
            }
        }
        return null;
    }

    @Override
    protected void saveAdditional(CompoundTag tag,
                                  HolderLookup.Provider provider) {
        super.saveAdditional(tag, provider);
        // Validity is not saved. After loading it starts false, so the first passing check plays
        // the charge sound again but keeps the saved tier.
        tag.putInt("Tier", tier);
        tag.putString("Effect", effect.name());
    }

    @Override
    protected void loadAdditional(CompoundTag tag,
                                  HolderLookup.Provider provider) {
        super.loadAdditional(tag, provider);
        // A missing Tier reads as 0; a missing or unknown Effect becomes NONE.
        tier = tag.getInt("Tier");
        effect = GravityStructureEffect.byName(tag.getString("Effect"));
    }
}
