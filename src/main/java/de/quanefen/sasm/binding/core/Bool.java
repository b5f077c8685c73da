package de.quanefen.sasm.binding.core;

import de.quanefen.sasm.binding.IBinding;
import de.quanefen.sasm.binding.IModule;
import de.quanefen.sasm.interpreter.DataStack;
import de.quanefen.sasm.interpreter.IInterpreter;
import de.quanefen.sasm.type.BooleanType;
import de.quanefen.sasm.type.DataTypeUtil;

/**
 * bool.sasm:<br><br>
 *
 * and<br>
 * not<br>
 * or<br>
 * xor
 */
public class Bool implements IModule {
    /**
     * Name of this module.
     */
    public static final String NAME = "bool";

    /**
     * {@inheritDoc}
     */
    @Override
    public IBinding[] createBindings() {
        return new IBinding[]{
                new And(),
                new Not(),
                new Or(),
                new Xor()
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
     * Boolean AND operation.
     *
     * <code>
     * true = true and true<br>
     * false = true and false
     * </code>
     */
    public static class And implements IBinding {
        /**
         * Name of this binding.
         */
        public static final String NAME = "and";

        /**
         * {@inheritDoc}
         */
        @Override
        public void exec(IInterpreter interpreter, DataStack dataStack) {
            // Arity is never below two, even if getNumArgs reports 0 or 1, so at least two values
            // are popped.
            final int args = java.lang.Math.max(dataStack.getNumArgs(), 2);
            // Together with the loop this pops exactly args values. For example, args = 3 gives
            // one pop here and two in the loop.
            boolean result = DataTypeUtil.toBool(dataStack.pop());
            // every argument is popped, even once the result is known
            for (int i = args - 1; i > 0; i--) {
                result &= DataTypeUtil.toBool(dataStack.pop());
            }
            // The consumed operands are replaced by a single BooleanType result.
            dataStack.push(BooleanType.getInstance(result));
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
     * Boolean NOT operation.
     *
     * <code>
     * false = not(true)<br>
     * true = not(false)
     * </code>
     */
    public static class Not implements IBinding {
        /**
         * Name of this binding.
         */
        public static final String NAME = "not";

        /**
         * {@inheritDoc}
         */
        @Override
        public void exec(IInterpreter interpreter, DataStack dataStack) {
            // This is always unary: exactly one value is popped and one is pushed.
            dataStack.push(BooleanType.getInstance(!DataTypeUtil.toBool(dataStack.pop())));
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
     * Boolean OR operation.
     *
     * <code>
     * true = true or true<br>
     * true = true or false<br>
     * false = false or false
     * </code>
     */
    public static class Or implements IBinding {
        /**
         * Name of this binding.
         */
        public static final String NAME = "or";

        /**
         * {@inheritDoc}
         */
        @Override
        public void exec(IInterpreter interpreter, DataStack dataStack) {
            // As with and, at least two operands are consumed regardless of getNumArgs.
            final int args = java.lang.Math.max(dataStack.getNumArgs(), 2);
            boolean result = DataTypeUtil.toBool(dataStack.pop());
            // every argument is popped, even once the result is known
            for (int i = args - 1; i > 0; i--) {
                result |= DataTypeUtil.toBool(dataStack.pop());
            }
            dataStack.push(BooleanType.getInstance(result));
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
     * Boolean XOR operation.
     *
     * <code>
     * false = true xor true<br>
     * true = true xor false<br>
     * false = false xor false
     * </code>
     */
    public static class Xor implements IBinding {
        /**
         * Name of this binding.
         */
        public static final String NAME = "xor";

        /**
         * {@inheritDoc}
         */
        @Override
        public void exec(IInterpreter interpreter, DataStack dataStack) {
            // At least two operands are always popped.
            final int args = java.lang.Math.max(dataStack.getNumArgs(), 2);
            boolean result = DataTypeUtil.toBool(dataStack.pop());
            for (int i = args - 1; i > 0; i--) {
                // Chaining gives true when an odd number of operands are true. For example, true,
                // true, true gives true.
                result = result ^ DataTypeUtil.toBool(dataStack.pop());
            }
            dataStack.push(BooleanType.getInstance(result));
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
