package de.quanefen.sasm;

import de.quanefen.sasm.indexer.Indexer;
import de.quanefen.sasm.interpreter.Interpreter;
import de.quanefen.sasm.loader.ModuleLoader;
import de.quanefen.sasm.loader.PluginLoader;
import de.quanefen.sasm.parser.Parser;

/**
 * Aggregation of all instances which can be referenced
 * within every file and plugin.
 */
public class Context {
    /**
     * Compile-time definitions.
     */
    public final Definitions definitions;

    /**
     * Global index of all symbols in the current project.
     */
    public final Indexer indexer;

    /**
     * Current interpreter instance.
     */
    public final Interpreter interpreter;

    /**
     * Instances of all static modules.
     */
    public final ModuleLoader moduleLoader;

    /**
     * Interface for loading and parsing .sasm files.
     */
    public final Parser parser;

    /**
     * Instances of all plugins used.
     */
    public final PluginLoader pluginLoader;

    /**
     * Creates a new Engine context.
     *
     * @param definitions Compile time definitions.
     * @param indexer Global symbol index.
     * @param interpreter Current interpreter instance.
     * @param moduleLoader Instances of all static modules.
     * @param parser Interface for .sasm file parsing.
     * @param pluginLoader Instances of all plugins used.
     */
    public Context(Definitions definitions, Indexer indexer,
                   Interpreter interpreter, ModuleLoader moduleLoader,
                   Parser parser, PluginLoader pluginLoader) {
        // References are stored exactly as passed and every field is final, so the interpreter and
        // module loader that receive this context always see the same six instances. Nothing here
        // checks for null.
        this.definitions = definitions;
        this.indexer = indexer;
        this.interpreter = interpreter;
        this.moduleLoader = moduleLoader;
        this.parser = parser;
        this.pluginLoader = pluginLoader;
    }
}
