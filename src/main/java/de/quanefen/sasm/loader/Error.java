/*
 * Loader error codes, with getString giving each code's console message.
 */
package de.quanefen.sasm.loader;

public enum Error{
   UNKNOWN_MODULE,
   
   ;
   
   public static String getString(Error e){
      switch(e){
      case UNKNOWN_MODULE: return "Unknown module";
      }
      
      return null;
   }
}
