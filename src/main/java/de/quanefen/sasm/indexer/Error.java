/*
 * Error kinds the indexer reports; getString gives the message text printed before each error's
 * detail.
 */
package de.quanefen.sasm.indexer;

public enum Error {
	FILE_NOT_FOUND,
	INVALID_MODULE_NAME,
	MODULE_ALREADY_EXISTS,
	UNKNOWN_EXTENSION;

	public static String getString(Error e) {
		switch(e) {

		case FILE_NOT_FOUND: return "File does not exist";
		case INVALID_MODULE_NAME: return "Invalid module name";
		case MODULE_ALREADY_EXISTS: return "Module already exists";
		case UNKNOWN_EXTENSION: return "Unknown extension";
		}

		return null;
	}
}
