/*
 * Provides the assert module, whose two bindings check a script boolean and report a message when
 * the check fails. Each binding pops the message first and then the boolean, so a script must push
 * the boolean before the message. The checks use the Java assert statement, so they only fire when
 * the JVM runs with -ea; otherwise both values are still popped and nothing else happens.
 */
package de.quanefen.sasm.binding.core;

import de.quanefen.sasm.binding.IBinding;
import de.quanefen.sasm.binding.IModule;
import de.quanefen.sasm.interpreter.DataStack;
import de.quanefen.sasm.interpreter.IInterpreter;
import de.quanefen.sasm.type.DataTypeUtil;

/**
 * assert.sasm:<br><br>
 *
 * true<br>
 * false
 */
public class Assert implements IModule {
    /**
     * Name of this module.
     */
    public static final String NAME = "assert";

    /**
     * {@inheritDoc}
     */
    @Override
    public IBinding[] createBindings() {
        // Each call builds new binding instances.
        return new IBinding[]{
                new False(),
                new True()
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
     * Asserts that the given boolean is false.
     */
    public static class False implements IBinding {
        /**
         * Name of this binding.
         */
        public static final String NAME = "false";

        /**
         * {@inheritDoc}
         */
        @Override
        public void exec(IInterpreter interpreter, DataStack dataStack) {
            // The message was pushed last, so it is on top and the boolean lies just beneath it.
            String msg = DataTypeUtil.toStr(dataStack.pop());
            boolean bool = DataTypeUtil.toBool(dataStack.pop());
            // With -ea, a true value throws AssertionError carrying msg.
            assert !bool : msg;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public String getName() {
            return NAME;
        }
    }

    /**
     * Asserts that the given boolean is true.
     */
    public static class True implements IBinding {
        /**
         * Name of this binding.
         */
        public static final String NAME = "true";

        /**
         * {@inheritDoc}
         */
        @Override
        public void exec(IInterpreter interpreter, DataStack dataStack) {
            String msg = DataTypeUtil.toStr(dataStack.pop());
            boolean bool = DataTypeUtil.toBool(dataStack.pop());
            // With -ea, a false value throws AssertionError carrying msg.
            assert bool : msg;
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
