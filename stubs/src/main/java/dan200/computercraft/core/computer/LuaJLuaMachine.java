// Stand-in for ComputerCraft's LuaJ machine: LuaJ's standard globals less what ComputerCraft takes out,
// plus the fs and peripheral APIs that groovy.lua calls.
package dan200.computercraft.core.computer;

import dan200.computercraft.api.peripheral.IPeripheral;

import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

import org.luaj.vm2.Globals;
import org.luaj.vm2.LuaError;
import org.luaj.vm2.LuaTable;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.Varargs;
import org.luaj.vm2.lib.OneArgFunction;
import org.luaj.vm2.lib.VarArgFunction;
import org.luaj.vm2.lib.ZeroArgFunction;
import org.luaj.vm2.lib.jse.CoerceJavaToLua;
import org.luaj.vm2.lib.jse.JsePlatform;

final class LuaJLuaMachine {
  final Globals m_globals = JsePlatform.standardGlobals();

  LuaJLuaMachine(final Computer computer) {
    for (final String name : new String[] { "package", "io", "os", "debug", "luajava", "require", "dofile", "loadfile" })
      this.m_globals.set(name, LuaValue.NIL);

    final LuaTable fs = new LuaTable();
    // ComputerCraft's fs.open requires a mode and can write; here a second argument is ignored and
    // files open only for reading.
    fs.set("open", new OneArgFunction() {
        public final LuaValue call(final LuaValue path) {
          final InputStream in;
          try {
            in = computer.open(path.checkjstring());
          } catch (final IOException e) {
            throw new LuaError(e.getMessage());
          }
          if (in == null)
            return LuaValue.NIL;
          final Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
          final LuaTable handle = new LuaTable();
          handle.set("readAll", new ZeroArgFunction() {
              public final LuaValue call() {
                return LuaValue.valueOf(scanner.hasNext() ? scanner.next() : "");
              }
          });
          handle.set("close", new ZeroArgFunction() {
              public final LuaValue call() {
                scanner.close();
                return LuaValue.NONE;
              }
          });
          return handle;
        }
    });
    this.m_globals.set("fs", fs);

    final LuaTable peripheral = new LuaTable();
    // ComputerCraft's find checks every side, takes a filter and may return several; this checks
    // only the one attached peripheral.
    peripheral.set("find", new OneArgFunction() {
        public final LuaValue call(final LuaValue type) {
          final IPeripheral attached = computer.peripheral;
          if (attached == null || !attached.getType().equals(type.checkjstring()))
            return LuaValue.NIL;
          final LuaTable methods = new LuaTable();
          final String[] names = attached.getMethodNames();
          for (int count = 0; count < names.length; count++) {
            final int method = count;
            methods.set(names[method], new VarArgFunction() {
                public final Varargs invoke(final Varargs args) {
                  final Object[] arguments = new Object[args.narg()];
                  for (int index = 0; index < arguments.length; index++) {
                    final LuaValue value = args.arg(index + 1);
                    // Other types, tables included, stay null; ComputerCraft converts a table to a
                    // Java map.
                    if (value.type() == LuaValue.TNUMBER)
                      arguments[index] = value.todouble();
                    else if (value.type() == LuaValue.TSTRING)
                      arguments[index] = value.tojstring();
                    else if (value.type() == LuaValue.TBOOLEAN)
                      arguments[index] = value.toboolean();
                  }
                  try {
                    final Object[] results = attached.callMethod(computer, null, method, arguments);
                    final LuaValue[] values = new LuaValue[results.length];
                    for (int index = 0; index < results.length; index++)
                      values[index] = CoerceJavaToLua.coerce(results[index]);
                    return LuaValue.varargsOf(values);
                  } catch (final Exception e) {
                    throw new LuaError(e.getMessage());
                  }
                }
            });
          }
          return methods;
        }
    });
    this.m_globals.set("peripheral", peripheral);
  }
}
