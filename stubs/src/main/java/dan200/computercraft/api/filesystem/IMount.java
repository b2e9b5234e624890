// Stand-in for ComputerCraft's read-only mount.
package dan200.computercraft.api.filesystem;

import java.io.IOException;
import java.io.InputStream;

/**
 * ComputerCraft's IMount also lists directories and gives file sizes; this stub has only these
 * three queries.
 */
public interface IMount {
  public boolean exists(String path) throws IOException;

  public boolean isDirectory(String path) throws IOException;

  public InputStream openForRead(String path) throws IOException;
}
