/*
 * Callback that runs source text under a chunk name with extra arguments and returns the result.
 */
package ninja.scoopta.minecraft.mod.cc_groovy;

@FunctionalInterface
public interface GroovyCaller {
  public Object call(String contents, String name, Object... args);
}
