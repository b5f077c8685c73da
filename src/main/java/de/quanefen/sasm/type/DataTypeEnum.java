package de.quanefen.sasm.type;

/**
 * Tag stored in each DataType and tested by the isX helpers.
 */
public enum DataTypeEnum {
	/** Instruction-Block */
	BLOCK,
	/** Boolean */
	BOOLEAN,
	/** Integer */
	INTEGER,
	/** Instruction-Label */
	LABEL,
	/** List */
	LIST,
	/** Name */
	NAME,
	/** Wrapped object */
	OBJECT,
	/** The stack */
	STACK,
	/** String */
	STRING,
	/** Symbol */
	SYMBOL,
	/** Wildcard, matches any value */
	WILDCARD
}
