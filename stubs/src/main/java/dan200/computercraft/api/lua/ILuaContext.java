// Stand-in for ComputerCraft's Lua context, handed to peripheral methods.
package dan200.computercraft.api.lua;

public interface ILuaContext {
}
