/*
 * Turns source text into Module objects. parseBuffer reads line by line, removes an optional
 * leading label definition, splits the rest into instructions with Util.splitPipe and records each
 * one with its source line and running instruction index. After the last line, numeric local
 * labels are renamed to unique pseudo-labels and their f/b references are rewritten, and only then
 * is labelMap rebuilt, so the map holds the final names. parseFile and parseString wrap
 * parseBuffer, and parseLine reuses the instruction splitting for a single line.
 */
package de.quanefen.sasm.parser;

import de.quanefen.sasm.interpreter.Util;
import de.quanefen.sasm.model.Instruction;
import de.quanefen.sasm.model.Label;
import de.quanefen.sasm.model.Module;
import de.quanefen.sasm.struct.Dictionary;
import de.quanefen.sasm.type.DataType;
import de.quanefen.sasm.type.SymbolType;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

public class Parser{
   /**
    * Linear scan over label names, used to keep pseudo-label names unique.
    */
   private boolean hasValue(String key, List<Label> labels) {
      for(Label l : labels){
         if(l.name.equals(key)) return true;
      }

      return false;
   }

   public void parseBuffer(BufferedReader reader,Module module) throws IOException{
      // fileline counts source lines from zero; codeline counts instructions, so a line holding
      // several instructions advances it several times.
      int                        fileline=0,codeline=0;
      String                     line;
      
      while((line=reader.readLine())!=null) {
    	  
        line=line.trim();

        { // labels
           int        colonIndex=line.indexOf(':');
           
           // The text up to and including the colon must pass isLabelDef; the label takes the
           // current codeline, which is the index of the next instruction added.
           if(colonIndex>=0 && Util.isLabelDef(line.subSequence(0,colonIndex+1))){
              String label=line.substring(0,colonIndex);
              line=line.substring(colonIndex+1).trim();
              
              Label l=new Label();
              l.codeLine=codeline;
              l.fileLine=fileline;
              l.name=label;
              module.labels.add(l);
           }
        }
        
        line=Util.clean(line);
        
        List<CharSequence>         instructions=new ArrayList<>();
        
        Util.splitPipe(line,instructions);
        
        for(CharSequence instruction:instructions){
           String               instr=null;
           List<DataType>       args=null;
           
           instr=instruction.toString();
           args=new ArrayList<>();
           
           {
              int         spaceIndex=instr.indexOf(' ');
              
              // Only if the text before the first space passes Util.isLabel is it taken as the
              // mnemonic and the rest as arguments; otherwise the whole text stays the instruction
              // and args stays empty.
              if(spaceIndex>=0 && Util.isLabel(instr.subSequence(0,spaceIndex))){
                 String      tmpInstr=instr.substring(0,spaceIndex);
                 String      data=instr.substring(spaceIndex+1).trim();
                 
                 // Whitespace-only argument text reaches parseArgs as null.
                 if(data.isEmpty()){
                    data=null;
                 }

                 Util.parseArgs(data,args);
                 
                 instr=tmpInstr;
              }
           }
           
           Instruction       res=new Instruction();
           
           res.fileLine=fileline;
           res.codeLine=codeline;
           res.instruction=instr;
           res.args=args;
           
           module.instructions.add(res); 
           
           codeline++;
        }// end for
        
        fileline++;
      }// end while readline
      
      { //temporary code labels
         // Must run before populateLabelMap, because it renames labels and the map is keyed by
         // name.
         resolveNumericLabels(module);
      }
      
      
      // complete label map
      populateLabelMap(module);
   }
   
   /**
    * Prints the stack trace and returns null if reading fails; fileName keeps the path as given.
    */
   public Module parseFile(File file){
      try{      
         Module    module=new Module();

         try(BufferedReader reader=new BufferedReader(new FileReader(file))){
            parseBuffer(reader,module);
         }

         module.fileName=file.getPath();

         return module;
      }catch(IOException e){
         e.printStackTrace();
      }
      
      return null;
   }

   /**
    * No label definitions, no numeric-label resolution, and every instruction gets zero for both
    * line numbers.
    */
   public List<Instruction> parseLine(String line){
      List<Instruction>       result=new ArrayList<>();
      
      line=line.trim();
      
      line=Util.clean(line);
      
      List<CharSequence>         instructions=new ArrayList<>();
      
      Util.splitPipe(line,instructions);

      for(CharSequence instruction:instructions){
         String               instr=null;
         List<DataType>       args=null;

         instr=instruction.toString();
         args=new ArrayList<>();
         
         {
            int             spaceIndex=instr.indexOf(' ');
            
            if(spaceIndex>=0 && Util.isLabel(instr.subSequence(0,spaceIndex))){
               String      tmpInstr=instr.substring(0,spaceIndex);
               String      data=instr.substring(spaceIndex+1).trim();
               
               if(data.isEmpty()){
                  data=null;
               }

               Util.parseArgs(data,args);

               instr=tmpInstr;
            }
         }
         
         Instruction       res=new Instruction();

         res.fileLine=0;
         res.codeLine=0;
         res.instruction=instr;
         res.args=args;
         
         result.add(res);
      }
      
      
      return result;
   }
   
   public Module parseString(String s){
      try{      
         Module    module=new Module();

         BufferedReader reader=new BufferedReader(new StringReader(s));  

         parseBuffer(reader,module);

         reader.close();

         return module;
      }catch(IOException e){
         e.printStackTrace();
      }
      
      return null;      
   }
   
   private void populateLabelMap(Module module){
      module.labelMap=new Dictionary<>();
      
      for(Label label:module.labels){
         module.labelMap.put(label.name,label);
      }
   }
   
   private void resolveNumericLabels(Module module) {
      // first pass: convert numeric defs to pseudo-labels
      for(Label label:module.labels){
         // Names are stored without their colon, so it is appended again for the definition check.
         if(!Util.isPrivateNumericLabelDef(label.name+":")){
            continue;
         }
         
         String               pseudoLabel;
         int                  pseudoIndex=1;
         
         // Each definition takes the first free suffix: two "1:" definitions become .L1C-B1 and
         // .L1C-B2, because the second one sees the first already renamed.
         pseudoLabel=".L"+label.name+"C-B"+(pseudoIndex++);
         
         while(hasValue(pseudoLabel,module.labels)){
            pseudoLabel=".L"+label.name+"C-B"+(pseudoIndex++);
         }
         
         label.name=pseudoLabel;
      }
      
      // run through instructions and replace numeric label references with
      // the nearest matching pseudo-label in the given direction (f/b)
      for(Instruction inst:module.instructions){
         for(int i=0;i<inst.args.size();i++){
            DataType       type=inst.args.get(i);

            if(!type.isSymbol()){
               continue;
            }

            SymbolType     symbolType=(SymbolType)type;
            if(!Util.isPrivateNumericLabel(symbolType.value)){
               continue;
            }

            String         value=symbolType.value;
            // The last character gives the direction and the rest is the numeric name.
            String         name=value.substring(0,value.length()-1);
            char           pos=value.charAt(value.length()-1);
            int            codeLine=inst.codeLine;
            Label          target=null;
            int            distance=Integer.MAX_VALUE;

            for(Label label:module.labels){
               final int   labelDist;

               if(pos=='f'){
                  labelDist=label.codeLine-codeLine;
               }else if(pos=='b'){
                  labelDist=codeLine-label.codeLine;
               }else{
                  // Any direction other than f or b aborts with an unchecked exception.
                  throw new RuntimeException();
               }

               // Distance must be positive, so a label at the instruction's own codeLine never
               // matches. With "1:" at codeLines 2 and 7 and an instruction at 5, "1b" gives
               // distances 3 and -2 and picks .L1C-B1, while "1f" picks .L1C-B2 at distance 2. The
               // "C-B" separator stops name 1 from matching .L12C-B labels, and on equal distances
               // the later label wins.
               if(labelDist>0 && label.name.startsWith(".L"+name+"C-B") && labelDist<=distance){
                  distance=labelDist;
                  target=label;
               }
            }

            inst.args.set(i,SymbolType.getInstance(target.name));
         }
      }
   }
}
