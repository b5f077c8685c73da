package de.quanefen.sasm;

/**
 * List of static instruction names.
 * These names are directly hardcoded into the interpreter
 * and cannot be overwritten without recompiling the program.
 */
public enum InstructionEnum {
    /**
     * SASM.define refuses any key that Util.getInstruction resolves, so these names can never be
     * redefined.
     */
    call, jmp, mov, pop, push, ret, resolve, run
}
