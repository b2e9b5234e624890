// Stand-in for ComputerCraft's exception that a peripheral method throws as a Lua error.
package dan200.computercraft.api.lua;

/**
 * Has no message constructor, unlike ComputerCraft's LuaException.
 */
public class LuaException extends Exception {
}
