// Stand-in for Forge's event that follows the loading of all mods.
package net.minecraftforge.fml.common.event;

public final class FMLLoadCompleteEvent {
}
