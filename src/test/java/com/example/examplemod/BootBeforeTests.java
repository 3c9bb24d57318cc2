package com.example.examplemod;

import org.junit.platform.launcher.LauncherSession;
import org.junit.platform.launcher.LauncherSessionListener;

import net.neoforged.fml.loading.StandInLoader;

/** Boots the game, and with it the mixins, before any test class loads a class they change. */
public class BootBeforeTests implements LauncherSessionListener {
    @Override
    public void launcherSessionOpened(LauncherSession session) {
        StandInLoader.boot();
    }
}
