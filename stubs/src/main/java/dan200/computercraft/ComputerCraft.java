// Stand-in for ComputerCraft's mod class: its registry of server computers.
package dan200.computercraft;

import dan200.computercraft.shared.computer.core.ServerComputerRegistry;

public final class ComputerCraft {
  public static final ServerComputerRegistry serverComputerRegistry = new ServerComputerRegistry();
}
