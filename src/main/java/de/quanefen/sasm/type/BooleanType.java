/*
 * Boolean value with two shared instances, reached through getInstance or the constants because
 * the constructor is private.
 */
package de.quanefen.sasm.type;

public class BooleanType extends DataType {
	public static final BooleanType TRUE = new BooleanType(true);
	public static final BooleanType FALSE = new BooleanType(false);
	
	public static BooleanType getInstance(boolean value) {
		if(value) return BooleanType.TRUE;
		else return BooleanType.FALSE;
	}
	
	public final boolean value;
	
	private BooleanType(boolean value) {
		super(DataTypeEnum.BOOLEAN);
		this.value = value;
	}

	/**
	 * A wildcard compares equal and any other type gives -1; between booleans, false sorts before
	 * true.
	 */
	@Override public int compareTo(DataType o) {
		if(o.isWildcard()) return 0;
		else if(!this.isSame(o)) return -1;
		else {
			BooleanType b = (BooleanType)o;
			if(this.value == b.value) return 0;
			else if(this.value && !b.value) return 1;
			else return -1;
		}
	}

	@Override public String toString() {
		return String.valueOf(this.value);
	}
}
