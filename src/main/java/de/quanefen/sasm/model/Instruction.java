/*
 * One parsed instruction: mnemonic, arguments, zero-based source line and module instruction
 * index.
 */
package de.quanefen.sasm.model;

import de.quanefen.sasm.type.DataType;

import java.util.List;

public class Instruction{
   public String              instruction;
   public List<DataType>      args;
   public int                 fileLine;
   public int                 codeLine;
}
