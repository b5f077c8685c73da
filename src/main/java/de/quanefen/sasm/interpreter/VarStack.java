/*
 * Fixes RebaseableMap to DataType values and adds no members of its own.
 */
package de.quanefen.sasm.interpreter;

import de.quanefen.sasm.struct.RebaseableMap;
import de.quanefen.sasm.type.DataType;

public class VarStack extends RebaseableMap<DataType> {

}
