// Stand-in for ComputerCraft's registry of server computers, by id.
package dan200.computercraft.shared.computer.core;

import java.util.HashMap;
import java.util.Map;

public final class ServerComputerRegistry {
  private final Map<Integer, ServerComputer> computers = new HashMap<Integer, ServerComputer>();

  public final void add(final int id, final ServerComputer computer) {
    this.computers.put(id, computer);
  }

  public final ServerComputer lookup(final int id) {
    return this.computers.get(id);
  }
}
