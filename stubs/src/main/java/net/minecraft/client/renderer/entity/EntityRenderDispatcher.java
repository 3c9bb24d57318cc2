// Stand-in for Minecraft's EntityRenderDispatcher: picks an entity's renderer, builds its render state and draws it.
package net.minecraft.client.renderer.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Camera;
import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;

import org.joml.Quaternionf;

/**
 * Looks up or lazily builds a renderer per entity type, fills a fresh render state on each call,
 * runs the matching NeoForge render-state modifiers, and draws at the state's position.
 */
public class EntityRenderDispatcher {
    /** Filled by the registration events at boot. */
    private static final Map<EntityType<?>, EntityRendererProvider<?>> PROVIDERS = new HashMap<>();
    private static final List<Modifier> MODIFIERS = new ArrayList<>();

    private record Modifier(Class<?> rendererClass, BiConsumer<LivingEntity, LivingEntityRenderState> action) {}

    public final Camera camera = new Camera();
    private final EntityRendererProvider.Context context;
    private final Map<EntityType<?>, EntityRenderer<?, ?>> renderers = new HashMap<>();

    public EntityRenderDispatcher(Font font, BlockRenderDispatcher blocks) {
        this.context = new EntityRendererProvider.Context(this, blocks, font);
    }

    public static <T extends Entity> void register(EntityType<? extends T> type, EntityRendererProvider<T> provider) {
        PROVIDERS.put(type, provider);
    }

    public static void registerModifier(Class<?> rendererClass, BiConsumer<LivingEntity, LivingEntityRenderState> action) {
        MODIFIERS.add(new Modifier(rendererClass, action));
    }

    /** The type's registered renderer; an unregistered living entity gets a plain one. */
    public EntityRenderer<?, ?> getRenderer(Entity entity) {
        return renderers.computeIfAbsent(entity.getType(), type -> {
            EntityRendererProvider<?> provider = PROVIDERS.get(type);
            if (provider != null) return provider.create(context);
            if (!(entity instanceof LivingEntity)) return null;
            ResourceLocation id = type.key().location();
            return new LivingEntityRenderer<>(context, LivingEntityRenderer.boxModel(),
                    ResourceLocation.fromNamespaceAndPath(id.getNamespace(), "textures/entity/" + id.getPath() + ".png"));
        });
    }

    /** Makes and extracts the render state, applies the modifiers, then draws. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void render(Entity entity, float partialTick, PoseStack pose, MultiBufferSource buffers, int light) {
        EntityRenderer renderer = getRenderer(entity);
        if (renderer == null) return;
        EntityRenderState state = renderer.createRenderState();
        renderer.extractRenderState(entity, state, partialTick);
        for (Modifier m : MODIFIERS) {
            if (m.rendererClass.isInstance(renderer) && entity instanceof LivingEntity living
                    && state instanceof LivingEntityRenderState livingState) {
                m.action.accept(living, livingState);
            }
        }
        pose.pushPose();
        pose.translate(state.x, state.y, state.z);
        // Unlike Minecraft's dispatcher, no shadow, fire or debug hitbox is drawn, so the
        // renderer's shadowRadius has no effect here.
        renderer.render(state, pose, buffers, light);
        pose.popPose();
    }

    public Quaternionf cameraOrientation() { return camera.rotation(); }
}
