package de.quanefen.sasm.binding.core;

import de.quanefen.sasm.InstructionEnum;
import de.quanefen.sasm.binding.IBinding;
import de.quanefen.sasm.binding.IModule;
import de.quanefen.sasm.interpreter.DataStack;
import de.quanefen.sasm.interpreter.IInterpreter;
import de.quanefen.sasm.struct.ArrayView;
import de.quanefen.sasm.type.BooleanType;
import de.quanefen.sasm.type.DataType;
import de.quanefen.sasm.type.DataTypeUtil;
import de.quanefen.sasm.type.IntegerType;
import de.quanefen.sasm.type.ListType;

/**
 * Groups the core control and comparison bindings. The conditional jumps expect a destination on
 * top with the tested value under it.
 */
public class Lang implements IModule {
    // *****************************
    // CONSTANTS
    // *****************************

    /**
     * The unique name of the module.
     */
    public static final String MODULE_NAME = "lang";

    /**
     * The bindings contained in this module.
     */
    private static final IBinding[] BINDINGS = new IBinding[]{
            new Call(),
            new Cmp(),
            new Eq(),
            new Ge(),
            new Gt(),
            new Je(),
            new Jf(),
            new Jg(),
            new Jge(),
            new Jl(),
            new Jle(),
            new Jmp(),
            new Jne(),
            new Jng(),
            new Jnge(),
            new Jnl(),
            new Jnle(),
            new Jt(),
            new Le(),
            new Lt(),
            new Mov(),
            new Ne(),
            new Pop(),
            new Resolve(),
            new Test()
    };

    // *****************************
    // METHODS
    // *****************************

    @Override
    public IBinding[] createBindings() {
        // The same shared array is returned on every call and on every Lang instance, so a caller
        // that writes into it changes the bindings for all of them.
        return BINDINGS;
    }

    @Override
    public String getName() {
        return MODULE_NAME;
    }

    /**
     * Forwards the value on top of the stack to the interpreter's run instruction, once per
     * element when that value is a list.
     */
    public static class Call implements IBinding {

        /**
         * The name of the binding to create within this module.
         */
        public static final String NAME = "call";

        public Call() {
        }

        /**
         * Runs the value on top of the stack. If it is a list, each of its elements is run in the order
         * they appear in the list.
         *
         * @param interpreter the interpreter that called the execution
         * @param args        arguments for the operation to process
         */
        @Override
        public void exec(IInterpreter interpreter, DataStack args) {
            // A list is unpacked and each element is pushed and run on its own, so a nested list
            // inside it is handed to run as one value rather than flattened here. An empty list
            // pops and runs nothing.
            if (args.peek().isList()) {
                ArrayView<DataType> list = ((ListType) args.pop()).value;
                for (int i = 0; i < list.size(); i++) {
                    args.push(list.get(i));
                    interpreter.exec(InstructionEnum.run, args);
                }
            } else {
                interpreter.exec(InstructionEnum.run, args);
            }
        }

        @Override
        public String getName() {
            return NAME;
        }
    }

    /**
     * Pushes the raw compareTo result of the top two values as an integer, for the int-based
     * conditional jumps to read.
     */
    public static class Cmp implements IBinding {

        /**
         * The name of the binding to create within this module.
         */
        public static final String NAME = "cmp";

        @Override
        public void exec(IInterpreter interpreter, DataStack args) {
            // The first pop is the top of the stack and is the receiver of compareTo, so the
            // result is top compared to the value below it. Swapping the two pops flips the sign
            // of the pushed integer.
            int res = args.pop().compareTo(args.pop());
            args.push(new IntegerType(res));
        }

        @Override
        public String getName() {
            return NAME;
        }
    }

    public static class Eq implements IBinding {
        /**
         * The name of the binding to create within this module.
         */
        public static final String NAME = "eq";

        @Override
        public void exec(IInterpreter interpreter, DataStack args) {
            // Both operands are consumed and only the boolean is left on the stack. The top value
            // is the left side of compareTo, as in cmp.
            args.push(BooleanType.getInstance(args.pop().compareTo(args.pop()) == 0));
        }

        @Override
        public String getName() {
            return NAME;
        }
    }

    public static class Ge implements IBinding {
        /**
         * The name of the binding to create within this module.
         */
        public static final String NAME = "ge";

        @Override
        public void exec(IInterpreter interpreter, DataStack args) {
            // The comparison reads top >= second, not second >= top, because the top is popped
            // first and is the receiver of compareTo.
            args.push(BooleanType.getInstance(args.pop().compareTo(args.pop()) >= 0));
        }

        @Override
        public String getName() {
            return NAME;
        }
    }

    public static class Gt implements IBinding {
        /**
         * The name of the binding to create within this module.
         */
        public static final String NAME = "gt";

        @Override
        public void exec(IInterpreter interpreter, DataStack args) {
            // The top value is the left operand, so this pushes true when top > second.
            args.push(BooleanType.getInstance(args.pop().compareTo(args.pop()) > 0));
        }

        @Override
        public String getName() {
            return NAME;
        }
    }

    public static class Je implements IBinding {
        /**
         * The name of the binding to create within this module.
         */
        public static final String NAME = "je";

        @Override
        public void exec(IInterpreter interpreter, DataStack args) {
            // The destination is on top and is popped first, and the tested value lies under it.
            // The destination is pushed back only when the jump is taken, so a jump not taken
            // leaves both values consumed.
            DataType jmpDestination = args.pop();
            // The tested value is read as an int, so this pairs with the result of cmp or test:
            // zero means the compared values were equal.
            if (DataTypeUtil.toInt(args.pop()) == 0) {
                args.push(jmpDestination);
                interpreter.exec(InstructionEnum.jmp, args);
            }
        }

        @Override
        public String getName() {
            return NAME;
        }
    }

    public static class Jf implements IBinding {
        /**
         * The name of the binding to create within this module.
         */
        public static final String NAME = "jf";

        @Override
        public void exec(IInterpreter interpreter, DataStack args) {
            DataType jmpDestination = args.pop();
            // This tests a boolean and not the sign of an int, so it pairs with eq, lt and the
            // other boolean comparisons rather than with cmp.
            if (!DataTypeUtil.toBool(args.pop())) {
                args.push(jmpDestination);
                interpreter.exec(InstructionEnum.jmp, args);
            }
        }

        @Override
        public String getName() {
            return NAME;
        }
    }

    public static class Jg implements IBinding {
        /**
         * The name of the binding to create within this module.
         */
        public static final String NAME = "jg";

        @Override
        public void exec(IInterpreter interpreter, DataStack args) {
            DataType jmpDestination = args.pop();
            // Jumps when the int is positive. jnle uses the same condition.
            if (DataTypeUtil.toInt(args.pop()) > 0) {
                args.push(jmpDestination);
                interpreter.exec(InstructionEnum.jmp, args);
            }
        }

        @Override
        public String getName() {
            return NAME;
        }
    }

    public static class Jge implements IBinding {
        /**
         * The name of the binding to create within this module.
         */
        public static final String NAME = "jge";

        @Override
        public void exec(IInterpreter interpreter, DataStack args) {
            DataType jmpDestination = args.pop();
            // Jumps when the int is zero or positive. jnl uses the same condition.
            if (DataTypeUtil.toInt(args.pop()) >= 0) {
                args.push(jmpDestination);
                interpreter.exec(InstructionEnum.jmp, args);
            }
        }

        @Override
        public String getName() {
            return NAME;
        }
    }

    public static class Jl implements IBinding {
        /**
         * The name of the binding to create within this module.
         */
        public static final String NAME = "jl";

        @Override
        public void exec(IInterpreter interpreter, DataStack args) {
            DataType jmpDestination = args.pop();
            // Jumps when the int is negative. jnge uses the same condition.
            if (DataTypeUtil.toInt(args.pop()) < 0) {
                args.push(jmpDestination);
                interpreter.exec(InstructionEnum.jmp, args);
            }
        }

        @Override
        public String getName() {
            return NAME;
        }
    }

    public static class Jle implements IBinding {
        /**
         * The name of the binding to create within this module.
         */
        public static final String NAME = "jle";

        @Override
        public void exec(IInterpreter interpreter, DataStack args) {
            DataType jmpDestination = args.pop();
            // Jumps when the int is zero or negative. jng uses the same condition.
            if (DataTypeUtil.toInt(args.pop()) <= 0) {
                args.push(jmpDestination);
                interpreter.exec(InstructionEnum.jmp, args);
            }
        }

        @Override
        public String getName() {
            return NAME;
        }
    }

    public static class Jmp implements IBinding {

        /**
         * The name of the binding to create within this module.
         */
        public static final String NAME = "jmp";

        public Jmp() {
        }

        @Override
        public void exec(IInterpreter interpreter, DataStack args) {
            // The stack is passed on untouched, so the destination has to be the top value when
            // this runs.
            interpreter.exec(InstructionEnum.jmp, args);
        }

        @Override
        public String getName() {
            return NAME;
        }
    }

    public static class Jne implements IBinding {
        /**
         * The name of the binding to create within this module.
         */
        public static final String NAME = "jne";

        @Override
        public void exec(IInterpreter interpreter, DataStack args) {
            DataType jmpDestination = args.pop();
            // Jumps on any nonzero int, whether it is negative or positive.
            if (DataTypeUtil.toInt(args.pop()) != 0) {
                args.push(jmpDestination);
                interpreter.exec(InstructionEnum.jmp, args);
            }
        }

        @Override
        public String getName() {
            return NAME;
        }
    }

    public static class Jng implements IBinding {
        /**
         * The name of the binding to create within this module.
         */
        public static final String NAME = "jng";

        @Override
        public void exec(IInterpreter interpreter, DataStack args) {
            DataType jmpDestination = args.pop();
            // Same condition as jle, under the name "not greater".
            if (DataTypeUtil.toInt(args.pop()) <= 0) {
                args.push(jmpDestination);
                interpreter.exec(InstructionEnum.jmp, args);
            }
        }

        @Override
        public String getName() {
            return NAME;
        }
    }

    public static class Jnge implements IBinding {
        /**
         * The name of the binding to create within this module.
         */
        public static final String NAME = "jnge";

        @Override
        public void exec(IInterpreter interpreter, DataStack args) {
            DataType jmpDestination = args.pop();
            // Same condition as jl, under the name "not greater or equal".
            if (DataTypeUtil.toInt(args.pop()) < 0) {
                args.push(jmpDestination);
                interpreter.exec(InstructionEnum.jmp, args);
            }
        }

        @Override
        public String getName() {
            return NAME;
        }
    }

    public static class Jnl implements IBinding {
        /**
         * The name of the binding to create within this module.
         */
        public static final String NAME = "jnl";

        @Override
        public void exec(IInterpreter interpreter, DataStack args) {
            DataType jmpDestination = args.pop();
            // Same condition as jge, under the name "not less".
            if (DataTypeUtil.toInt(args.pop()) >= 0) {
                args.push(jmpDestination);
                interpreter.exec(InstructionEnum.jmp, args);
            }
        }

        @Override
        public String getName() {
            return NAME;
        }
    }

    public static class Jnle implements IBinding {
        /**
         * The name of the binding to create within this module.
         */
        public static final String NAME = "jnle";

        @Override
        public void exec(IInterpreter interpreter, DataStack args) {
            DataType jmpDestination = args.pop();
            // Same condition as jg, under the name "not less or equal".
            if (DataTypeUtil.toInt(args.pop()) > 0) {
                args.push(jmpDestination);
                interpreter.exec(InstructionEnum.jmp, args);
            }
        }

        @Override
        public String getName() {
            return NAME;
        }
    }

    public static class Jt implements IBinding {
        /**
         * The name of the binding to create within this module.
         */
        public static final String NAME = "jt";

        @Override
        public void exec(IInterpreter interpreter, DataStack args) {
            DataType jmpDestination = args.pop();
            // The mirror of jf: this jumps when the value converts to true.
            if (DataTypeUtil.toBool(args.pop())) {
                args.push(jmpDestination);
                interpreter.exec(InstructionEnum.jmp, args);
            }
        }

        @Override
        public String getName() {
            return NAME;
        }
    }

    public static class Le implements IBinding {
        /**
         * The name of the binding to create within this module.
         */
        public static final String NAME = "le";

        @Override
        public void exec(IInterpreter interpreter, DataStack args) {
            // The top value is the left operand, so this pushes true when top <= second.
            args.push(BooleanType.getInstance(args.pop().compareTo(args.pop()) <= 0));
        }

        @Override
        public String getName() {
            return NAME;
        }
    }

    public static class Lt implements IBinding {
        /**
         * The name of the binding to create within this module.
         */
        public static final String NAME = "lt";

        @Override
        public void exec(IInterpreter interpreter, DataStack args) {
            // The top value is the left operand, so this pushes true when top < second.
            args.push(BooleanType.getInstance(args.pop().compareTo(args.pop()) < 0));
        }

        @Override
        public String getName() {
            return NAME;
        }
    }

    public static class Mov implements IBinding {

        /**
         * The name of the binding to create within this module.
         */
        public static final String NAME = "mov";

        public Mov() {
        }

        @Override
        public void exec(IInterpreter interpreter, DataStack args) {
            interpreter.exec(InstructionEnum.mov, args);
        }

        @Override
        public String getName() {
            return NAME;
        }
    }

    public static class Ne implements IBinding {
        /**
         * The name of the binding to create within this module.
         */
        public static final String NAME = "ne";

        @Override
        public void exec(IInterpreter interpreter, DataStack args) {
            // Pushes the negation of eq: true when compareTo is nonzero.
            args.push(BooleanType.getInstance(args.pop().compareTo(args.pop()) != 0));
        }

        @Override
        public String getName() {
            return NAME;
        }
    }

    public static class Pop implements IBinding {

        /**
         * The name of the binding to create within this module.
         */
        public static final String NAME = "pop";

        public Pop() {
        }

        @Override
        public void exec(IInterpreter interpreter, DataStack args) {
            // The popped value is dropped, so nothing is pushed in its place.
            args.pop();
        }

        @Override
        public String getName() {
            return NAME;
        }
    }

    public static class Resolve implements IBinding {

        /**
         * The name of the binding to create within this module.
         */
        public static final String NAME = "resolve";

        public Resolve() {
        }

        @Override
        public void exec(IInterpreter interpreter, DataStack args) {
            interpreter.exec(InstructionEnum.resolve, args);
        }

        @Override
        public String getName() {
            return NAME;
        }
    }

    /**
     * Like cmp, but keeps the second operand on the stack.
     */
    public static class Test implements IBinding {

        /**
         * The name of the binding to create within this module.
         */
        public static final String NAME = "test";

        public Test() {
        }

        @Override
        public void exec(IInterpreter interpreter, DataStack args) {
            // Only the top is popped, and the second value is peeked, so it stays on the stack
            // under the result. Afterwards the stack holds the second value, then the int with the
            // result on top. cmp differs here because it consumes both values.
            int res = args.pop().compareTo(args.peek());
            args.push(new IntegerType(res));
        }

        @Override
        public String getName() {
            return NAME;
        }
    }
}
