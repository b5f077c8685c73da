/*
 * Error kinds the interpreter passes to err_exit. getString maps each of the eleven constants to
 * the message printed between the source location and the detail text; UNKNOWN_NAME, raised when a
 * variable has no value, reads "Undefined variable".
 */
package de.quanefen.sasm.interpreter;

public enum Error {
	CANNOT_MOV,
	CANNOT_JMP_TO_BINDING,
	EMPTY_DATA_STACK,
	INVALID_LABEL,
	PARSE_ARGS_FAILED,
	UNKNOWN_INSTRUCTION,
	UNKNOWN_LABEL,
	UNKNOWN_MODULE,
	UNKNOWN_NAME,
	INVALID_NAME,
	CANNOT_CALL;

	public static String getString(Error e) {

		switch (e) {
		case CANNOT_CALL:
			return "Cannot call object";
		case CANNOT_MOV:
			return "Cannot mov value to non-name type";
		case CANNOT_JMP_TO_BINDING:
			return "Cannot jmp to label binding";
		case EMPTY_DATA_STACK:
			return "Data stack is empty";
		case INVALID_LABEL:
			return "Invalid label";
		case INVALID_NAME:
			return "Invalid name";
		case PARSE_ARGS_FAILED:
			return "Parsing args failed";
		case UNKNOWN_INSTRUCTION:
			return "Unknown instruction";
		case UNKNOWN_LABEL:
			return "Label not found";
		case UNKNOWN_MODULE:
			return "Unknown module";
		case UNKNOWN_NAME:
			return "Undefined variable";
		}

		return null;
	}
}
