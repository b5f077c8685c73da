/*
 * Holds a symbol value, cached by the same 25-slot scheme as NameType and printed as its bare
 * text.
 */
package de.quanefen.sasm.type;

public class SymbolType extends DataType {
	/** Size of the symbol-cache */
	public static final int SIZE = DataType.CACHE_SIZE;
	
	private static final SymbolType[] cache = new SymbolType[SymbolType.SIZE];
	
	public static SymbolType getInstance(CharSequence value) {
		int hash = Math.abs(value.hashCode() % SymbolType.SIZE);
		if(SymbolType.cache[hash] == null || !value.equals(SymbolType.cache[hash].value)) {
			SymbolType.cache[hash] = new SymbolType(value.toString());
		}
		return SymbolType.cache[hash];
	}
	
	public final String value;
	
	private SymbolType(String value) {
		super(DataTypeEnum.SYMBOL);
		this.value = value;
	}

	/**
	 * Returns -1 for every argument, even a wildcard or an equal symbol, so symbols never compare
	 * equal.
	 */
	@Override public int compareTo(DataType o) {
		return -1;
	}

	@Override public String toString() {
		return this.value;
	}
}
