package de.quanefen.sasm.binding;

import de.quanefen.sasm.interpreter.DataStack;
import de.quanefen.sasm.interpreter.IInterpreter;

/**
 * A single builtin method.
 */
public interface IBinding {
    /**
     * Executes the binding.
     *
     * @param interpreter Instance of the interpreter.
     * @param dataStack Instance of the current {@link DataStack}.
     */
    void exec(IInterpreter interpreter, DataStack dataStack);

    /**
     * Returns the name of this binding.
     *
     * @return Name of this binding.
     */
    String getName();
}
