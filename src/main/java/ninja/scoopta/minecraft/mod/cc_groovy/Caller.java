/*
 * Callback that takes any number of arguments and returns its results as an ordered list.
 */
package ninja.scoopta.minecraft.mod.cc_groovy;

import java.util.LinkedList;

@FunctionalInterface
interface Caller {
  public LinkedList<Object> call(Object... obj);
}
