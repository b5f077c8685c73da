/*
 * Lets bindings run one interpreter instruction against a given data stack.
 */
package de.quanefen.sasm.interpreter;

import de.quanefen.sasm.InstructionEnum;

public interface IInterpreter {
	void exec( InstructionEnum ie , DataStack ds );
}
