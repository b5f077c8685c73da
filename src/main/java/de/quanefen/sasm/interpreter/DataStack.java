package de.quanefen.sasm.interpreter;

import de.quanefen.sasm.struct.RebaseableStack;
import de.quanefen.sasm.type.DataType;

import java.util.List;

/**
 * Data stack whose base can be moved; numArgs holds the argument count of the instruction being
 * executed, for bindings that take a variable number of arguments.
 */
public class DataStack extends RebaseableStack<DataType> {
	/**
	 * Public and mutable; getNumArgs returns the field as it is, so a write through the field
	 * shows at once.
	 */
	public int numArgs = 0;
	
	public int getNumArgs() {
		return numArgs;
	}
	
	/**
	 * Pushes in list order, so the last element ends on top.
	 */
	public void pushAll( List<DataType> list ) {
		// An empty list pushes nothing.
		for( final DataType dt : list )
			push( dt );
	}
	
	/**
	 * The values of the current level, bottom to top.
	 */
	@Override
	public String toString() {
		return elems.peek().toString();
	}
}
