package de.quanefen.sasm;

import de.quanefen.sasm.binding.IModule;
import de.quanefen.sasm.indexer.Indexer;
import de.quanefen.sasm.interpreter.DataStack;
import de.quanefen.sasm.interpreter.Interpreter;
import de.quanefen.sasm.interpreter.Util;
import de.quanefen.sasm.loader.ModuleLoader;
import de.quanefen.sasm.loader.PluginLoader;
import de.quanefen.sasm.parser.Parser;
import de.quanefen.sasm.struct.StringView;
import de.quanefen.sasm.type.SymbolType;

import java.io.File;

/**
 * Main class of the SASM engine.<br>
 * This class creates a valid engine context and hands it
 * to the interpreter and the module loader.
 */
public class SASM {
    /**
     * Compile-time definitions.
     */
    private Definitions definitions;

    /**
     * Global index of all symbols in the current project.
     */
    private Indexer indexer;

    /**
     * Current interpreter instance.
     */
    private Interpreter interpreter;

    /**
     * Instances of all static modules.
     */
    private ModuleLoader moduleLoader;

    /**
     * Interface for loading and parsing .sasm files.
     */
    private Parser parser;

    /**
     * Instances of all plugins used.
     */
    private PluginLoader pluginLoader;

    /**
     * Create a new engine instance.
     */
    public SASM() {
        this.definitions = new Definitions();
        this.indexer = new Indexer();
        this.interpreter = new Interpreter();
        this.moduleLoader = new ModuleLoader();
        this.parser = new Parser();
        this.pluginLoader = new PluginLoader();

        // The same instances are held both here and in the context, so state changed through
        // either is shared.
        Context context = new Context(definitions, indexer, interpreter,
                moduleLoader, parser, pluginLoader);

        // Both consumers must receive the context before any module is added or code is run.
        interpreter.setContext(context);
        moduleLoader.setContext(context);
    }

    /**
     * Adds a module to the interpreter.
     *
     * @param module Module to load.
     */
    public void addModule(IModule module) {
        moduleLoader.addModule(module);
    }

    /**
     * Defines a new compile time variable.
     *
     * @param key Name of the variable.
     * @param value Value of the variable.
     */
    public void define(String key, String value) {
        StringView keyView = new StringView(key);
        StringView valueView = new StringView(value);

        // The checks run in order and the first failure decides. Names are checked first, then the
        // value form, then collisions with instructions, then duplicates.
        boolean err = false;

        //disallow generation of invalid names with #define
        if (!Util.isName(keyView)) {
            err = true;

            //only allow full public labels as values
        } else if (!Util.isPublicLabelFull(valueView)) {
            err = true;

            //disallow overwriting instructions with #define
        } else if (Util.getInstruction(keyView) != null) {
            err = true;

            //disallow duplications in #define
        } else if (definitions.containsKey(keyView)) {
            err = true;
        }

        // "assert false" throws AssertionError only when assertions are enabled (-ea). Otherwise
        // the JVM exits with status -1.
        if (err) {
            assert false;
            System.exit(-1);
        }
        // The original strings are stored, not the StringView wrappers used for the checks.
        definitions.put(key, value);
    }

    /**
     * Returns the current {@link DataStack}.
     * @return Current DataStack
     */
    public DataStack getDataStackForTesting() {
        // This returns the interpreter's live stack, so pushes and pops on it affect later
        // execution.
        return interpreter.getDataStack();
    }

    /**
     * Indexes a file structure for valid symbols.
     *
     * @param root Root file from where to search for .sasm files.
     */
    public void index(File root) {
        indexer.search(root);
    }

    /**
     * Starts the execution.
     *
     * @param className Name of the class to start.
     * @param methodName Name of the method to start.
     */
    public void run(String className, String methodName) {
        DataStack dataStack = interpreter.getDataStack();
        // The run instruction takes its target from the stack. For example, run("MyFile", "main")
        // pushes the symbol "MyFile.main".
        dataStack.push(SymbolType.getInstance(className + "." + methodName));
        interpreter.exec(InstructionEnum.run, dataStack);
    }
}
