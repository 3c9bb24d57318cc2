// Stand-in for the server's loot table loading: the tables the host holds, each announced with LootTableLoadEvent.
package net.minecraft.world.level.storage.loot;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.LootTableLoadEvent;

public final class LootTables {
    private static final List<ResourceLocation> IDS = List.of(ResourceLocation.withDefaultNamespace("chests/end_city_treasure"));
    private static Map<ResourceLocation, LootTable> tables = Map.of();

    /** Makes fresh tables and posts LootTableLoadEvent for each on the game bus. */
    public static void loadAll() {
        Map<ResourceLocation, LootTable> loaded = new LinkedHashMap<>();
        for (ResourceLocation id : IDS) {
            LootTable table = new LootTable();
            NeoForge.EVENT_BUS.post(new LootTableLoadEvent(id, table));
            loaded.put(id, table);
        }
        tables = loaded;
    }

    /** The loaded table with that id, or null. */
    public static LootTable get(ResourceLocation id) { return tables.get(id); }
}
