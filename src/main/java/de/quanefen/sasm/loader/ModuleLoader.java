package de.quanefen.sasm.loader;

import de.quanefen.sasm.Context;
import de.quanefen.sasm.binding.IBinding;
import de.quanefen.sasm.binding.IModule;
import de.quanefen.sasm.interpreter.Error;
import de.quanefen.sasm.model.Label;
import de.quanefen.sasm.model.Module;
import de.quanefen.sasm.struct.Dictionary;

import java.io.File;

public class ModuleLoader{
   private Context                         context;
   private Dictionary<Module>              modules=new Dictionary<>();
   
   public void addModule(IModule m){
      // Duplicate names are checked only with assertions enabled; otherwise the new module
      // replaces the old one.
      assert !modules.containsKey(m.getName());
      
      Module tmp=createModule(m);
      modules.put(tmp.name,tmp);
   }
   
   public void addModule(Module m){
      modules.put(m.name,m);
   }
   
   /**
    * Wraps each binding in a label with lines 0 and no instructions, so native modules resolve by
    * label name like parsed ones.
    */
   private Module createModule(IModule iModule){
      Module              result=new Module();
      
      result.fileName=null;
      result.name=iModule.getName();
      
      for(IBinding binding:iModule.createBindings()){
         Label              tmpLabel=new Label(result.name,binding.getName(), binding);
         
         result.labels.add(tmpLabel);
         result.labelMap.put(tmpLabel.name,tmpLabel);
      }
      
      return result;
   }
   
   /**
    * Prints the message and exits with status -1; callers rely on this never returning.
    */
   private void err_exit(Error e,String name){
      System.out.println(Error.getString(e)+": "+name);
      System.exit(-1);
   }
   
   /**
    * Returns a module for name. If the module is already loaded this one is
    * returned, if not the file registered for name in the indexer is parsed
    * (.sasm) or loaded as a plugin (.jar). If the module does not exist a
    * fatal error occurs.
    * @param name The name of the module
    * @return The loaded module
    */
   public Module load(CharSequence name,CharSequence labelName){
      Module tmp;
      
      // Cached modules win, so a name is parsed or loaded at most once per loader.
      if(modules.containsKey(name)){
         return modules.get(name);
      }
      
      // Names unknown to the indexer end the process, so callers never see a null for them.
      if(!context.indexer.contains(name)){
         err_exit(Error.UNKNOWN_MODULE,name.toString());
         System.exit(0);
      }

      File               file=new File(context.indexer.get(name).toString());
      
      // The file extension alone picks the loading path: source files are parsed, jars are loaded
      // as plugins.
      if(file.getAbsolutePath().endsWith(".sasm")){
        tmp=context.parser.parseFile(file);
        // The parsed module takes the requested name rather than anything derived from the file.
        tmp.name=name.toString();
        
        modules.put(name,tmp);
        
        return tmp; 
      }else if(file.getAbsolutePath().endsWith(".jar")){
         // Plugins are cached per jar path, so several modules named in one jar share a single
         // plugin instance.
         Module         tmpModule=createModule(context.pluginLoader.loadPlugin(file).getModule(name.toString()));
         
         modules.put(name,tmpModule);
         
         return tmpModule;
      }else{
         assert false;
      }      

      // Reached only for files that are neither .sasm nor .jar; the return below is never used
      // because the process exits first.
      err_exit(Error.UNKNOWN_MODULE,name.toString());
      
      
      return null;
   }

   public void setContext(Context context) {
      this.context = context;
   }
}
