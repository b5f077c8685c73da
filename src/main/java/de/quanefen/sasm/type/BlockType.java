/*
 * Holds the raw text of an instruction block; it has no ordering, and printing wraps the text in
 * braces.
 */
package de.quanefen.sasm.type;

public class BlockType extends DataType {
	public CharSequence value;
	
	public BlockType(CharSequence value) {
		super(DataTypeEnum.BLOCK);
		this.value = value;
	}
	
	@Override public int compareTo(DataType o) {
		throw new UnsupportedOperationException();
	}

	@Override public String toString() {
		return "{" + this.value + "}";
	}
}
