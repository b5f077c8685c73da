/*
 * Parser error codes, with getString giving the console message for each code.
 */
package de.quanefen.sasm.parser;

public enum Error{
   LABEL_REDEFINED,
   UNKNOWN_INSTRUCTION,
   
   ;
   
   public static String getString(Error e){
      switch(e){
      case LABEL_REDEFINED:         return "Label redefined";
      case UNKNOWN_INSTRUCTION:     return "Unknown instruction";
      }
      
      return null;
   }
}
