package de.quanefen.sasm.loader;

import de.quanefen.sasm.binding.IPlugin;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;

/**
 * A plugin jar and the name of its entry class, as read by PluginLoader.createPlugin.
 */
public class Plugin{
   public File               file;
   public String             entryClass;
   
   /**
    * Loads the entry class through the jar's own class loader and creates it with its public
    * no-argument constructor; any failure is printed and yields null.
    */
   public IPlugin newInstance(){
      try{
         final URL[]           urls={file.toURI().toURL()};
         
         // Each call makes a new class loader. A class the parent loader lacks is loaded again,
         // with its own static state.
         ClassLoader           cl=URLClassLoader.newInstance(urls);
         // true runs the entry class's static initializers here, inside the try.
         Class<?>              entry=Class.forName(entryClass,true,cl);
         
         // An entry class that is not an IPlugin fails the cast, and lands in the catch like any
         // other error.
         return (IPlugin)entry.getConstructor().newInstance();
      }catch(Exception e){
         e.printStackTrace();
      }
      
      // Callers get null for any failure and must check for it.
      return null;
   }
}
