// Stand-in for ComputerCraft's peripheral.
package dan200.computercraft.api.peripheral;

import dan200.computercraft.api.lua.ILuaContext;
import dan200.computercraft.api.lua.LuaException;

/**
 * Unlike ComputerCraft's IPeripheral, this stub has no detach method.
 */
public interface IPeripheral {
  public String getType();

  public String[] getMethodNames();

  public Object[] callMethod(IComputerAccess computer, ILuaContext context, int method, Object[] arguments) throws LuaException, InterruptedException;

  public void attach(IComputerAccess computer);

  public boolean equals(IPeripheral other);
}
