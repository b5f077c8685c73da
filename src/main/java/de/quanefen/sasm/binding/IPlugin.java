package de.quanefen.sasm.binding;

/**
 * An SASM plugin.
 */
public interface IPlugin {
    /**
     * Returns a collection of all contained modules.
     *
     * @return All contained modules.
     */
    IModule[] getModules();

    /**
     * Returns the module with the specified name.
     *
     * @param name The name of the module.
     * @return Either the module or {@code null}
     * if no module of that name is available.
     */
    IModule getModule(String name);

    /**
     * Returns the names of all contained modules.
     *
     * @return Names of all contained modules.
     */
    String[] getModuleNames();
}
