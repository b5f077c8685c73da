/*
 * Holds a string value, reused through the same 25-slot direct-mapped cache scheme as NameType.
 */
package de.quanefen.sasm.type;

public class StringType extends DataType {
	/** Size of the string-cache */
	public static final int SIZE = DataType.CACHE_SIZE;
	
	private static final StringType[] cache = new StringType[StringType.SIZE];
	
	/**
	 * A StringView key finds the same slot as its equal String, because both hash alike, and only
	 * a mismatched value allocates a new instance.
	 */
	public static StringType getInstance(CharSequence value) {
		int hash = Math.abs(value.hashCode() % StringType.SIZE);
		if(StringType.cache[hash] == null || !value.equals(StringType.cache[hash].value)) {
			StringType.cache[hash] = new StringType(value.toString());
		}
		return StringType.cache[hash];
	}
	
	public final String value;
	
	private StringType(String value) {
		super(DataTypeEnum.STRING);
		this.value = value;
	}

	@Override public int compareTo(DataType o) {
		if(o.isWildcard()) return 0;
		else if(!this.isSame(o)) return -1;
		else {
			StringType s = (StringType)o;
			return this.value.compareTo(s.value);
		}
	}

	/**
	 * Wraps the text in double quotes.
	 */
	@Override public String toString() {
		return "\"" + this.value + "\"";
	}
}
