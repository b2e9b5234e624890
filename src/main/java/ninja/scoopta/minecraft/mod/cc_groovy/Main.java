/*
 * Once mod loading finishes, this restricts Groovy's runtime dispatch and compiler settings, then
 * registers the peripheral provider. It replaces the process-wide metaclasses for Class, Script
 * and String with restricted subclasses. It also builds an import whitelist and a default import,
 * and adds both customizers to the static config that every peripheral shell is built from. The
 * provider is registered last, so shells reached through it see the finished config.
 */
package ninja.scoopta.minecraft.mod.cc_groovy;

import dan200.computercraft.api.ComputerCraftAPI;

import groovy.lang.GroovySystem;
import groovy.lang.MetaClassImpl;
import groovy.lang.MetaClassRegistry;
import groovy.lang.MissingPropertyException;
import groovy.lang.Script;

import java.util.LinkedList;

import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.event.FMLLoadCompleteEvent;

import org.codehaus.groovy.control.CompilerConfiguration;
import org.codehaus.groovy.control.customizers.ImportCustomizer;
import org.codehaus.groovy.control.customizers.SecureASTCustomizer;
import org.codehaus.groovy.reflection.CachedMethod;

@Mod(modid = "ccgroovy", name = "CC Groovy", version = "1.0", dependencies = "required-after:computercraft", acceptableRemoteVersions = "*", acceptedMinecraftVersions = "[1.12.2]")
public final class Main {
  /**
   * Shared by all shells and empty until load adds the whitelist and import customizers.
   */
  static final CompilerConfiguration config = new CompilerConfiguration();

  @Mod.EventHandler
  public final void load(FMLLoadCompleteEvent event) {
    final LinkedList<String> allowedImports = new LinkedList<String>();
    final SecureASTCustomizer sec = new SecureASTCustomizer();
    final ImportCustomizer imports = new ImportCustomizer();
    final MetaClassRegistry metaRegistry = GroovySystem.getMetaClassRegistry();
    // When chooseMethod returns null for the name evaluate, dispatch has no candidate method, so
    // Script.evaluate cannot be reached through this metaclass; every other name uses the normal
    // selection.
    final MetaClassImpl scriptMeta = new MetaClassImpl(metaRegistry, Script.class) {
        protected final Object chooseMethod(final String name, final Object method, final Class[] args) {
          switch (name) {
            case "evaluate":
              return null;
            default:
              return super.chooseMethod(name, method, args);
          }
        } 
    };
    // Builds the method index; a MetaClassImpl must be initialized before it serves calls.
    scriptMeta.initialize();
    final MetaClassImpl stringMeta = new MetaClassImpl(metaRegistry, String.class) {
        protected final Object chooseMethod(final String name, final Object method, final Class[] args) {
          switch (name) {
            case "execute":
              return null;
            default:
              return super.chooseMethod(name, method, args);
          }
        } 
    };
    stringMeta.initialize();
    // For Class receivers, any selection that resolves to a CachedMethod is discarded, and every
    // property read throws MissingPropertyException whatever the name.
    final MetaClassImpl classMeta = new MetaClassImpl(metaRegistry, Class.class) {
        protected final Object chooseMethod(final String name, final Object method, final Class[] args) {
          final Object chosen = super.chooseMethod(name, method, args);
          return chosen instanceof CachedMethod ? null : chosen;
        }

        public final Object getProperty(final Class sender, final Object object, final String name, final boolean useSuper, final boolean fromInsideClass) {
          throw new MissingPropertyException(name, Class.class);
        }
    };
    classMeta.initialize();
    // The registry is global to the Groovy runtime, so these replacements affect all Groovy code
    // in the process, not only peripheral scripts.
    metaRegistry.setMetaClass(Class.class, classMeta);
    metaRegistry.setMetaClass(Script.class, scriptMeta);
    metaRegistry.setMetaClass(String.class, stringMeta);
    allowedImports.add(Object.class.getName());
    allowedImports.add(Math.class.getName());
    allowedImports.add(String.class.getName());
    allowedImports.add(groovy.transform.Field.class.getName());
    allowedImports.add(groovy.lang.Closure.class.getName());
    // With indirect checks on, the whitelist applies to classes the code refers to, not only to
    // explicit import statements.
    sec.setIndirectImportCheckEnabled(true);
    sec.setImportsWhitelist(allowedImports);
    // An implicit import lets scripts write @Field without importing it; its class is in the
    // whitelist, so the two customizers agree.
    imports.addImport("Field", groovy.transform.Field.class.getName());
    config.addCompilationCustomizers(sec, imports);
    ComputerCraftAPI.registerPeripheralProvider(new Peripheral.Provider());
  }
}
