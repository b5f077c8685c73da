/*
 * Named position in a module; parsed labels carry line numbers, while bound labels carry an
 * IBinding instead.
 */
package de.quanefen.sasm.model;

import de.quanefen.sasm.binding.IBinding;

public class Label{
   public String              module;
   public String              name;
   public int                 fileLine;
   public int                 codeLine;
   public IBinding            binding = null;

   public Label(){}
   
   public Label(String module,String name,int fileLine,int codeLine){
      this.module   = module;
      this.name=name;
      this.fileLine=fileLine;
      this.codeLine=codeLine;
      this.binding = null;
   }
      
   /**
    * A label made from a binding has no source position, so both line fields are zero.
    */
   public Label(String module,String name,IBinding binding){
      this.module   = module;
      this.binding   = binding;
      this.name      = name;
      this.fileLine  = 0;
      this.codeLine  = 0;
   }
}
