/*
 * Single shared value that compares equal to anything and prints as "*".
 */
package de.quanefen.sasm.type;

public class WildcardType extends DataType {
	public static final WildcardType INSTANCE = new WildcardType();
	
	private WildcardType() {
		super(DataTypeEnum.WILDCARD);
	}

	@Override public int compareTo(DataType o) {
		return 0;
	}

	@Override public String toString() {
		return "*";
	}
}
