/*
 * Tests the Groovy peripheral end to end against the stub ComputerCraft classes. The mod loads
 * once; before each test the peripheral comes from the provider for the top side and is attached
 * to computer 0, whose folder is a fresh temporary directory and which is registered under id 0.
 * The run helper calls method 0 with a script, the name "test" and extra values, and returns the
 * first result.
 */
package ninja.scoopta.minecraft.mod.cc_groovy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import dan200.computercraft.ComputerCraft;
import dan200.computercraft.api.ComputerCraftAPI;
import dan200.computercraft.api.filesystem.IMount;
import dan200.computercraft.api.peripheral.IComputerAccess;
import dan200.computercraft.api.peripheral.IPeripheral;
import dan200.computercraft.core.computer.Computer;
import dan200.computercraft.shared.computer.core.ServerComputer;

import groovy.lang.MissingMethodException;
import groovy.lang.MissingPropertyException;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.Scanner;

import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.event.FMLLoadCompleteEvent;

import org.codehaus.groovy.control.MultipleCompilationErrorsException;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.luaj.vm2.LuaError;

public final class PeripheralTest {
  /**
   * A fresh folder per test keeps files written by one test out of the next, since each Computer
   * reads its scripts from this folder.
   */
  @Rule
  public final TemporaryFolder folder = new TemporaryFolder();
  private IPeripheral peripheral;
  private Computer computer;

  @BeforeClass
  public static final void loadMod() {
    new Main().load(new FMLLoadCompleteEvent());
  }

  @Before
  public final void placeComputer() {
    this.peripheral = ComputerCraftAPI.getPeripheral(new World(), new BlockPos(), EnumFacing.UP);
    this.computer = this.place(0);
  }

  private final Computer place(final int id) {
    final Computer computer = new Computer(id, this.folder.getRoot());
    ComputerCraft.serverComputerRegistry.add(id, new ServerComputer(computer));
    computer.attach(this.peripheral);
    return computer;
  }

  private final Object run(final Computer computer, final String script, final Object... args) throws Exception {
    // The layout is script, name, then extras: run(c, "x", 1.0) sends ["x", "test", 1.0], the same
    // order the launcher uses.
    final Object[] arguments = new Object[args.length + 2];
    arguments[0] = script;
    arguments[1] = "test";
    System.arraycopy(args, 0, arguments, 2, args.length);
    // Indexing [0] needs at least one result, so the check on computer 2 calls callMethod
    // directly.
    return this.peripheral.callMethod(computer, null, 0, arguments)[0];
  }

  private final void write(final String name, final String text) throws Exception {
    Files.write(new File(this.folder.getRoot(), name).toPath(), text.getBytes(StandardCharsets.UTF_8));
  }

  @Test
  public final void providerGivesGroovyPeripheralOnTopOnly() {
    assertEquals("Groovy", this.peripheral.getType());
    assertArrayEquals(new String[] { "run" }, this.peripheral.getMethodNames());
    // Other sides give null, so the peripheral is offered only from above.
    assertNull(ComputerCraftAPI.getPeripheral(new World(), new BlockPos(), EnumFacing.NORTH));
  }

  @Test
  public final void attachMountsLauncher() throws Exception {
    final IMount[] mounted = new IMount[1];
    this.peripheral.attach(new IComputerAccess() {
        public void mount(final String desiredLocation, final IMount mount) {
          assertEquals("groovy", desiredLocation);
          mounted[0] = mount;
        }

        public int getID() {
          return 0;
        }
    });
    assertTrue(mounted[0].exists("groovy.lua"));
    assertTrue(mounted[0].isDirectory(""));
    final String launcher = new Scanner(mounted[0].openForRead("groovy.lua"), "UTF-8").useDelimiter("\\A").next();
    assertTrue(launcher.contains("peripheral.find('Groovy').run(data, args[1], table.unpack(args, 2))"));
  }

  @Test
  public final void launcherRunsFileWithArgs() throws Exception {
    this.write("seen.groovy", "got = args.toList()");
    // The launcher path resolves through the mount added when the peripheral was attached.
    this.computer.run("groovy/groovy.lua", "seen.groovy", "a", "b");
    assertEquals(Arrays.asList("a", "b"), this.run(this.computer, "got"));
    // A missing script file ends the Lua run with an error.
    assertThrows(LuaError.class, () -> this.computer.run("groovy/groovy.lua", "nothere.groovy"));
  }

  @Test
  public final void runKeepsVariablesPerComputer() throws Exception {
    assertEquals(Arrays.asList("x", 2.0), this.run(this.computer, "kept = 1; args.toList()", "x", 2.0));
    assertEquals(1, this.run(this.computer, "kept"));
    final Computer other = this.place(1);
    // Variables live per computer: computer 1 has a fresh binding, so kept is missing there.
    assertThrows(MissingPropertyException.class, () -> this.run(other, "kept"));
    // A computer 2 that was neither registered nor attached gets an empty result array instead of
    // an error.
    assertEquals(0, this.peripheral.callMethod(new Computer(2, this.folder.getRoot()), null, 0, new Object[] { "1", "test" }).length);
  }

  @Test
  public final void luaFunctionsConvertBothWays() throws Exception {
    // Lua globals appear under names such as string_upper, each call returns a list of results,
    // and numbers come back as doubles: select.call(1, [k: 1], ['s'] as Set) gives [{k=1.0},
    // {s=""}], the set coming back with each element mapped to an empty string.
    assertEquals(Arrays.asList(Arrays.asList("5"), Arrays.asList("AB"), Arrays.asList("a,b,c"),
        Arrays.asList(Collections.singletonMap("k", 1.0), Collections.singletonMap("s", "")), Arrays.asList(2.0)),
        this.run(this.computer, "[tostring.call(5), string_upper.call('ab'), table_concat.call(['a', 'b', 'c'], ','),"
        + " select.call(1, [k: 1], ['s'] as Set), load.call('return 2')[0].call()]"));
    // Longs, floats and GStrings convert too: tostring.call(2L) gives "2", and the table {1, x =
    // 2} returns as a map printed [1.0:1.0, x:2.0].
    assertEquals(Arrays.asList(Arrays.asList("1.5"), Arrays.asList("2"), Arrays.asList("A1"), Arrays.asList("1.5,b,2.5"),
        Arrays.asList(Collections.singletonMap("k", 1.5), Collections.singletonMap(2.5, ""),
        Collections.singletonMap("g", 1.0), Collections.singletonMap(0.5, 2.0)), Arrays.asList("[1.0:1.0, x:2.0]")),
        this.run(this.computer, "[tostring.call(1.5), tostring.call(2L), string_upper.call(\"a${1}\"), table_concat.call([1.5, \"${'b'}\", 2.5f], ','),"
        + " select.call(1, [k: 1.5], [2.5] as Set, [(\"${'g'}\"): 1], [0.5: 2]), load.call('return {1, x = 2}')[0].call()*.toString()]"));
  }

  @Test
  public final void runAndRunFileFromScript() throws Exception {
    this.write("f.groovy", "v + args.toList()");
    // The inner run sees v from the outer script, so nested runs share the computer's variables; a
    // missing file makes runFile give null.
    assertEquals(Arrays.asList("in[x]", "in[y]", null), this.run(this.computer,
        "v = 'in'; [run.call('v + args.toList()', 'inner', 'x'), runFile.call('f.groovy', 'f', 'y'), runFile.call('nothere.groovy', 'n')]"));
  }

  @Test
  public final void scriptsAreSandboxed() throws Exception {
    assertThrows(MultipleCompilationErrorsException.class, () -> this.run(this.computer, "import java.io.File; 1"));
    assertThrows(MissingMethodException.class, () -> this.run(this.computer, "'ls'.execute()"));
    assertEquals(2, this.run(this.computer, "evaluate('1 + 1')"));
    // Code passed to evaluate is held to the same restrictions, even when called from a closure.
    assertThrows(MultipleCompilationErrorsException.class, () -> this.run(this.computer, "evaluate('import java.io.File; 1')"));
    assertEquals(1, this.run(this.computer, "@Field x = 1; def f() { x }; f()"));
    assertThrows(MultipleCompilationErrorsException.class, () -> this.run(this.computer, "def g = { evaluate('import java.io.File; 1') }; g()"));
    // Reaching evaluate through a method pointer fails as a missing method.
    assertThrows(MissingMethodException.class, () -> this.run(this.computer, "def e = this.&evaluate; e('import java.io.File; 1')"));
    assertThrows(MissingMethodException.class, () -> this.run(this.computer, "''.getClass().forName('java.lang.String')"));
    assertThrows(MissingPropertyException.class, () -> this.run(this.computer, "this.class.classLoader"));
    assertEquals(true, this.run(this.computer, "'s' in String"));
  }
}
