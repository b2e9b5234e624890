// Stand-in for the game: loads the mod named on the command line as Forge does, places computer 0 (its folder is the
// current folder) on top of a block, then, like ComputerCraft's shell, runs each line of standard input as a program
// path and its arguments.
package net.minecraft.server;

import dan200.computercraft.ComputerCraft;
import dan200.computercraft.api.ComputerCraftAPI;
import dan200.computercraft.core.computer.Computer;
import dan200.computercraft.shared.computer.core.ServerComputer;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Scanner;

import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.event.FMLLoadCompleteEvent;

import org.luaj.vm2.LuaError;

public final class MinecraftServer {
  public static final void main(final String[] args) throws Exception {
    final Class<?> modClass = Class.forName(args[0]);
    final Object mod = modClass.newInstance();
    for (final Method method : modClass.getMethods())
      if (method.isAnnotationPresent(Mod.EventHandler.class) && Arrays.equals(method.getParameterTypes(), new Class<?>[] { FMLLoadCompleteEvent.class }))
        method.invoke(mod, new FMLLoadCompleteEvent());

    final Computer computer = new Computer(0, new File("."));
    ComputerCraft.serverComputerRegistry.add(0, new ServerComputer(computer));
    computer.attach(ComputerCraftAPI.getPeripheral(new World(), new BlockPos(), EnumFacing.UP));

    final Scanner input = new Scanner(System.in);
    while (input.hasNextLine()) {
      // Splits on whitespace only, so unlike the shell, a quoted argument containing spaces
      // becomes several words.
      final String[] words = input.nextLine().trim().split("\\s+");
      if (words[0].isEmpty())
        continue;
      try {
        computer.run(words[0], Arrays.copyOfRange(words, 1, words.length));
      } catch (final LuaError e) {
        System.out.println(e.getMessage());
      }
    }
  }
}
