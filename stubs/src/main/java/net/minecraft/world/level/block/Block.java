// Stand-in for Minecraft's Block: a kind of block with its states and the hooks the world calls.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.VoxelShape;

public class Block extends BlockBehaviour implements ItemLike {
    public static final int UPDATE_ALL = 3;
    private static final VoxelShape FULL = VoxelShape.box(new AABB(0, 0, 0, 1, 1, 1));

    protected final StateDefinition<Block, BlockState> stateDefinition;
    private BlockState defaultState;

    public Block(Properties properties) {
        super(properties);
        StateDefinition.Builder<Block, BlockState> builder = new StateDefinition.Builder<>(this);
        createBlockStateDefinition(builder);
        this.stateDefinition = builder.create();
        this.defaultState = stateDefinition.any();
    }

    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {}

    protected final void registerDefaultState(BlockState state) { this.defaultState = state; }

    public final BlockState defaultBlockState() { return defaultState; }

    public StateDefinition<Block, BlockState> getStateDefinition() { return stateDefinition; }

    public ResourceLocation getId() { return properties.id().location(); }

    /** Landing on this block: the plain block hurts the entity for its fall. */
    public void fallOn(Level level, BlockState state, BlockPos pos, Entity entity, float fallDistance) {
        entity.causeFallDamage(fallDistance, 1.0F, entity.damageSources().fall());
    }

    /** After a vertical collision: the plain block stops vertical motion. */
    public void updateEntityMovementAfterFallOn(BlockGetter level, Entity entity) {
        entity.setDeltaMovement(entity.getDeltaMovement().multiply(1.0, 0.0, 1.0));
    }

    /** Called when this block is replaced by another; drops its block entity. */
    public void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        if (state.hasBlockEntity() && !newState.is(this)) level.removeBlockEntity(pos);
    }

    /**
     * Ignores the state and returns a full cube for every colliding block unless a subclass
     * overrides this, whereas Minecraft takes the collision shape from the state's own shape.
     */
    public VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos) {
        return properties.hasCollision() ? FULL : VoxelShape.empty();
    }

    public boolean canSurvive(BlockState state, BlockGetter level, BlockPos pos) { return true; }

    public RenderShape getRenderShape(BlockState state) {
        return properties.isAir() ? RenderShape.INVISIBLE : RenderShape.MODEL;
    }

    public int getSignal(BlockState state, BlockGetter level, BlockPos pos, Direction direction) { return 0; }

    public boolean isSignalSource(BlockState state) { return false; }

    @Override
    public Item asItem() { return Item.byBlock(this); }

    @Override
    public String toString() { return "Block{" + (properties.id() == null ? "?" : getId()) + "}"; }
}
