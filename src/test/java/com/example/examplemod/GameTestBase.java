package com.example.examplemod;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;

/** Each test gets a fresh integrated server with an empty overworld, stopped when done. */
abstract class GameTestBase {
    protected MinecraftServer server;
    protected ServerLevel level;

    @BeforeEach
    void startServer() {
        server = MinecraftServer.start();
        level = server.overworld();
    }

    @AfterEach
    void stopServer() {
        server.stop();
    }

    /** Fills the box between the two corners, both included, with the block. */
    protected void fill(int x0, int y0, int z0, int x1, int y1, int z1, Block block) {
        for (int x = x0; x <= x1; x++)
            for (int y = y0; y <= y1; y++)
                for (int z = z0; z <= z1; z++) level.setBlock(new BlockPos(x, y, z), block.defaultBlockState(), Block.UPDATE_ALL);
    }

    protected void tick(int ticks) {
        server.tickServer(ticks);
    }
}
