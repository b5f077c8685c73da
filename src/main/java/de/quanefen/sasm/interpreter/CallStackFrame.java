/*
 * Return point saved by a call: the module and instruction index to resume at; clear drops only
 * the module.
 */
package de.quanefen.sasm.interpreter;

import de.quanefen.sasm.model.Module;

public class CallStackFrame {
	public Module module = null;
	public int codeLine = 0;
	
	public void clear() {
		module = null;
	}
	
	public CallStackFrame( Module m , int cL ) {
		module = m;
		codeLine = cL;
	}
	
	public void set( Module m , int cL ) {
		module = m;
		codeLine = cL;
	}
}
