// Stand-in for ComputerCraft's server side of a computer.
package dan200.computercraft.shared.computer.core;

import dan200.computercraft.core.apis.IAPIEnvironment;
import dan200.computercraft.core.computer.Computer;

public final class ServerComputer {
  private final Computer computer;

  /**
   * ComputerCraft's constructor also takes world, label, size.
   */
  public ServerComputer(final Computer computer) {
    this.computer = computer;
  }

  public final IAPIEnvironment getAPIEnvironment() {
    return () -> this.computer;
  }
}
