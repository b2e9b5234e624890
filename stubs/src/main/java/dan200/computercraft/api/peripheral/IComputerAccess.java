// Stand-in for ComputerCraft's view of a computer, handed to its peripherals.
package dan200.computercraft.api.peripheral;

import dan200.computercraft.api.filesystem.IMount;

public interface IComputerAccess {
  public void mount(String desiredLocation, IMount mount);

  public int getID();
}
