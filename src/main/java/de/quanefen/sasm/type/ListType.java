/*
 * Holds a list value backed by an ArrayView; an array is copied into a new list, while a List or
 * ArrayView passed in is wrapped as is.
 */
package de.quanefen.sasm.type;

import de.quanefen.sasm.struct.ArrayView;

import java.util.List;

public class ListType extends DataType {
	/**
	 * Shared empty list.
	 */
	public static final ListType EMPTY = new ListType(new DataType[0]);
	
	public final ArrayView<DataType> value;
	
	public ListType(ArrayView<DataType> value) {
		super(DataTypeEnum.LIST);
		this.value = value;
	}
	
	public ListType(List<DataType> value) {
		super(DataTypeEnum.LIST);
		this.value = new ArrayView<>(value);
	}
	
	public ListType(DataType[] value) {
		super(DataTypeEnum.LIST);
		this.value = new ArrayView<>(value);
	}
	
	/**
	 * o must be a ListType, because it is cast unchecked. A shorter list sorts first; lists of
	 * equal length compare element by element and return the first nonzero result.
	 */
	@Override public int compareTo(DataType o) {
		ArrayView<DataType> a = this.value, b = ((ListType)o).value;
		if(a.size() != b.size()) return a.size() - b.size();
		else for(int i = 0;i < a.size();i++) {
			int comp = a.get(i).compareTo(b.get(i));
			if(comp != 0) return comp;
		}
		return 0;
	}

	@Override public String toString() {
		return this.value.toString();
	}
}
