// Stand-in for Minecraft's block position: the stand-in game has one block.
package net.minecraft.util.math;

public final class BlockPos {
}
