/*
 * Registers the console's menu type through NeoForge's menu extension.
 */
package com.example.examplemod;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModMenus {

    public static final DeferredRegister<MenuType<?>> MENUS =
            DeferredRegister.create(Registries.MENU, "antygravity");

    /**
     * IMenuTypeExtension.create takes a factory that also receives the opening packet buffer, so
     * GravityConsoleMenu::new must accept a window id, an inventory and that buffer.
     */
    public static final Supplier<MenuType<GravityConsoleMenu>> GRAVITY_CONSOLE =
            MENUS.register("gravity_console",
                    () -> IMenuTypeExtension.create(GravityConsoleMenu::new));
}
