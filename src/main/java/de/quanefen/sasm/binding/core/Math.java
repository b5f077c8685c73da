/*
 * Provides the math module's integer arithmetic bindings, each popping operands from the data
 * stack and pushing one IntegerType result. Abs, dec, inc and sqrt pop one value, mod and pow pop
 * exactly two, and add, sub, mul and div fold over max(stack.getNumArgs(), 2) operands starting
 * from the top value. When an operand a binding checks is not an integer, it throws
 * UnsupportedOperationException. The arithmetic is Java int arithmetic, so results wrap on
 * overflow and division truncates toward zero.
 */
package de.quanefen.sasm.binding.core;

import de.quanefen.sasm.binding.IBinding;
import de.quanefen.sasm.binding.IModule;
import de.quanefen.sasm.interpreter.DataStack;
import de.quanefen.sasm.interpreter.IInterpreter;
import de.quanefen.sasm.type.DataType;
import de.quanefen.sasm.type.DataTypeUtil;
import de.quanefen.sasm.type.IntegerType;

public class Math implements IModule {
    public static final String NAME = "math";

    @Override
    public IBinding[] createBindings() {
        // A new array of fresh binding objects is built on each call, unlike the list module,
        // which returns one shared array.
        return new IBinding[] {
            new Abs(),
            new Add(),
            new Dec(),
            new Div(),
            new Inc(),
            new Mod(),
            new Mul(),
            new Pow(),
            new Sqrt(),
            new Sub(),
        };
    }

    @Override
    public String getName() {
        return NAME;
    }

    public static class Abs implements IBinding {
        public static final String NAME = "abs";

        @Override
        public void exec(IInterpreter interpreter, DataStack stack) {

            DataType v1 = stack.pop();
            if(v1.isInteger()) {
                // java.lang.Math is written out because this class, also named Math, shadows it.
                // Math.abs(Integer.MIN_VALUE) is still Integer.MIN_VALUE, since its positive value
                // does not fit in an int.
                int res = java.lang.Math.abs(DataTypeUtil.toInt(v1));
                stack.push(new IntegerType(res));
                return;
            }

            throw new UnsupportedOperationException();
        }

        @Override
        public String getName() {
            return NAME;
        }
    }

    public static class Add implements IBinding {
        public static final String NAME = "add";

        @Override
        public void exec(IInterpreter interpreter, DataStack stack) {
            // TODO: Support multiple datatypes
            if(stack.peek().isInteger()) {
                // Only the top value's kind is checked. The operand count is at least two even
                // when getNumArgs reports fewer; the top value seeds the result and the loop adds
                // the remaining n-1 values in pop order, wrapping on int overflow.
                int n = java.lang.Math.max(stack.getNumArgs(), 2);
                int res = DataTypeUtil.toInt(stack.pop());
                for (n -= 1; n > 0; --n) {
                    res += DataTypeUtil.toInt(stack.pop());
                }

                stack.push(new IntegerType(res));
                return;
            }

            throw new UnsupportedOperationException();
        }

        @Override
        public String getName() {
            return NAME;
        }
    }

    public static class Dec implements IBinding {
        public static final String NAME = "dec";

        @Override
        public void exec(IInterpreter interpreter, DataStack stack) {

            DataType v1 = stack.pop();
            if(v1.isInteger()) {
                // Integer.MIN_VALUE - 1 wraps to Integer.MAX_VALUE.
                int res = DataTypeUtil.toInt(v1) - 1;
                stack.push(new IntegerType(res));
                return;
            }

            throw new UnsupportedOperationException();
        }

        @Override
        public String getName() {
            return NAME;
        }
    }

    public static class Div implements IBinding {
        public static final String NAME = "div";

        @Override
        public void exec(IInterpreter interpreter, DataStack stack) {
            // TODO: Support multiple datatypes
            if(stack.peek().isInteger()) {
                // Division runs in pop order from the top: with 100, 2 and 5 popped in that order,
                // 100/2 = 50, then 50/5 = 10. Each step truncates toward zero, and a zero divisor
                // throws ArithmeticException.
                int n = java.lang.Math.max(stack.getNumArgs(), 2);
                int res = DataTypeUtil.toInt(stack.pop());
                for (n -= 1; n > 0; --n) {
                    res /= DataTypeUtil.toInt(stack.pop());
                }

                stack.push(new IntegerType(res));
                return;
            }

            throw new UnsupportedOperationException();
        }

        @Override
        public String getName() {
            return NAME;
        }
    }

    public static class Inc implements IBinding {
        public static final String NAME = "inc";

        @Override
        public void exec(IInterpreter interpreter, DataStack stack) {
            DataType v1 = stack.pop();
            if(v1.isInteger()) {
                // Integer.MAX_VALUE + 1 wraps to Integer.MIN_VALUE.
                int res = DataTypeUtil.toInt(v1) + 1;
                stack.push(new IntegerType(res));
                return;
            }

            throw new UnsupportedOperationException();
        }

        @Override
        public String getName() {
            return NAME;
        }
    }

    public static class Mod implements IBinding {
        public static final String NAME = "mod";

        @Override
        public void exec(IInterpreter interpreter, DataStack stack) {
            DataType v1 = stack.pop();
            DataType v2 = stack.pop();
            if(v1.isInteger() && v2.isInteger()) {
                // The top value is the dividend and the one beneath it the divisor; Java's % takes
                // the sign of the dividend, so -7 mod 3 gives -1, and a zero divisor throws
                // ArithmeticException.
                int res = DataTypeUtil.toInt(v1) % DataTypeUtil.toInt(v2);
                stack.push(new IntegerType(res));
                return;
            }

            throw new UnsupportedOperationException();
        }

        @Override
        public String getName() {
            return NAME;
        }
    }

    public static class Mul implements IBinding {
        public static final String NAME = "mul";

        @Override
        public void exec(IInterpreter interpreter, DataStack stack) {
            // TODO: Support multiple datatypes
            if(stack.peek().isInteger()) {
                // Same folding as add: the top value seeds the product and at least one more value
                // is multiplied in. Products wrap, e.g. 65536 * 65536 gives 0.
                int n = java.lang.Math.max(stack.getNumArgs(), 2);
                int res = DataTypeUtil.toInt(stack.pop());
                for (n -= 1; n > 0; --n) {
                    res *= DataTypeUtil.toInt(stack.pop());
                }

                stack.push(new IntegerType(res));
                return;
            }

            throw new UnsupportedOperationException();
        }

        @Override
        public String getName() {
            return NAME;
        }
    }

    public static class Pow implements IBinding {
        public static final String NAME = "pow";

        @Override
        public void exec(IInterpreter interpreter, DataStack stack) {
            DataType v1 = stack.pop();
            DataType v2 = stack.pop();
            if(v1.isInteger() && v2.isInteger()) {
                // The top value is the base and the one beneath it the exponent, e.g. 2 on top of
                // 10 gives 1024. Math.pow works in double and the cast truncates, so 2 to the -1
                // (0.5) yields 0, and results above Integer.MAX_VALUE are clamped to it.
                int res = (int)java.lang.Math.pow(DataTypeUtil.toInt(v1), DataTypeUtil.toInt(v2));
                stack.push(new IntegerType(res));
                return;
            }
            throw new UnsupportedOperationException();
        }

        @Override
        public String getName() {
            return NAME;
        }
    }

    public static class Sqrt implements IBinding {
        public static final String NAME = "sqrt";

        @Override
        public void exec(IInterpreter interpreter, DataStack stack) {
            DataType v1 = stack.pop();
            if(v1.isInteger()) {
                // The double root is truncated, so 10 gives 3; a negative input gives NaN, which
                // the int cast turns into 0.
                int res = (int)java.lang.Math.sqrt(DataTypeUtil.toInt(v1));
                stack.push(new IntegerType(res));
                return;
            }

            throw new UnsupportedOperationException();
        }

        @Override
        public String getName() {
            return NAME;
        }
    }

    public static class Sub implements IBinding {
        public static final String NAME = "sub";

        @Override
        public void exec(IInterpreter interpreter, DataStack stack) {
            // TODO: Support multiple datatypes
            if(stack.peek().isInteger()) {
                // Subtraction folds from the top down: with 3 on top of 5 and two operands, res
                // starts at 3 and becomes 3 - 5 = -2.
                int n = java.lang.Math.max(stack.getNumArgs(), 2);
                int res = DataTypeUtil.toInt(stack.pop());
                for (n -= 1; n > 0; --n) {
                    res -= DataTypeUtil.toInt(stack.pop());
                }

                stack.push(new IntegerType(res));
                return;
            }

            throw new UnsupportedOperationException();
        }

        @Override
        public String getName() {
            return NAME;
        }
    }
}
