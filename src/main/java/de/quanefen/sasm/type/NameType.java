/*
 * Holds a name value whose instances are reused through a 25-slot cache.
 */
package de.quanefen.sasm.type;

public class NameType extends DataType {
	/** Size of the name-cache */
	public static final int SIZE = DataType.CACHE_SIZE;
	
	private static final NameType[] cache = new NameType[NameType.SIZE];
	
	/**
	 * The slot is |hashCode % 25|, so "ab" hashes to 3105 and lands in slot 5. A hit needs an
	 * equal value, otherwise a new instance replaces the slot's occupant; equal names therefore
	 * share an instance only until another name evicts it.
	 */
	public static NameType getInstance(CharSequence value) {
		int hash = Math.abs(value.hashCode() % NameType.SIZE);
		if(NameType.cache[hash] == null || !value.equals(NameType.cache[hash].value)) {
			NameType.cache[hash] = new NameType(value.toString());
		}
		return NameType.cache[hash];
	}
	
	public final String value;
	
	private NameType(String value) {
		super(DataTypeEnum.NAME);
		this.value = value;
	}

	@Override public int compareTo(DataType o) {
		if(o.isWildcard()) return 0;
		else if(!this.isSame(o)) return -1;
		else {
			NameType name = (NameType)o;
			return this.value.compareTo(name.value);
		}
	}

	/**
	 * Prints with a leading slash, e.g. /foo.
	 */
	@Override public String toString() {
		return "/" + this.value;
	}
}
