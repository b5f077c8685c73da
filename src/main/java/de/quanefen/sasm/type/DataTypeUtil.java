/*
 * Unwraps a value's payload by casting to the expected subclass; a mismatched type throws
 * ClassCastException, so callers check with the DataType is* methods first. toList returns the
 * stored view, not a copy.
 */
package de.quanefen.sasm.type;

import de.quanefen.sasm.struct.ArrayView;

public class DataTypeUtil {
	public static boolean toBool(DataType o) {
		return ((BooleanType)o).value;
	}
	
	public static int toInt(DataType o) {
		return ((IntegerType)o).value;
	}
	
	public static ArrayView<DataType> toList(DataType o) {
		return ((ListType)o).value;
	}
	
	public static String toName(DataType o) {
		return ((NameType)o).value;
	}
	
	public static Object toObj(DataType o) {
		return ((ObjectType)o).value;
	}
	
	public static String toStr(DataType o) {
		return ((StringType)o).value;
	}
	
	public static String toSym(DataType o) {
		return ((SymbolType)o).value;
	}
}
