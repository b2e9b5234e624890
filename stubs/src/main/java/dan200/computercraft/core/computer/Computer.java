// Stand-in for ComputerCraft's computer: its folder on disk, its mounts, its one peripheral and its Lua machine.
package dan200.computercraft.core.computer;

import dan200.computercraft.api.filesystem.IMount;
import dan200.computercraft.api.peripheral.IComputerAccess;
import dan200.computercraft.api.peripheral.IPeripheral;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.luaj.vm2.LuaError;
import org.luaj.vm2.LuaValue;

public final class Computer implements IComputerAccess {
  private final int id;
  private final IMount rootMount;
  private final Map<String, IMount> mounts = new HashMap<String, IMount>();
  private final LuaJLuaMachine m_machine = new LuaJLuaMachine(this);
  IPeripheral peripheral;

  public Computer(final int id, final File folder) {
    this.id = id;
    this.rootMount = new IMount() {
        public boolean exists(final String path) {
          return new File(folder, path).exists();
        }

        public boolean isDirectory(final String path) {
          return new File(folder, path).isDirectory();
        }

        public InputStream openForRead(final String path) throws IOException {
          return new FileInputStream(new File(folder, path));
        }
    };
  }

  public final int getID() {
    return this.id;
  }

  public final IMount getRootMount() {
    return this.rootMount;
  }

  public final void mount(final String desiredLocation, final IMount mount) {
    this.mounts.put(desiredLocation, mount);
  }

  public final void attach(final IPeripheral peripheral) {
    // Holds one peripheral, so a second attach replaces it, where ComputerCraft keeps one per
    // side.
    this.peripheral = peripheral;
    peripheral.attach(this);
  }

  // A path whose first part names a mount reads from that mount, any other from the folder; null when there is no such file
  final InputStream open(final String path) throws IOException {
    final String[] parts = path.split("/", 2);
    final IMount mount = parts.length == 2 ? this.mounts.get(parts[0]) : null;
    final IMount from = mount == null ? this.rootMount : mount;
    final String local = mount == null ? path : parts[1];
    return from.exists(local) && !from.isDirectory(local) ? from.openForRead(local) : null;
  }

  // Runs a program as a Lua chunk with its arguments, as ComputerCraft's shell does
  public final void run(final String program, final String... args) throws IOException {
    try (final InputStream in = this.open(program)) {
      if (in == null)
        throw new LuaError("No such program");
      final LuaValue[] values = new LuaValue[args.length];
      for (int count = 0; count < args.length; count++)
        values[count] = LuaValue.valueOf(args[count]);
      this.m_machine.m_globals.load(in, program, "t", this.m_machine.m_globals).invoke(values);
    }
  }
}
