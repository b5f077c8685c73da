/*
 * Wraps an arbitrary Java object; it has no ordering and prints through the object's own toString.
 */
package de.quanefen.sasm.type;

public class ObjectType extends DataType {
	public Object value;
	
	public ObjectType(Object value) {
		super(DataTypeEnum.OBJECT);
		this.value = value;
	}

	@Override public int compareTo(DataType o) {
		throw new UnsupportedOperationException();
	}

	@Override public String toString() {
		return this.value.toString();
	}
}
