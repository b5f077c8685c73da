/*
 * Supplies the "type" module of runtime type checks. Each predicate binding pops one value, asks
 * it one of DataType's is-methods and pushes the answer as a BooleanType. issame pops two values
 * and compares their kinds, and tostr pushes the value's own toString text as a string.
 * createBindings returns a new instance of each of the seven bindings.
 */
package de.quanefen.sasm.binding.core;

import de.quanefen.sasm.binding.IBinding;
import de.quanefen.sasm.binding.IModule;
import de.quanefen.sasm.interpreter.DataStack;
import de.quanefen.sasm.interpreter.IInterpreter;
import de.quanefen.sasm.type.BooleanType;
import de.quanefen.sasm.type.DataType;
import de.quanefen.sasm.type.StringType;

public class Type implements IModule {
	public final static String NAME = "type";

	@Override
	public IBinding[] createBindings() {
		final IsBoolean isbool = new IsBoolean();
		final IsInteger isint = new IsInteger();
		final IsLabel islabel = new IsLabel();
		final IsList islist = new IsList();
		final IsSame issame = new IsSame();
		final IsString isstr = new IsString();
		final ToString tostr = new ToString();

		return new IBinding[]{isbool, isint, islabel, islist, issame, isstr, tostr};
	}

	@Override
	public String getName() {
		return NAME;
	}

	public static class IsBoolean implements IBinding {
		public final static String NAME = "isbool";

		@Override
		public void exec(IInterpreter i, DataStack ds) {
			final DataType arg = ds.pop();
			final BooleanType isBool = BooleanType.getInstance(arg.isBoolean());

			ds.push(isBool);
		}

		@Override
		public String getName() {
			return NAME;
		}
	}

	public static class IsInteger implements IBinding {
		public final static String NAME = "isint";

		@Override
		public void exec(IInterpreter i, DataStack ds) {
			final DataType arg = ds.pop();
			// Like every predicate here, this consumes its argument, so a caller that still needs
			// the value afterwards has to push it again.
			final BooleanType isInt = BooleanType.getInstance(arg.isInteger());

			ds.push(isInt);
		}

		@Override
		public String getName() {
			return NAME;
		}
	}

	public static class IsLabel implements IBinding {
		public final static String NAME = "islabel";

		@Override
		public void exec(IInterpreter i, DataStack ds) {
			final DataType arg = ds.pop();
			// Answers true for symbol values, the type that call and jmp accept as label
			// references.
			final BooleanType isLabel = BooleanType.getInstance(arg.isSymbol());

			ds.push(isLabel);
		}

		@Override
		public String getName() {
			return NAME;
		}
	}

	public static class IsList implements IBinding {
		public final static String NAME = "islist";

		@Override
		public void exec(IInterpreter i, DataStack ds) {
			final DataType arg = ds.pop();
			final BooleanType isList = BooleanType.getInstance(arg.isList());

			ds.push(isList);
		}

		@Override
		public String getName() {
			return NAME;
		}
	}

	public static class IsSame implements IBinding {
		public final static String NAME = "issame";

		@Override
		public void exec(IInterpreter i, DataStack ds) {
			final DataType arg1 = ds.pop();
			final DataType arg2 = ds.pop();
			// Only the kinds are compared, never the contents, so two different integers give true
			// while an integer and a string give false.
			final BooleanType isSame = BooleanType.getInstance(arg1.type == arg2.type);

			ds.push(isSame);
		}

		@Override
		public String getName() {
			return NAME;
		}
	}

	public static class IsString implements IBinding {
		public final static String NAME = "isstr";

		@Override
		public void exec(IInterpreter i, DataStack ds) {
			final DataType arg = ds.pop();
			final BooleanType isStr = BooleanType.getInstance(arg.isString());

			ds.push(isStr);
		}

		@Override
		public String getName() {
			return NAME;
		}
	}

	public static class ToString implements IBinding {
		public final static String NAME = "tostr";

		@Override
		public void exec(IInterpreter i, DataStack ds) {
			final DataType arg = ds.pop();
			// Uses the value's own toString rather than DataTypeUtil.toStr, which the str bindings
			// use.
			ds.push(StringType.getInstance(arg.toString()));
		}

		@Override
		public String getName() {
			return NAME;
		}
	}
}
