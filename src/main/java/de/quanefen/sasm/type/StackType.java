/*
 * Single shared marker for the stack, printed as "_"; compareTo gives -1 for every argument.
 */
package de.quanefen.sasm.type;

public class StackType extends DataType {
	public static final StackType INSTANCE = new StackType();
	
	private StackType() {
		super(DataTypeEnum.STACK);
	}
	
	@Override public int compareTo(DataType o) {
		return -1;
	}

	@Override public String toString() {
		return "_";
	}
}
