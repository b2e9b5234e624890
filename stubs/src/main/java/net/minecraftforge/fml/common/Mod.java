// Stand-in for Forge's @Mod annotation: the attributes that CC Groovy's Main sets.
package net.minecraftforge.fml.common;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Mod {
  String modid();
  /**
   * Unlike Forge's, these attributes have no defaults.
   */
  String name();
  String version();
  String dependencies();
  String acceptableRemoteVersions();
  String acceptedMinecraftVersions();

  @Retention(RetentionPolicy.RUNTIME)
  @Target(ElementType.METHOD)
  @interface EventHandler {
  }
}
