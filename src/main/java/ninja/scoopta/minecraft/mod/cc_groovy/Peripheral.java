/*
 * Provides a ComputerCraft peripheral of type Groovy that runs Groovy source handed over by Lua
 * code, with one shell per computer id kept across calls. On a computer's first call, it reaches
 * through private fields to the Lua machine's globals table and binds every Lua function,
 * including those in nested tables, as a shell variable so scripts can call back into Lua. Values
 * cross between Groovy and Lua through reflective handles resolved at construction for whichever
 * runtime loads, LuaJ or Cobalt. Java maps, sets and lists become Lua tables, and Lua tables
 * become sorted TreeMaps. Attaching also mounts a small Lua loader script.
 */
package ninja.scoopta.minecraft.mod.cc_groovy;

import dan200.computercraft.ComputerCraft;
import dan200.computercraft.api.filesystem.IMount;
import dan200.computercraft.api.lua.ILuaContext;
import dan200.computercraft.api.lua.LuaException;
import dan200.computercraft.api.peripheral.IComputerAccess;
import dan200.computercraft.api.peripheral.IPeripheral;
import dan200.computercraft.api.peripheral.IPeripheralProvider;
import dan200.computercraft.core.apis.IAPIEnvironment;
import dan200.computercraft.core.computer.Computer;
import dan200.computercraft.shared.computer.core.ServerComputer;

import groovy.lang.GroovyShell;
import groovy.lang.GroovySystem;
import groovy.lang.MetaClassImpl;
import groovy.lang.Script;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

final class Peripheral implements IPeripheral {
  /**
   * Gives a peripheral only for the UP side and null for every other side; each call builds a new
   * Peripheral, and with it a new, empty shell map.
   */
  static final class Provider implements IPeripheralProvider {
    public final IPeripheral getPeripheral(final World world, final BlockPos pos, final EnumFacing side) {
      if (side == EnumFacing.UP)
        return new Peripheral();
      else
        return null;
    }
  }

  public final void attach(final IComputerAccess computer) {
    // Virtual mount whose only directory is the root (empty path) and whose only other entry is
    // groovy.lua; list ignores its path and getSize always reports 0.
    computer.mount("groovy", new IMount() {
        public boolean exists(final String path) throws IOException {
          return path.equals("groovy.lua") || path.equals("");
        }

        public boolean isDirectory(final String path) throws IOException {
          return path.equals("");
        }

        public void list(final String path, final List<String> contents) throws IOException {
          contents.add("groovy.lua");
        }

        public long getSize(final String path) throws IOException {
          return 0;
        }

        public InputStream openForRead(final String path) throws IOException {
          // Any path opens a fresh stream over the same loader bytes, so each read starts at the
          // beginning.
          return new ByteArrayInputStream(loader);
        }
    });
  }

  public final String getType() {
    return "Groovy";
  }
  
  /**
   * The single entry means callMethod is only ever asked for index 0, and it ignores the method
   * index.
   */
  public final String[] getMethodNames() {
    return new String[] {
      "run"
    };
  }

  /**
   * arguments[0] must be the source text and arguments[1] the chunk name, both Strings; later
   * entries become the script's args. The result comes back as a one-element array.
   */
  public final Object[] callMethod(final IComputerAccess computer, final ILuaContext context, final int method, final Object[] arguments) throws LuaException, InterruptedException {
    final ServerComputer serverComputer = ComputerCraft.serverComputerRegistry.lookup(computer.getID());
    // If the computer doesn't exist, return without doing anything.
    // This shouldn't happen, but best to be careful.
    if (serverComputer == null) return new Object[] { };

    final IAPIEnvironment env = serverComputer.getAPIEnvironment();

    // A shell is created once per computer id and then reused, so variables set by one script stay
    // visible to later ones on the same computer.
    if (this.shells.get(computer.getID()) == null) {
      // Create a new shell
      final GroovyShell shell = new GroovyShell(Main.config);
      // Put it in our mapping 
      this.shells.put(computer.getID(), shell);

      // Grab the computer component
      final Computer comp = env.getComputer();

      // Reflection hack to reach the machine's private fields.
      // This is used to get the globals table, needed to inject variables
      try {
        // Reads the private m_machine field of the Computer, then m_globals of that machine. If
        // either name is absent, the exception lands in the catch below and the shell, already
        // stored, keeps no Lua bindings and no run or runFile.
        final java.lang.reflect.Field machineF = comp.getClass().getDeclaredField("m_machine");
        machineF.setAccessible(true);
        final Object machine = machineF.get(comp);
        final java.lang.reflect.Field _GF = machine.getClass().getDeclaredField("m_globals");
        _GF.setAccessible(true);
        final Object _G = _GF.get(machine);
        // Inject globals
        this.addVar(shell, _G, "", machine);
        // Inject a "run" method, that allows us to run new parses.
        // Logic must match "run" down below
        shell.setVariable("run", new GroovyCaller() {
            public final Object call(final String contents, final String name, final Object... args) {
              return run(shell, contents, name, args);
            }
        });
        // Reads the path through the computer's root mount rather than the host file system.
        shell.setVariable("runFile", new GroovyCaller() {
          public final Object call(final String path, final String name, final Object... args) {
            return runFile(comp, shell, path, name, args);
          }
        });
      } catch (final Exception e) {
        // Setup is not retried: later calls find the stored shell and skip this block.
        e.printStackTrace();
      }
    }

    final GroovyShell shell = this.shells.get(computer.getID());

    // Collects the extra arguments, e.g. arguments {src, "x", 1, "a"} gives args [1, "a"].
    final LinkedList<Object> args = new LinkedList<Object>();
    for (int count = 2; count < arguments.length; count++)
      args.add(arguments[count]);

    return new Object[] {
      run(shell, (String)arguments[0], (String)arguments[1], args.toArray())
    };
  }

  /**
   * Order matters: the evaluate-routing metaclass is installed after parsing, because the class
   * only exists then, and before run, so calls made while the script runs see it.
   */
  private final Object run(final GroovyShell shell, final String contents, final String name, final Object... args) {
    final Script script = shell.parse(contents, name);
    // The script sees the extra arguments as an Object array named args.
    script.setProperty("args", args);
    this.sandboxScript(shell, script);
    return script.run();
  }

  /**
   * Like run, but parses text read from the computer's mount. An IOException prints its trace and
   * yields null instead of propagating.
   */
  private final Object runFile(final Computer comp, final GroovyShell shell, final String path, final String name, final Object... args) {
    try {
      final Script script = shell.parse(new InputStreamReader(comp.getRootMount().openForRead(path)), name);
      script.setProperty("args", args);
      this.sandboxScript(shell, script);
      return script.run();
    } catch (final IOException e) {
      e.printStackTrace();
      return null;
    }
  }

  /**
   * Peripherals are equal only when they are the same instance.
   */
  public final boolean equals(final IPeripheral other) {
    return this == other;
  }

  /**
   * Each parse yields its own script class, so every script gets its own metaclass. It is set on
   * the instance and also registered globally for that class.
   */
  private final void sandboxScript(final GroovyShell shell, final Script script) {
    final MetaClassImpl meta = new MetaClassImpl(script.getClass()) {
      public final Object invokeMethod(final Object obj, final String method, final Object[] args) {
        if (method.equals("evaluate")) {
          // Route evaluate through the sandboxed runner
          return run(shell, (String) args[0], "Evaluate");
        } else
          return super.invokeMethod(obj, method, args);
      }

      protected final Object chooseMethod(final String name, final Object method, final Class[] args) {
        // Hiding evaluate from method selection ensures dispatch reaches invokeMethod's redirect
        // rather than the inherited method.
        return name.equals("evaluate") ? null : super.chooseMethod(name, method, args);
      }
    };
    meta.initialize();
    script.setMetaClass(meta);
    GroovySystem.getMetaClassRegistry().setMetaClass(script.getClass(), meta);
  }

  /**
   * Walks a Lua table and binds each function as a shell variable named parent plus key. Subtables
   * recurse with the key and an underscore added to the prefix; values of any other type are
   * skipped. An exception stops the walk, keeping the bindings made so far.
   */
  private final void addVar(final GroovyShell shell, final Object tbl, final String parent, final Object machine) {
    try {
      for (final Object key : (Object[])this.keys.invoke(tbl)) {
        // Process each variable
        final Object value = this.rawget.invoke(tbl, key);
        // Lua type names are compared, so only "function" and "table" values are acted on.
        final Object type = this.typeName.invoke(value);
        if (type.equals("function"))
          shell.setVariable(parent + this.toString.invoke(key), this.mkMethod(value, machine));
        else if (type.equals("table"))
          // Process subtables as nested names
          switch ((String)this.toString.invoke(key)) {
            // These keys are skipped so the walk does not re-enter the globals table through its
            // own self references.
            case "_G":
            case "_ENV":
              break;
            default:
              this.addVar(shell, value, parent + this.toString.invoke(key) + "_", machine);
              break;
          }
      }
    } catch (final Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Wraps a Lua function as a Caller. Groovy arguments are converted to Lua values, the function
   * is invoked in the calling convention of the loaded runtime, and its returns come back as
   * Groovy values. Any exception prints its trace and the call returns null.
   */
  private final Caller mkMethod(final Object func, final Object machine) {
    return new Caller() {
      public final LinkedList<Object> call(final Object... objects) {
        try {
          // Needed to coerce the Groovy variable objects to the Lua subtypes
          final Object[] values = (Object[]) java.lang.reflect.Array.newInstance(luaValue, objects.length);
          for (int keyI = 0; keyI < objects.length; keyI++) {
            final Object value = objects[keyI];
            // Integer is checked before Number so whole ints stay integers: 3 goes through
            // valueOf(int), while 3L or 2.5f become doubles 3.0 and 2.5.
            if (value instanceof Integer)
              values[keyI] = valueOfI.invoke(null, value);
            else if (value instanceof Number)
              values[keyI] = valueOfD.invoke(null, ((Number) value).doubleValue());
            else if (value instanceof Boolean)
              values[keyI] = valueOfZ.invoke(null, value);
            else if (value instanceof CharSequence)
              values[keyI] = valueOfS.invoke(null, value.toString());
            else if (value instanceof Map<?, ?>)
              values[keyI] = convert((Map<?, ?>)value);
            else if (value instanceof Set<?>)
              values[keyI] = convert((Set<?>)value);
            else if (value instanceof List<?>)
              values[keyI] = convert((List<?>)value);
          }

          final Object result;
          if (cobalt) {
            // Wrap the method and call it
            final Object varargs = varargsOf.invoke(null, new Object[] { values });
            // Cobalt needs the machine's LuaState, read from the private m_state field on every
            // call.
            final java.lang.reflect.Field stateF = machine.getClass().getDeclaredField("m_state");
            stateF.setAccessible(true);
            result = invoke.invoke(func, stateF.get(machine), varargs);
          } else
            result = invoke.invoke(func, new Object[] { values });
          
          // Coerce the wonky Lua objects into Groovy ones
          final LinkedList<Object> ret = new LinkedList<Object>();
          // Varargs indices start at 1 and reading stops at the first nil, so Lua returns (1, nil,
          // 2) give [1.0].
          for (int count = 1; !((boolean)isNil.invoke(result, count)); count++) {
            final Object value = arg.invoke(result, count);
            // Strings come back as Java strings, numbers as Doubles and booleans as Booleans.
            // Tables become TreeMaps and functions become nested Callers; other Lua types are
            // dropped from the list.
            if (luaString.isInstance(value))
              ret.add(toString.invoke(value));
            else if (luaNumber.isInstance(value))
              ret.add(toDouble.invoke(value));
            else if (luaBoolean.isInstance(value))
              ret.add(toBoolean.invoke(value));
            else if (luaTable.isInstance(value))
              ret.add(convert(value, machine));
            else if (luaFunction.isInstance(value))
              ret.add(mkMethod(value, machine));
          }

          return ret;
        } catch (final Exception e) {
          e.printStackTrace();
          return null;
        }
      }
    };
  }

  /**
   * Builds a Lua table from a Java map. Values are coerced as in call arguments, with nested
   * collections converted recursively. A non-null value of any other type reaches rawset
   * unconverted, where reflection rejects it and the whole conversion returns null.
   */
  private final Object convert(final Map<?, ?> map) {
    try {
      // Instantiate a Lua table
      final Object ret = this.luaTableConstructor.newInstance();
      for (final Object key : map.keySet()) {
        Object value = map.get(key);
        // Coerce into Lua subtypes
        if (value instanceof Integer)
          value = this.valueOfI.invoke(null, value);
        else if (value instanceof Float)
          value = this.valueOfD.invoke(null, value);
        else if (value instanceof Number)
          value = this.valueOfD.invoke(null, ((Number) value).doubleValue());
        else if (value instanceof Boolean)
          value = this.valueOfZ.invoke(null, value);
        else if (value instanceof CharSequence)
          value = this.valueOfS.invoke(null, value.toString());
        else if (value instanceof Map<?, ?>)
          value = convert((Map<?, ?>)value);
        else if (value instanceof Set<?>)
          value = convert((Set<?>)value);
        else if (value instanceof List<?>)
          value = convert((List<?>)value);

        // Integer, other Number and CharSequence keys become Lua scalars, and collection keys
        // become tables; every other key, Boolean included, is skipped by the continue.
        if (key instanceof Integer)
          this.rawset.invoke(ret, this.valueOfI.invoke(null, key), value);
        else if (key instanceof Number)
          this.rawset.invoke(ret, this.valueOfD.invoke(null, ((Number) key).doubleValue()), value);
        else if (key instanceof CharSequence)
          this.rawset.invoke(ret, this.valueOfS.invoke(null, key.toString()), value);
        else {
          final Object tbl;
          if (key instanceof Map<?, ?>)
            tbl = convert((Map<?, ?>)key);
          else if (key instanceof Set<?>)
            tbl = convert((Set<?>)key);
          else if (key instanceof List<?>)
            tbl = convert((List<?>)key);
          else
            continue;
          this.rawset.invoke(ret, tbl, value);
        }
      }
      return ret;
    } catch (final Exception e) {
      e.printStackTrace();
      return null;
    }
  }
  
  /**
   * Each member becomes a table key mapped to the same empty Lua string, e.g. {"a", 2} gives {a =
   * "", [2] = ""}. Unlike map keys, Booleans are kept here; members of other types are skipped.
   */
  private final Object convert(final Set<?> set) {
    try {
      final Object ret = this.luaTableConstructor.newInstance();
      final Object emptyStr = this.valueOfS.invoke(null, "");
      for (final Object key : set) {
        // Each set member becomes a table key mapped to an empty string
        if (key instanceof Integer)
          this.rawset.invoke(ret, this.valueOfI.invoke(null, key), emptyStr);
        else if (key instanceof Float)
          this.rawset.invoke(ret, this.valueOfD.invoke(null, key), emptyStr);
        else if (key instanceof Number)
          this.rawset.invoke(ret, this.valueOfD.invoke(null, ((Number) key).doubleValue()), emptyStr);
        else if (key instanceof Boolean)
          this.rawset.invoke(ret, this.valueOfZ.invoke(null, key), emptyStr);
        else if (key instanceof CharSequence)
          this.rawset.invoke(ret, this.valueOfS.invoke(null, key.toString()), emptyStr);
        else if (key instanceof Map<?, ?>)
          this.rawset.invoke(ret, convert((Map<?, ?>)key), emptyStr);
        else if (key instanceof Set<?>)
          this.rawset.invoke(ret, convert((Set<?>)key), emptyStr);
        else if (key instanceof List<?>)
          this.rawset.invoke(ret, convert((List<?>)key), emptyStr);
      }
      return ret;
    } catch (final Exception e) {
      e.printStackTrace();
      return null;
    }
  }

  /**
   * Elements go in at Lua positions counting from 1, e.g. ["a", 2.5] gives {[1] = "a", [2] = 2.5}.
   */
  private final Object convert(final List<?> list) {
    try {
      final Object ret = this.luaTableConstructor.newInstance();
      int keyI = 0;
      for (final Object value : list) {
        // The index advances before the type check, so an unmatched element such as null leaves a
        // gap: [1, null, 3] gives {[1] = 1, [3] = 3}.
        keyI++;
        if (value instanceof Integer)
          this.rawset.invoke(ret, this.valueOfI.invoke(null, keyI), this.valueOfI.invoke(null, value));
        else if (value instanceof Float)
          this.rawset.invoke(ret, this.valueOfI.invoke(null, keyI), this.valueOfD.invoke(null, value));
        else if (value instanceof Number)
          this.rawset.invoke(ret, this.valueOfI.invoke(null, keyI), this.valueOfD.invoke(null, ((Number) value).doubleValue()));
        else if (value instanceof Boolean)
          this.rawset.invoke(ret, this.valueOfI.invoke(null, keyI), this.valueOfZ.invoke(null, value));
        else if (value instanceof CharSequence)
          this.rawset.invoke(ret, this.valueOfI.invoke(null, keyI), this.valueOfS.invoke(null, value.toString()));
        else if (value instanceof Map<?, ?>)
          this.rawset.invoke(ret, this.valueOfI.invoke(null, keyI), convert((Map<?, ?>)value));
        else if (value instanceof Set<?>)
          this.rawset.invoke(ret, this.valueOfI.invoke(null, keyI), convert((Set<?>)value));
        else if (value instanceof List<?>)
          this.rawset.invoke(ret, this.valueOfI.invoke(null, keyI), convert((List<?>)value));
      }
      return ret;
    } catch (final Exception e) {
      e.printStackTrace();
      return null;
    }
  }

  private final TreeMap<Object, Object> convert(final Object tbl, final Object machine) {
    try {
      // Keys of the same class compare naturally; mixed classes are ordered by class name, so
      // Boolean keys sort before Double before String.
      final TreeMap<Object, Object> ret = new TreeMap<Object, Object>((final Object a, final Object b) -> a.getClass() == b.getClass() ? ((Comparable) a).compareTo(b) : a.getClass().getName().compareTo(b.getClass().getName()));
      for (final Object key : (Object[]) this.keys.invoke(tbl)) {
        Object value = rawget.invoke(tbl, key);
        // Values of Lua types not listed here stay as the raw Lua objects.
        if (this.luaNumber.isInstance(value))
          value = this.toDouble.invoke(value);
        else if (this.luaBoolean.isInstance(value))
          value = this.toBoolean.invoke(value);
        else if (this.luaString.isInstance(value))
          value = this.toString.invoke(value);
        else if (this.luaTable.isInstance(value))
          value = convert(value, machine);
        else if (this.luaFunction.isInstance(value))
          value = mkMethod(value, machine);

        // Only number, boolean and string keys are kept, with numbers as Doubles so 1 and 1.0
        // share a slot; table and function keys are dropped.
        if (this.luaNumber.isInstance(key))
          ret.put(this.toDouble.invoke(key), value);
        else if (this.luaBoolean.isInstance(key))
          ret.put(this.toBoolean.invoke(key), value);
        else if (this.luaString.isInstance(key))
          ret.put(this.toString.invoke(key), value);
      }
      return ret;
    } catch (final Exception e) {
      e.printStackTrace();
      return null;
    }
  }
  // Store shells per computer so variables persist
  private final TreeMap<Integer, GroovyShell> shells = new TreeMap<Integer, GroovyShell>();
  // The required Lua script to run this within
  private static final byte[] loader = "local args = {...};local file = fs.open(args[1], 'r');local data = file.readAll();file.close();peripheral.find('Groovy').run(data, args[1], table.unpack(args, 2));".getBytes();

  // Methods to call
  private Method keys, rawget, typeName, toString, invoke, valueOfI, valueOfD, valueOfZ, valueOfS, isNil, arg, toDouble, rawset, toBoolean, varargsOf;
  /**
   * Resolved by name in the initializer below, so neither Lua runtime is needed at compile time;
   * luaState and valueFactory are set only when Cobalt is found.
   */
  private Class<?> luaValue, luaValueArr, luaTable, luaFunction, varargs, luaString, luaNumber, luaBoolean, luaState, valueFactory;
  private Constructor<?> luaTableConstructor;
  /**
   * Selects both the method spellings looked up below and the calling convention used in mkMethod.
   */
  private boolean cobalt = false;

  {
    // LuaJ is tried first and Cobalt second. If neither loads, the class fields stay null and the
    // first lookup below throws NullPointerException, which that catch does not handle.
    final String luaj = "org.luaj.vm2.";
    final String cobalt = "org.squiddev.cobalt.";
    // Try Luaj as default
    try {
      this.luaValue = Class.forName(luaj + "LuaValue");
      // "[L...;" is the JVM name of the LuaValue array class, used as the parameter type for
      // invoke and varargsOf.
      this.luaValueArr = Class.forName("[L" + luaj + "LuaValue;");
      this.luaTable = Class.forName(luaj + "LuaTable");
      this.luaFunction = Class.forName(luaj + "LuaFunction");
      this.varargs = Class.forName(luaj + "Varargs");
      this.luaString = Class.forName(luaj + "LuaString");
      this.luaNumber = Class.forName(luaj + "LuaNumber");
      this.luaBoolean = Class.forName(luaj + "LuaBoolean");
    } catch (final ClassNotFoundException e) {
      // If that fails, try using Cobalt
      try {
        this.luaValue = Class.forName(cobalt + "LuaValue");
        this.luaValueArr = Class.forName("[L" + cobalt + "LuaValue;");
        this.luaTable = Class.forName(cobalt + "LuaTable");
        this.luaFunction = Class.forName(cobalt + "function.LuaFunction");
        this.varargs = Class.forName(cobalt + "Varargs");
        this.luaString = Class.forName(cobalt + "LuaString");
        this.luaNumber = Class.forName(cobalt + "LuaNumber");
        this.luaBoolean = Class.forName(cobalt + "LuaBoolean");
        this.luaState = Class.forName(cobalt + "LuaState");
        this.valueFactory = Class.forName(cobalt + "ValueFactory");
        this.cobalt = true;
      } catch (final ClassNotFoundException e2) {
        e2.printStackTrace();
      }
    }
    try {
      // Populate all the methods mapping to which they are
      this.keys = this.luaTable.getMethod("keys");
      this.rawget = this.luaTable.getMethod("rawget", this.luaValue);
      // The two runtimes spell several methods differently, camelCase in Cobalt and lowercase in
      // LuaJ, so each such lookup branches on the flag.
      if (this.cobalt)
        this.typeName = this.luaValue.getMethod("typeName");
      else
        this.typeName = this.luaValue.getMethod("typename");
      this.toString = this.varargs.getMethod("toString");
      // Cobalt's invoke takes a LuaState and a Varargs, while LuaJ's takes a LuaValue array;
      // mkMethod builds its arguments to match.
      if (this.cobalt)
        this.invoke = this.luaFunction.getMethod("invoke", this.luaState, this.varargs);
      else
        this.invoke = this.luaValue.getMethod("invoke", this.luaValueArr);
      if (this.cobalt) {
        // Static factories, invoked with a null receiver; in Cobalt they sit on ValueFactory, in
        // LuaJ on LuaValue itself.
        this.valueOfI = this.valueFactory.getMethod("valueOf", int.class);
        this.valueOfD = this.valueFactory.getMethod("valueOf", double.class);
        this.valueOfZ = this.valueFactory.getMethod("valueOf", boolean.class);
        this.valueOfS = this.valueFactory.getMethod("valueOf", String.class);
      } else {
        this.valueOfI = this.luaValue.getMethod("valueOf", int.class);
        this.valueOfD = this.luaValue.getMethod("valueOf", double.class);
        this.valueOfZ = this.luaValue.getMethod("valueOf", boolean.class);
        this.valueOfS = this.luaValue.getMethod("valueOf", String.class);
      }
      if (this.cobalt)
        this.isNil = this.varargs.getMethod("isNil", int.class);
      else
        this.isNil = this.varargs.getMethod("isnil", int.class);
      this.arg = this.varargs.getMethod("arg", int.class);
      if (this.cobalt)
        this.toDouble = this.luaValue.getMethod("toDouble");
      else
        this.toDouble = this.luaValue.getMethod("todouble");
      // The no-argument constructor gives the empty tables that the convert methods fill.
      this.luaTableConstructor = this.luaTable.getConstructor();
      this.rawset = this.luaTable.getMethod("rawset", this.luaValue, this.luaValue);
      if (this.cobalt)
        this.toBoolean = this.luaValue.getMethod("toBoolean");
      else
        this.toBoolean = this.luaValue.getMethod("toboolean");
      // Only the Cobalt call path uses varargsOf, so it stays null under LuaJ.
      if (this.cobalt)
        this.varargsOf = this.valueFactory.getMethod("varargsOf", this.luaValueArr);
    } catch (final NoSuchMethodException e) {
      e.printStackTrace();
    }
  }
}
