package de.quanefen.sasm;

import de.quanefen.sasm.struct.Dictionary;

/**
 * Compile-time definitions used to map any {@link CharSequence}
 * to another during parsing.<br>
 * These definitions are NOT scoped, like a Header File.
 */
public class Definitions {
    /**
     * Internal storage of definitions.
     */
    private Dictionary<CharSequence> defs;

    /**
     * Create a new collection of compile-time definitions
     */
    public Definitions() {
        // There is one flat namespace for the whole run, so a name defined anywhere is visible in
        // every file.
        this.defs = new Dictionary<>();
    }

    /**
     * Checks whether a definition is available for a key.
     *
     * @param key The definition name.
     * @return Whether a definition is available.
     */
    public boolean containsKey(CharSequence key) {
        return defs.containsKey(key);
    }

    /**
     * Returns the content of a definition.
     *
     * @param key The definition name.
     * @return The mapped value.
     */
    public CharSequence get(CharSequence key) {
        return defs.get(key);
    }

    /**
     * Defines a new definition.
     *
     * @param key Name of the definition.
     * @param value Value of the definition.
     */
    public void put(CharSequence key, CharSequence value) {
        // No validation happens here. SASM.define rejects invalid names, invalid values,
        // instruction names and duplicates before calling this.
        defs.put(key, value);
    }
}
