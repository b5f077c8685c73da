/*
 * Holds a boxed int value.
 */
package de.quanefen.sasm.type;

public class IntegerType extends DataType {
	public final int value;
	
	public IntegerType(int value) {
		super(DataTypeEnum.INTEGER);
		this.value = value;
	}

	/**
	 * Uses explicit comparisons, so even Integer.MIN_VALUE against 1 yields -1; a wildcard gives 0
	 * and a non-integer gives -1.
	 */
	@Override public int compareTo(DataType o) {
		if(o.isWildcard()) return 0;
		else if(!this.isSame(o)) return -1;
		else {
			IntegerType ii = (IntegerType)o;
			if(this.value < ii.value) return -1;
			else if(this.value == ii.value) return 0;
			else return 1;
		}
	}

	@Override public String toString() {
		return Integer.toString(this.value);
	}
}
