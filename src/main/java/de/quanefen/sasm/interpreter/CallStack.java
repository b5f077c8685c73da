/*
 * Stack of return points; push(m, codeLine) wraps the module and line in a new frame before
 * pushing it.
 */
package de.quanefen.sasm.interpreter;

import de.quanefen.sasm.model.Module;
import de.quanefen.sasm.struct.RebaseableStack;

public class CallStack extends RebaseableStack<CallStackFrame> {
	public void push( Module m , int codeLine ) {
		push( new CallStackFrame( m , codeLine ) );
	}
}
