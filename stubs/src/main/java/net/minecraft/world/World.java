// Stand-in for Minecraft's world.
package net.minecraft.world;

public final class World {
}
