// Stand-in for the FML mod loader: finds mods on the classpath, constructs them, registers subscribers, fills the registries.
package net.neoforged.fml.loading;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.locale.Language;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.client.renderstate.RegisterRenderStateModifiersEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class StandInLoader {
    /** The integrated game runs the client dist. */
    public static final Dist DIST = Dist.CLIENT;
    private static final Pattern MOD_ID = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"");
    private static final Pattern MIXIN_CONFIG = Pattern.compile("\\[\\[mixins]]\\s*config\\s*=\\s*\"([^\"]+)\"");
    private static final Map<String, ModContainer> MODS = new LinkedHashMap<>();
    private static final List<Class<?>> SUBSCRIBERS = new ArrayList<>();
    private static boolean booted;

    public static Map<String, ModContainer> mods() { return Collections.unmodifiableMap(MODS); }

    public static List<Class<?>> subscribers() { return Collections.unmodifiableList(SUBSCRIBERS); }

    /** Boots the game once per JVM. */
    public static synchronized void boot() {
        if (booted) return;
        booted = true;
        try {
            Language.getInstance().load("minecraft");
            Map<URL, String> tomls = new LinkedHashMap<>();
            List<String> mixinConfigs = new ArrayList<>();
            for (URL url : Collections.list(StandInLoader.class.getClassLoader().getResources("META-INF/neoforge.mods.toml"))) {
                try (InputStream in = url.openStream()) {
                    String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                    tomls.put(url, text);
                    for (Matcher m = MIXIN_CONFIG.matcher(text); m.find(); ) mixinConfigs.add(m.group(1));
                }
            }
            // Mixins go in before any class they target is loaded.
            MixinHost.start(mixinConfigs);
            for (Map.Entry<URL, String> toml : tomls.entrySet()) loadMod(toml.getKey(), toml.getValue());
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read the mods on the classpath", e);
        }
        // Vanilla content exists before any mod registers its own.
        touch(SoundEvents.TNT_PRIMED, Blocks.AIR, EntityType.PLAYER, Items.AIR);
        List<Registry<?>> order = List.of(BuiltInRegistries.get(Registries.SOUND_EVENT), BuiltInRegistries.get(Registries.MOB_EFFECT),
                BuiltInRegistries.get(Registries.BLOCK), BuiltInRegistries.get(Registries.ENTITY_TYPE), BuiltInRegistries.get(Registries.ITEM),
                BuiltInRegistries.get(Registries.POTION), BuiltInRegistries.get(Registries.BLOCK_ENTITY_TYPE), BuiltInRegistries.get(Registries.MENU),
                BuiltInRegistries.get(Registries.CREATIVE_MODE_TAB), NeoForgeRegistries.ATTACHMENT_TYPES);
        // RegisterEvent goes out only for these ten registries, in this order; NeoForge posts it
        // for every registry.
        for (Registry<?> registry : order) postToMods(new RegisterEvent(registry));
        postToMods(new RegisterPayloadHandlersEvent());
        if (DIST.isClient()) {
            postToMods(new EntityRenderersEvent.RegisterRenderers());
            postToMods(new RegisterMenuScreensEvent());
            postToMods(new RegisterRenderStateModifiersEvent());
        }
    }

    private static void touch(Object... vanillaEntries) {
        // Reading one entry of each vanilla holder class runs its static registration.
    }

    private static void postToMods(Event event) {
        for (ModContainer mod : MODS.values()) mod.getEventBus().post(event);
    }

    private static void loadMod(URL toml, String text) throws IOException {
        // Only the first modId in a file is read, so a file listing several [[mods]] entries gives
        // one mod here, while FML loads each entry.
        Matcher m = MOD_ID.matcher(text);
        if (!m.find()) throw new IllegalStateException("No modId in " + toml);
        String modId = m.group(1);
        IEventBus modBus = BusBuilder.builder().build();
        ModContainer container = new ModContainer(modBus);
        MODS.put(modId, container);
        Language.getInstance().load(modId);
        List<Class<?>> classes = annotatedClasses(toml);
        for (Class<?> cls : classes) {
            EventBusSubscriber sub = cls.getAnnotation(EventBusSubscriber.class);
            if (sub != null && sub.modid().equals(modId) && Arrays.asList(sub.value()).contains(DIST)) {
                (sub.bus() == EventBusSubscriber.Bus.MOD ? modBus : NeoForge.EVENT_BUS).register(cls);
                SUBSCRIBERS.add(cls);
            }
        }
        for (Class<?> cls : classes) {
            Mod mod = cls.getAnnotation(Mod.class);
            if (mod != null && mod.value().equals(modId)) construct(cls, modBus, container);
        }
    }

    private static void construct(Class<?> cls, IEventBus modBus, ModContainer container) {
        try {
            for (Constructor<?> c : cls.getConstructors()) {
                Object[] args = new Object[c.getParameterCount()];
                boolean fits = true;
                for (int i = 0; i < args.length; i++) {
                    Class<?> p = c.getParameterTypes()[i];
                    if (p == IEventBus.class) args[i] = modBus;
                    else if (p == ModContainer.class) args[i] = container;
                    else if (p == Dist.class) args[i] = DIST;
                    else fits = false;
                }
                if (fits) {
                    c.newInstance(args);
                    return;
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Failed to construct mod " + cls.getName(), e);
        }
        throw new IllegalStateException("No usable constructor on " + cls.getName());
    }

    /** The mod's @Mod and @EventBusSubscriber classes, loaded without initialising. */
    private static List<Class<?>> annotatedClasses(URL toml) throws IOException {
        List<Class<?>> out = new ArrayList<>();
        String spec = toml.toString();
        Path root;
        FileSystem jar = null;
        try {
            if (spec.startsWith("jar:")) {
                jar = FileSystems.newFileSystem(Paths.get(java.net.URI.create(spec.substring(4, spec.indexOf("!/")))));
                root = jar.getPath("/");
            } else {
                root = Paths.get(toml.toURI()).getParent().getParent();
            }
            try (Stream<Path> files = Files.walk(root)) {
                for (Path p : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                    String bytes = new String(Files.readAllBytes(p), StandardCharsets.ISO_8859_1);
                    if (!bytes.contains("Lnet/neoforged/fml/common/Mod;") && !bytes.contains("Lnet/neoforged/fml/common/EventBusSubscriber;")) continue;
                    String name = root.relativize(p).toString().replace('\\', '/').replace('/', '.');
                    out.add(Class.forName(name.substring(0, name.length() - 6), false, StandInLoader.class.getClassLoader()));
                }
            }
        } catch (java.net.URISyntaxException | ClassNotFoundException e) {
            throw new IOException(e);
        } finally {
            if (jar != null) jar.close();
        }
        return out;
    }
}
