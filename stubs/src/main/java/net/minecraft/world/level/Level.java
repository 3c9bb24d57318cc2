// Stand-in for Minecraft's Level: blocks, block entities and entities of one dimension, with its tick.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.EntityTickEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

public abstract class Level implements BlockGetter {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("overworld"));
    public static final ResourceKey<Level> NETHER = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("the_nether"));
    private static final int MIN_Y = -64;
    private static final int MAX_Y = 320;

    public final boolean isClientSide;
    public final RandomSource random = RandomSource.create();
    private final ResourceKey<Level> dimension;
    private final HolderLookup.Provider registries;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    private final Map<Integer, Entity> entities = new LinkedHashMap<>();
    private final GameRules gameRules = new GameRules();
    private final DamageSources damageSources = new DamageSources();
    private long gameTime;

    /** What the level played, spawned and blew up, kept for reading. */
    public final List<PlayedSound> sounds = new ArrayList<>();
    public final List<SpawnedParticle> particles = new ArrayList<>();
    public final List<Explosion> explosions = new ArrayList<>();
    public final List<BlockPos> neighborUpdates = new ArrayList<>();

    protected Level(ResourceKey<Level> dimension, boolean isClientSide, HolderLookup.Provider registries) {
        this.dimension = dimension;
        this.isClientSide = isClientSide;
        this.registries = registries;
    }

    public ResourceKey<Level> dimension() { return dimension; }

    public HolderLookup.Provider registryAccess() { return registries; }

    public GameRules getGameRules() { return gameRules; }

    public DamageSources damageSources() { return damageSources; }

    public long getGameTime() { return gameTime; }

    public int getMinY() { return MIN_Y; }

    /**
     * Only the height is checked here (-64 up to 319); Minecraft also needs the chunk holding that
     * column to be loaded.
     */
    public boolean hasChunkAt(BlockPos pos) { return pos.getY() >= MIN_Y && pos.getY() < MAX_Y; }

    // ---- blocks ----

    @Override
    public BlockState getBlockState(BlockPos pos) {
        return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState());
    }

    /**
     * The flags are ignored here, and neither the neighbors nor the new block's placement hook are
     * told of the change; Minecraft uses the flags to decide on client and neighbor updates and
     * calls the placement hook.
     */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        if (!hasChunkAt(pos)) return false;
        BlockPos key = pos.immutable();
        BlockState old = getBlockState(key);
        if (old == state) return false;
        if (state.isAir()) blocks.remove(key);
        else blocks.put(key, state);
        if (old.getBlock() != state.getBlock()) {
            old.getBlock().onRemove(old, this, key, state, false);
            if (state.getBlock() instanceof EntityBlock eb) {
                BlockEntity be = eb.newBlockEntity(key, state);
                if (be != null) {
                    be.setLevel(this);
                    blockEntities.put(key, be);
                    be.onLoad();
                }
            }
        } else if (blockEntities.get(key) != null) {
            blockEntities.get(key).setBlockState(state);
        }
        return true;
    }

    public boolean removeBlock(BlockPos pos, boolean isMoving) {
        // This stub always places air and ignores isMoving; Minecraft puts back the block of the
        // fluid at pos and adds the moved-by-piston flag when isMoving is true.
        return setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
    }

    public BlockEntity getBlockEntity(BlockPos pos) { return blockEntities.get(pos); }

    /** Every place is in the one biome the stand-in has. */
    public Holder<Biome> getBiome(BlockPos pos) { return Biome.PLAINS; }

    public void removeBlockEntity(BlockPos pos) {
        BlockEntity be = blockEntities.remove(pos);
        if (be != null) be.setRemoved();
    }

    /** Tells the clients that the block at pos changed; a client level has nobody to tell. */
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {}

    public void updateNeighborsAt(BlockPos pos, Block source) {
        // This only records one position per direction; Minecraft calls the neighborChanged hook
        // of each neighboring block instead.
        for (Direction d : Direction.values()) neighborUpdates.add(d.step(pos));
    }

    /** The redstone signal the block at pos gives towards direction. */
    public int getSignal(BlockPos pos, Direction direction) {
        // This stub takes only the block's own signal; Minecraft also lets a conductor block pass
        // on the strongest direct signal reaching it.
        return getBlockState(pos).getSignal(this, pos, direction);
    }

    // ---- entities ----

    public boolean addFreshEntity(Entity entity) {
        // This stub always succeeds and posts no join event; with NeoForge, a canceled entity join
        // event makes Minecraft's server level return false.
        entities.put(entity.getId(), entity);
        return true;
    }

    /** Called by an entity when it is removed from the world. */
    public void onEntityRemoved(Entity entity) {
        entities.remove(entity.getId(), entity);
    }

    public Entity getEntity(int id) { return entities.get(id); }

    public List<Entity> getAllEntities() { return new ArrayList<>(entities.values()); }

    public List<Entity> getEntities(Entity except, AABB box, Predicate<? super Entity> predicate) {
        List<Entity> out = new ArrayList<>();
        for (Entity e : entities.values()) {
            if (e != except && e.getBoundingBox().intersects(box) && predicate.test(e)) out.add(e);
        }
        return out;
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) {
        List<T> out = new ArrayList<>();
        for (Entity e : getEntities(null, box, type::isInstance)) out.add(type.cast(e));
        return out;
    }

    // ---- collision ----

    public List<VoxelShape> getBlockCollisions(Entity entity, AABB box) {
        List<VoxelShape> shapes = new ArrayList<>();
        for (int x = (int) Math.floor(box.minX) - 1; x <= (int) Math.floor(box.maxX); x++) {
            for (int y = (int) Math.floor(box.minY) - 1; y <= (int) Math.floor(box.maxY); y++) {
                for (int z = (int) Math.floor(box.minZ) - 1; z <= (int) Math.floor(box.maxZ); z++) {
                    BlockPos pos = new BlockPos(x, y, z);
                    VoxelShape shape = getBlockState(pos).getCollisionShape(this, pos);
                    if (!shape.isEmpty()) shapes.add(shape.move(x, y, z));
                }
            }
        }
        return shapes;
    }

    public List<VoxelShape> getEntityCollisions(Entity entity, AABB box) {
        List<VoxelShape> shapes = new ArrayList<>();
        for (Entity e : getEntities(entity, box.inflate(1.0E-7), Entity::canBeCollidedWith)) shapes.add(VoxelShape.box(e.getBoundingBox()));
        return shapes;
    }

    public boolean noCollision(Entity entity, AABB box) {
        for (VoxelShape shape : getBlockCollisions(entity, box)) {
            for (AABB b : shape.toAabbs()) if (b.intersects(box)) return false;
        }
        for (VoxelShape shape : getEntityCollisions(entity, box)) {
            for (AABB b : shape.toAabbs()) if (b.intersects(box)) return false;
        }
        return true;
    }

    // ---- effects kept for reading ----

    public void playSound(Entity except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        sounds.add(new PlayedSound(new Vec3(x, y, z), sound, source, volume, pitch));
    }

    public void playSound(Entity except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        playSound(except, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, sound, source, volume, pitch);
    }

    public void playLocalSound(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch, boolean distanceDelay) {
        // This stub records the sound on either side, while Minecraft's server level plays nothing
        // for a local sound.
        playSound(null, x, y, z, sound, source, volume, pitch);
    }

    public void addParticle(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
        particles.add(new SpawnedParticle(particle, new Vec3(x, y, z), new Vec3(dx, dy, dz)));
    }

    public void explode(Entity source, double x, double y, double z, float power, ExplosionInteraction interaction) {
        // This is only recorded: no block breaks and no entity is hurt, unlike a Minecraft
        // explosion.
        explosions.add(new Explosion(source, new Vec3(x, y, z), power, interaction));
    }

    public record PlayedSound(Vec3 pos, SoundEvent sound, SoundSource source, float volume, float pitch) {}

    public record SpawnedParticle(ParticleOptions particle, Vec3 pos, Vec3 speed) {}

    public record Explosion(Entity source, Vec3 pos, float power, ExplosionInteraction interaction) {}

    public enum ExplosionInteraction { TNT }

    // ---- tick ----

    /** One game tick: time, block entity tickers, then each entity between its tick events. */
    public void tick() {
        gameTime++;
        for (BlockEntity be : new ArrayList<>(blockEntities.values())) {
            if (be.isRemoved()) continue;
            tickBlockEntity(be);
        }
        for (Entity e : getAllEntities()) {
            if (e.isRemoved()) continue;
            e.setOldPosAndRot();
            e.tickCount++;
            if (NeoForge.EVENT_BUS.post(new EntityTickEvent.Pre(e)).isCanceled()) continue;
            e.tick();
            NeoForge.EVENT_BUS.post(new EntityTickEvent.Post(e));
        }
        // Only the Post level tick event is posted here; NeoForge also posts a Pre event before
        // the level ticks.
        NeoForge.EVENT_BUS.post(new LevelTickEvent.Post(this));
    }

    @SuppressWarnings("unchecked")
    private <T extends BlockEntity> void tickBlockEntity(T be) {
        BlockState state = getBlockState(be.getBlockPos());
        if (!(state.getBlock() instanceof EntityBlock eb)) return;
        BlockEntityTicker<T> ticker = eb.getTicker(this, state, (net.minecraft.world.level.block.entity.BlockEntityType<T>) be.getType());
        if (ticker != null) ticker.tick(this, be.getBlockPos(), state, be);
    }
}
