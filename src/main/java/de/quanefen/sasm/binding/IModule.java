package de.quanefen.sasm.binding;

/**
 * Unit of one or more {@link IBinding}s.
 */
public interface IModule {
    /**
     * Returns a collection of all contained bindings.
     *
     * @return This modules bindings.
     */
    IBinding[] createBindings();

    /**
     * Returns the name of this module.
     *
     * @return Name of this module.
     */
    String getName();
}
