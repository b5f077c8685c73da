/*
 * Loads plugin jars by reading the first line of a "config" resource inside the jar as the name of
 * the plugin's entry class. createPlugin only records that class name together with the file.
 * loadPlugin turns such a record into an IPlugin and caches it per absolute path, so later calls
 * for the same jar return the cached instance. loadPluginLight does the whole job itself through
 * reflection, and on any failure it prints the stack trace and returns null.
 */
package de.quanefen.sasm.loader;

import de.quanefen.sasm.binding.IPlugin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.HashMap;

public class PluginLoader{
   /**
    * Keyed by absolute path, so File objects that reach the same jar through different relative
    * paths share one entry.
    */
   private HashMap<String,IPlugin>           iplugins=new HashMap<>();
   
   public static Plugin createPlugin(File file){
      Plugin            result=new Plugin();
      
      result.file=file;
      
      try{
         final URL[]   urls={file.toURI().toURL()};
         
         URLClassLoader        cl=URLClassLoader.newInstance(urls);
         BufferedReader        in=new BufferedReader(
                                       new InputStreamReader(cl.getResourceAsStream("config"))
                                  );
         
         // Only the first line of config is used, and the class loader is closed straight after,
         // so the Plugin keeps just the file and the class name.
         result.entryClass=in.readLine();
         
         in.close();
         cl.close();
      }catch(IOException e){
         e.printStackTrace();
      }

      return result;
   }
   
   public static IPlugin loadPluginLight(File file){
      try {
         final URL               url=file.toURI().toURL();
         
         ClassLoader             cl=URLClassLoader.newInstance(new URL[]{url});
         InputStream             in=cl.getResourceAsStream("config");
         
         if(in==null){
            return null;
         }
         
         BufferedReader        reader=new BufferedReader(new InputStreamReader(in));
         
         String                entryClassName=reader.readLine();
         
         reader.close();
         
         // Passing true initialises the entry class, and loading through cl lets it resolve
         // classes from the jar.
         Class<?>              entryClass=Class.forName(entryClassName,true,cl);
         
         return (IPlugin)entryClass.getConstructor().newInstance();
      } catch (IOException e) {
         e.printStackTrace();
      } catch (ClassNotFoundException e) {
         e.printStackTrace();
      } catch (InstantiationException e) {
         e.printStackTrace();
      } catch (IllegalAccessException e) {
         e.printStackTrace();   
      } catch (IllegalArgumentException e) {
         e.printStackTrace();
      } catch (InvocationTargetException e) {
         e.printStackTrace();
      } catch (NoSuchMethodException e) {
         e.printStackTrace();
      } catch (SecurityException e) {
         e.printStackTrace();
      }
    
      return null;
   }
   
   public IPlugin loadPlugin(File file){
      String               absolutePath=file.getAbsolutePath();
      IPlugin              result=null;
      
      if(iplugins.containsKey(absolutePath)){
         result=iplugins.get(absolutePath);
      }else{
         result=createPlugin(file).newInstance();
         assert result!=null;
         
         iplugins.put(absolutePath,result);
      }
      
      return result;
   }
}
