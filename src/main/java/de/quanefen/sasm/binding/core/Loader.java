package de.quanefen.sasm.binding.core;

import de.quanefen.sasm.binding.IModule;
import de.quanefen.sasm.binding.IPlugin;

/**
 * Provides access to the core modules.
 */
public class Loader implements IPlugin {

    // *****************************
    // METHODS
    // *****************************

    /**
     * Returns the module with the given name if it is contained by this loader.  If the name is unknown {@code null}
     * is returned.
     *
     * @param name The name of the contained module to return.
     *
     * @return the requested module if it is contained by this loader,
     * or {@code null} if it can't be found.
     */
    @Override
    public IModule getModule(String name) {
        // The keys must match each module's getName, since a module returned under another name
        // would be registered twice or not at all. A null name makes the switch on a String throw
        // a NullPointerException.
        switch (name) {
            case "assert":
                return new Assert();
            case "bool":
                return new Bool();
            case "debug":
                return new Debug();
            case "io":
                return new IO();
            case Lang.MODULE_NAME:
                return new Lang();
            case "list":
                return new Lst();
            case "math":
                return new Math();
            case "stack":
                return new Stack();
            case "str":
                return new Str();
            case "type":
                return new Type();
            default:
                // An unknown name gives null and not an exception, so callers need to check for
                // null.
                return null;
        }
    }

    /**
     * Returns this loader's contained modules.
     *
     * @return the modules contained in this plugin.
     */
    @Override
    public IModule[] getModules() {
        // Fresh instances are built on every call. Keep this list in step with getModuleNames and
        // with the getModule switch.
        return new IModule[]{
                new Assert(),
                new Bool(),
                new Debug(),
                new IO(),
                new Lang(),
                new Lst(),
                new Math(),
                new Stack(),
                new Str(),
                new Type()
        };
    }

    /**
     * Returns the names of this loader's contained modules.
     *
     * @return the names of this loader's contained modules.
     */
    @Override
    public String[] getModuleNames() {
        // Keep this in the same order as getModules, since a caller that pairs the two arrays by
        // index depends on that order.
        return new String[]{
                "assert",
                "bool",
                "debug",
                "io",
                Lang.MODULE_NAME,
                "list",
                "math",
                "stack",
                "str",
                "type"
        };
    }
}
