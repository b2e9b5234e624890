// Stand-in for the environment that ComputerCraft hands its Lua APIs.
package dan200.computercraft.core.apis;

import dan200.computercraft.core.computer.Computer;

public interface IAPIEnvironment {
  public Computer getComputer();
}
