// Stand-in for ComputerCraft's API: keeps the peripheral providers and asks them in turn.
package dan200.computercraft.api;

import dan200.computercraft.api.peripheral.IPeripheral;
import dan200.computercraft.api.peripheral.IPeripheralProvider;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

public final class ComputerCraftAPI {
  private static final List<IPeripheralProvider> providers = new ArrayList<IPeripheralProvider>();

  public static final void registerPeripheralProvider(final IPeripheralProvider provider) {
    providers.add(provider);
  }

  public static final IPeripheral getPeripheral(final World world, final BlockPos pos, final EnumFacing side) {
    for (final IPeripheralProvider provider : providers) {
      // ComputerCraft skips a provider that throws; here the exception reaches the caller.
      final IPeripheral peripheral = provider.getPeripheral(world, pos, side);
      if (peripheral != null)
        return peripheral;
    }
    return null;
  }
}
