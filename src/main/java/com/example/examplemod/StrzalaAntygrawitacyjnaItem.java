package com.example.examplemod;

import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.item.ArrowItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.Level;

/**
 * Strzała antygrawitacyjna: odwraca grawitację trafionego bytu. Wersje z zakładki kreatywnej
 * niosą w CUSTOM_DATA tryb i miksturę, które strzała przenosi do swoich trwałych danych.
 */
public class StrzalaAntygrawitacyjnaItem extends ArrowItem {

    public StrzalaAntygrawitacyjnaItem(Item.Properties props) {
        super(props);
    }

    @Override
    public AbstractArrow createArrow(Level level, ItemStack ammo, LivingEntity shooter, ItemStack weapon) {
        AbstractArrow arrow = new Arrow(level, shooter, ammo.copyWithCount(1), weapon) {
            @Override
            protected void doPostHurtEffects(LivingEntity target) {
                super.doPostHurtEffects(target);
                GravityManager.startInversion(target, GravityManager.DURATION_TICKS);
            }
        };
        CompoundTag tag = ammo.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
        // BlockGravityManager reads these two tags back when the arrow lands.
        for (String key : new String[] {BlockGravityManager.TAG_MODE, BlockGravityManager.TAG_POTION}) {
            if (tag.contains(key)) {
                arrow.getPersistentData().putString(key, tag.getString(key));
            }
        }
        return arrow;
    }
}
