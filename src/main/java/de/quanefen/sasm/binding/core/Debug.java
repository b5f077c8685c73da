package de.quanefen.sasm.binding.core;

import de.quanefen.sasm.binding.IBinding;
import de.quanefen.sasm.binding.IModule;
import de.quanefen.sasm.interpreter.DataStack;
import de.quanefen.sasm.interpreter.IInterpreter;

/**
 * debug.sasm:<br><br>
 *
 * printstack()
 */
public class Debug implements IModule {
    /**
     * Name of this module.
     */
    public static final String NAME = "debug";

    /**
     * {@inheritDoc}
     */
    @Override
    public IBinding[] createBindings() {
        // Each call builds a new binding instance.
        return new IBinding[]{
                new PrintStack()
        };
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getName() {
        return NAME;
    }

    /**
     * Prints the content of the entire {@link DataStack}
     * to stdout.
     */
    public static class PrintStack implements IBinding {
        /**
         * Name of this binding.
         */
        public static final String NAME = "printstack";

        /**
         * {@inheritDoc}
         */
        @Override
        public void exec(IInterpreter interpreter, DataStack dataStack) {
            // This is read-only: nothing is popped, and the output is whatever DataStack.toString
            // produces.
            System.out.println(dataStack.toString());
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public String getName() {
            return NAME;
        }
    }
}
