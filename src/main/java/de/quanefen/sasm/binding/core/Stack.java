/*
 * Provides the stack module's bindings, which duplicate, count or swap entries on the data stack
 * without looking at their kinds.
 */
package de.quanefen.sasm.binding.core;

import de.quanefen.sasm.binding.IBinding;
import de.quanefen.sasm.binding.IModule;
import de.quanefen.sasm.interpreter.DataStack;
import de.quanefen.sasm.interpreter.IInterpreter;
import de.quanefen.sasm.type.DataType;
import de.quanefen.sasm.type.IntegerType;

public class Stack implements IModule {
    public static final String NAME = "stack";

    @Override
    public IBinding[] createBindings() {
        // Fresh binding objects are created on each call.
        return new IBinding[] {
            new Dup(),
            new Size(),
            new Swap(),
        };
    }

    @Override
    public String getName() {
        return NAME;
    }

    public static class Dup implements IBinding {
        public static final String NAME = "dup";

        @Override
        public void exec(IInterpreter interpreter, DataStack stack) {
            // The top value is left in place and pushed once more, so it appears twice.
            stack.push(stack.peek());
        }

        @Override
        public String getName() {
            return NAME;
        }
    }

    public static class Size implements IBinding {
        public static final String NAME = "size";

        @Override
        public void exec(IInterpreter interpreter, DataStack stack) {
            // The count is read before the push, so it leaves out the new IntegerType: a stack of
            // 2 values becomes 3 with 2 on top.
            int size = stack.size();
            stack.push(new IntegerType(size));
        }

        @Override
        public String getName() {
            return NAME;
        }
    }

    public static class Swap implements IBinding {
        public static final String NAME = "swap";

        @Override
        public void exec(IInterpreter interpreter, DataStack stack) {
            DataType a = stack.pop();
            DataType b = stack.pop();
            // a was the top, so pushing it first puts b, formerly second, on top.
            stack.push(a);
            stack.push(b);
        }

        @Override
        public String getName() {
            return NAME;
        }
    }
}
