/*
 * Forms the base of the runtime values: each subclass passes a fixed DataTypeEnum tag. The is*
 * checks and isSame compare only that tag, so they can guard a cast such as those in DataTypeUtil.
 */
package de.quanefen.sasm.type;

public abstract class DataType {
	/**
	 * Slot count of the direct-mapped instance caches in NameType, StringType and SymbolType.
	 */
	public static final int CACHE_SIZE = 25;
	
	public final DataTypeEnum type;
	
	public DataType(DataTypeEnum type) {
		this.type = type;
	}
	
	/**
	 * The boolean, integer, name and string subclasses return 0 against a wildcard and -1 against
	 * a different type.
	 */
	public abstract int compareTo(DataType o);
	
	public boolean isBlock() {
		return this.type == DataTypeEnum.BLOCK;
	}
	
	public boolean isBoolean() {
		return this.type == DataTypeEnum.BOOLEAN;
	}
	
	public boolean isInteger() {
		return this.type == DataTypeEnum.INTEGER;
	}
	
	public boolean isLabel() {
		return this.type == DataTypeEnum.LABEL;
	}
	
	public boolean isList() {
		return this.type == DataTypeEnum.LIST;
	}
	
	public boolean isName() {
		return this.type == DataTypeEnum.NAME;
	}
	
	public boolean isObject() {
		return this.type == DataTypeEnum.OBJECT;
	}
	
	public boolean isSame(DataType o) {
		return this.type == o.type;
	}
	
	public boolean isStack() {
		return this.type == DataTypeEnum.STACK;
	}
	
	public boolean isString() {
		return this.type == DataTypeEnum.STRING;
	}
	
	public boolean isSymbol() {
		return this.type == DataTypeEnum.SYMBOL;
	}
	
	public boolean isWildcard() {
		return this.type == DataTypeEnum.WILDCARD;
	}
}
