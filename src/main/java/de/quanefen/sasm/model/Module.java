/*
 * Module built by parsing or from bindings: labels, instructions and a name-to-label map.
 */
package de.quanefen.sasm.model;

import de.quanefen.sasm.struct.Dictionary;

import java.util.ArrayList;
import java.util.List;

public class Module{
   public String              fileName;
   public String              name;
   public List<Label>         labels=new ArrayList<>();
   public List<Instruction>   instructions=new ArrayList<>();
   public Dictionary<Label>   labelMap=new Dictionary<>();

   /**
    * Maps an instruction index to its source line; throws for indices outside instructions.
    */
   public int getFileLine(int codeLine){
      return instructions.get(codeLine).fileLine;
   }
}
