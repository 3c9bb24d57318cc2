// Stand-in for Minecraft's EquipmentAsset: the kind of key that names an equipment model definition.
package net.minecraft.world.item.equipment;

public interface EquipmentAsset {
}
