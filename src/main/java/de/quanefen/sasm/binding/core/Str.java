/*
 * Supplies the "str" module: six bindings, each of which pops its arguments from the data stack,
 * turns them into Java strings with DataTypeUtil.toStr and pushes a single result. createBindings
 * makes a new instance of each binding, and the module and every binding report their NAME through
 * getName. The interpreter pushes an instruction's arguments from last to first, so the first
 * written argument is the first one popped.
 */
package de.quanefen.sasm.binding.core;

import de.quanefen.sasm.binding.IBinding;
import de.quanefen.sasm.binding.IModule;
import de.quanefen.sasm.interpreter.DataStack;
import de.quanefen.sasm.interpreter.IInterpreter;
import de.quanefen.sasm.type.DataType;
import de.quanefen.sasm.type.DataTypeUtil;
import de.quanefen.sasm.type.IntegerType;
import de.quanefen.sasm.type.ListType;
import de.quanefen.sasm.type.StringType;

public class Str implements IModule {
	public final static String NAME = "str";

	@Override
	public IBinding[] createBindings() {
		final Concat concat = new Concat();
		final Length length = new Length();
		final Split split = new Split();
		final Substring substr = new Substring();
		final ToLower tolower = new ToLower();
		final ToUpper toupper = new ToUpper();

		return new IBinding[]{concat, length, split, substr, tolower, toupper};
	}

	@Override
	public String getName() {
		return NAME;
	}

	public static class Concat implements IBinding {
		public final static String NAME = "concat";

		@Override
		public void exec(IInterpreter i, DataStack ds) {
			// Pops at least two values: with fewer than two arguments counted it still takes two,
			// and with more it joins every one of them.
			final int numArgs = java.lang.Math.max(ds.getNumArgs(), 2);
			final StringBuilder sb = new StringBuilder();

			// keep popping values in other to find all strings to concat
			for (int n = numArgs ; n > 0 ; n--) {
				final DataType arg = ds.pop();
				sb.append(DataTypeUtil.toStr(arg));
			}

			// push combined string back to stack
			ds.push(StringType.getInstance(sb.toString()));
		}

		@Override
		public String getName() {
			return NAME;
		}
	}

	public static class Length implements IBinding {
		public final static String NAME = "len";

		@Override
		public void exec(IInterpreter i, DataStack ds) {
			final DataType arg = ds.pop();
			final String str = DataTypeUtil.toStr(arg);
			// Counts UTF-16 code units, so a character outside the Basic Multilingual Plane adds
			// 2.
			final int len = str.length();
			ds.push(new IntegerType(len));
		}

		@Override
		public String getName() {
			return NAME;
		}
	}

	public static class Split implements IBinding {
		public final static String NAME = "split";

		@Override
		public void exec(IInterpreter i, DataStack ds) {
			// The separator is the first argument, so it is popped before the string.
			final String sep = DataTypeUtil.toStr(ds.pop());
			final DataType strArg = ds.pop();
			final String str = DataTypeUtil.toStr(strArg);
			// String.split reads sep as a regular expression and drops trailing empty parts, so
			// splitting "a,b," at "," gives the two-element list "a","b".
			final String[] parts = str.split(sep);

			final DataType[] partValues = new DataType[parts.length];

			for (int n = 0 ; n < parts.length ; n++) {
				partValues[n] = StringType.getInstance(parts[n]);
			}

			final DataType list = new ListType(partValues);
			ds.push(list);
		}

		@Override
		public String getName() {
			return NAME;
		}
	}

	public static class Substring implements IBinding {
		public final static String NAME = "substr";

		@Override
		public void exec(IInterpreter i, DataStack ds) {
			// Argument order is start, stop, then the string, e.g. substr 1,3,"hello" pops 1 as
			// start and 3 as stop, giving "el".
			final int start = DataTypeUtil.toInt(ds.pop());
			final int stop = DataTypeUtil.toInt(ds.pop());
			final DataType strArg = ds.pop();
			final String str = DataTypeUtil.toStr(strArg);
			// stop is exclusive; a negative start, a stop past the length or a start greater than
			// stop throws IndexOutOfBoundsException.
			final CharSequence substr = str.subSequence(start, stop);
			ds.push(StringType.getInstance(substr));
		}

		@Override
		public String getName() {
			return NAME;
		}
	}

	public static class ToLower implements IBinding {
		public final static String NAME = "tolower";

		@Override
		public void exec(IInterpreter i, DataStack ds) {
			final DataType strArg = ds.pop();
			final String str = DataTypeUtil.toStr(strArg);
			// toLowerCase here and toUpperCase in ToUpper follow the default locale's case rules.
			final String lowerStr = str.toLowerCase();
			ds.push(StringType.getInstance(lowerStr));
		}

		@Override
		public String getName() {
			return NAME;
		}
	}

	public static class ToUpper implements IBinding {
		public final static String NAME = "toupper";

		@Override
		public void exec(IInterpreter i, DataStack ds) {
			final DataType strArg = ds.pop();
			final String str = DataTypeUtil.toStr(strArg);
			final String upperStr = str.toUpperCase();
			ds.push(StringType.getInstance(upperStr));
		}

		@Override
		public String getName() {
			return NAME;
		}
	}
}
