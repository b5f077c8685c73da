/*
 * Runs parsed module code, with module and codeLine acting as the program counter: run
 * pre-increments codeLine and executes that instruction while the call stack is not empty.
 * execInstruction turns each instruction into an InstructionEnum and a parameter list, resolves
 * variables and stack references, pushes the parameters so the first ends on top, and lets the
 * handler pop what it needs. Calling a code label saves the return point on callStack and rebases
 * varStack up, which ret reverses; binding labels run in Java at once. Each error prints file and
 * line, then exits.
 */
package de.quanefen.sasm.interpreter;

import de.quanefen.sasm.Context;
import de.quanefen.sasm.InstructionEnum;
import de.quanefen.sasm.model.Instruction;
import de.quanefen.sasm.model.Label;
import de.quanefen.sasm.model.Module;
import de.quanefen.sasm.struct.ArrayView;
import de.quanefen.sasm.struct.Pair;
import de.quanefen.sasm.struct.StringView;
import de.quanefen.sasm.type.BlockType;
import de.quanefen.sasm.type.DataType;
import de.quanefen.sasm.type.ListType;
import de.quanefen.sasm.type.NameType;
import de.quanefen.sasm.type.SymbolType;

import java.util.ArrayList;
import java.util.List;

public class Interpreter implements IInterpreter {
	/**
	 * Has to be set through setContext before executing, because blocks, definitions and
	 * cross-module labels all read it.
	 */
	private Context context = null;
	
	public DataStack dataStack = new DataStack();
	private CallStack callStack = new CallStack();
	private VarStack varStack = new VarStack();
	private Module module;
	private int codeLine = 0;
	
	private void err_exit(Error e, String message)
	{
		String fileName = null;
		int lineNum = -1;
		
		if(module != null) {
			fileName = module.fileName;
			lineNum = module.getFileLine( codeLine );
		}
		
		// getFileLine gives a zero-based source line, printed plus one; with no module the output
		// reads null:0.
		System.out.println( "I "
				+ fileName
				+ ":"
				+ (lineNum + 1)
				+ ": "
				+ Error.getString(e)
				+ ": "
				+ message );

		System.exit( -1 );
	}

	@Override
	public void exec(InstructionEnum i, DataStack ds) {
		assert i != null: "Instruction must be valid not null value.";
		
		switch(i) {
		case call: execCall( ds ); break;
		case jmp: execJmp( ds ); break;
		case mov: execMov( ds ); break;
		case pop: execPop( ds ); break;
		case push: break;
		case ret: execRet( ds ); break;
		case resolve: execResolve( ds ); break;
		case run: execRun( ds ); break;

		default:
			assert false: "Unknown instruction";
			System.exit( 0 );
		}
	}
	
	private void execCall( DataStack ds ) {
		final DataType dt = ds.pop();
		// The callee itself was counted as a parameter; removing it leaves numArgs equal to the
		// real argument count, for example 3 for a call with three arguments.
		ds.numArgs--;

		if ( dt.isBlock() ) execCallBlock( (BlockType) dt );
		else if ( dt.isSymbol() ) execCallLabel( ((SymbolType) dt).value );
		else {
			err_exit( Error.CANNOT_CALL , dt.type.name() );
		}
	}

	private void execCallBlock( BlockType b ) {
		// Re-parses the block text on every call and runs each instruction at once, in the
		// caller's module and variable scope, without a call frame.
		final List<Instruction> instructions = context.parser.parseLine( b.value.toString() );
		
		for( final Instruction instr : instructions ) {
			execInstruction( instr );
		}
	}

	private void execCallLabel( String label ) {
		final Pair<Module,Label> p = resolveLabel( label , codeLine );
		final Module m = p.a;
		final Label l = p.b;
		
		if( l.binding != null ) {
			// Binding labels run immediately in Java, and control stays on the current line.
			l.binding.exec( this , dataStack );
		} else {
			// The saved line is the call itself; once ret restores it, run's increment resumes at
			// the next instruction.
			callStack.push( module , codeLine );
			
			varStack.rebaseUp();
			
			module = m;
			// A label at index 10 sets codeLine to 9, which run raises back to 10 before fetching.
			codeLine = l.codeLine - 1;
		}
	}

	private void execInstruction( Instruction instr )
	{
		final List<DataType> params = new ArrayList<DataType>();
		CharSequence block = null;
		InstructionEnum ie = null;

		CharSequence buffer = instr.instruction;
		final boolean bufferIsName = Util.isName( buffer );
		
		// Resolution order is a built-in instruction name first, then a definition, then a label;
		// a definition becomes a call to the label it maps to.
		if( ie == null && bufferIsName )
			ie = Util.getInstruction( buffer );
		
		if( ie == null && bufferIsName )
			if( context.definitions.containsKey( buffer ) )
			{
				params.add( SymbolType.getInstance( context.definitions.get( buffer ) ) );
				buffer = null;
				ie = InstructionEnum.call;
			}
		
		if( ie == null )
			if ( Util.isLabel( buffer ) ) {
				params.add( SymbolType.getInstance( buffer ) );
				buffer = null;
				ie = InstructionEnum.call;
			}
		
		// all possibilities exhausted?
		if( ie == null )
			err_exit( Error.UNKNOWN_INSTRUCTION , buffer.toString() );
		
		// Add args of instr
		params.addAll( instr.args );
		
		dataStack.numArgs = params.size();
		
		// dataStack is pushed in reversed direction
		if( !params.isEmpty() ) {
			// Resolution happens before any parameter is pushed, so a stack reference pops a value
			// left by earlier instructions, taking them left to right.
			resolveSymbols( params );
			// Pushing from last to first leaves params.get(0) on top: mov x,5 pushes 5, then x, so
			// execMov pops x before 5.
			for( int listIdx = params.size() -1; listIdx >= 0 ; --listIdx )
				dataStack.push( params.get( listIdx ) );
		}
		
		switch( ie ) {
		case call: execCall( dataStack ); break;
		case jmp: execJmp( dataStack ); break;
		case mov: execMov( dataStack ); break;
		case pop: execPop( dataStack ); break;
		case push: break;
		case ret: execRet( dataStack ); break;
		case resolve: execResolve( dataStack ); break;
		case run: execRun( dataStack ); break;
		default:
			assert false: "Unknown instruction";
			System.exit( 0 );
		}
		
		return;
	}

	private void execJmp( DataStack ds ) {
		// Unlike a call, a jump saves no return point and leaves varStack unchanged.
		final DataType dtn = ds.pop();
		if( !dtn.isSymbol() )
			err_exit( Error.INVALID_LABEL, "Invalid label: " + dtn.toString() );
		
		final Pair<Module , Label> p = resolveLabel( ((SymbolType)dtn).value , codeLine );
		final Module m = p.a;
		final Label l = p.b;
		
		if( l.binding != null )
			err_exit( Error.CANNOT_JMP_TO_BINDING , m.name + "." + l.name );
		
		module = m;
		codeLine = l.codeLine - 1; // because codeLine is incremented in run()
	}

	private void execMov( DataStack ds ) {
		final DataType var = ds.pop();
		final DataType val = ds.pop();
		
		if( !var.isName() )
			err_exit( Error.CANNOT_MOV, "mov " + var.toString() + "," + val.toString() );
		
		varStack.put( ((NameType)var).value , val );
	}

	private void execPop( DataStack ds ) {
		ds.pop();
	}

	private void execResolve( DataStack ds ) {
		final DataType n = ds.pop();
		// The argument has to be a NameType; any other type throws ClassCastException here.
		final String key = ((NameType)n).value;
		final DataType var = varStack.get( key );
		
		if( var == null )
			err_exit( Error.UNKNOWN_NAME, key );
		
		ds.push( var );
	}

	private void execRet( DataStack ds ) {
		// Restores the caller's module and line; rebaseDown then pairs with the varStack rebaseUp
		// made when the call was entered.
		final CallStackFrame lastFrame = callStack.pop();
		
		module = lastFrame.module;
		codeLine = lastFrame.codeLine;

		varStack.rebaseDown();

		lastFrame.clear();
	}

	private void execRun( DataStack ds ) {
		// Runs the target to completion inside this Java call, because run loops until its isEmpty
		// check on the call stack succeeds; rebaseUp and rebaseDown bracket that nested run.
		callStack.rebaseUp();
		execCall( ds );
		run();
		callStack.rebaseDown();
	}

	public DataStack getDataStack() {
		return dataStack;
	}
	
	private Pair<Module , Label> resolveLabel( String label , int codeLine ) {
		// label format: [ module_name . ] label_name
		
		Module m = null;
		Label l = null;
		
		// A dot at index 0 marks a local label, a later dot marks a module-qualified one, and no
		// dot marks a plain name; for example "io.print" splits into module "io" and label
		// "print".
		final int dotIdx = label.indexOf( '.' );
		if( dotIdx > 0 ) {   // [ module_name . ] label_name
			// tokenize label into module_name and label_name
			final List<CharSequence> words = new ArrayList<CharSequence>();
			StringView.split( label , '.' , words );

			final CharSequence moduleName = words.get( 0 );
			final CharSequence labelName = words.get( 1 );

			if( module != null && moduleName.equals( module.name ) )
				m = module;
			else {
				m = context.moduleLoader.load( moduleName , labelName );
			}

			if( !m.labelMap.containsKey(labelName) )
				err_exit( Error.UNKNOWN_LABEL, moduleName + "." + labelName );
			
			l = m.labelMap.get( labelName );
		}
		else if( dotIdx == 0 ) { // .label_name
			// get local label, looked up including the leading dot
			final CharSequence labelName = label;
			
			if( !module.labelMap.containsKey( labelName ) )
				err_exit( Error.UNKNOWN_LABEL, "" + labelName );
			
			m = module;
			l = module.labelMap.get( labelName );
		}
		else { // label_name
			final CharSequence labelName = label;
			
			// every name is looked up in the current module
			if( Util.isName( labelName ) ) {
				if( !module.labelMap.containsKey( labelName ) )
					err_exit( Error.UNKNOWN_LABEL, "" + labelName );
				
				m = module;
				l = module.labelMap.get( labelName );
			} 
			else {
				err_exit( Error.UNKNOWN_LABEL, "" + labelName );
			}
		}
		
		if( m == null || l == null )
			err_exit( Error.UNKNOWN_LABEL, "" + label );
		
		assert m != null;
		assert l != null;
		
		return new Pair<Module, Label>( m , l );
	}

	private void resolveSymbols( List<DataType> data ) {
		// Resolves in place, left to right: Stack markers become values popped from dataStack,
		// symbols become their variable values, and lists are resolved element by element.
		for( int i = 0 ; i < data.size() ; ++i ) {
			DataType dt = data.get( i );
	
			if( dt.isStack() ) {
				data.set( i , dataStack.pop() );
			}
			else {
				// undefined symbols that look like labels are left as they are
				if( dt.isSymbol() ) {
					final String key = dt.toString();
					
					DataType dt2 = varStack.get( key );
	
					// An unset symbol is kept when it names a label of this module or matches one
					// of the label patterns, so a call to label foo still reaches foo.
					if( dt2 == null 
					 && ( module.labelMap.containsKey( key )
					   || Util.isPublicLabelFull( key )
					   || Util.isPrivateLabel( key )
					   || Util.isPrivateNumericLabel( key ) ) )
						continue;
					
					if( dt2 == null )
						err_exit( Error.UNKNOWN_NAME, dt.toString() );
					
					dt = dt2;
					data.set( i , dt );
				}
	
				// a list is resolved in a copy of its window, so a literal keeps its symbols for
				// the next pass and an empty window, which has no backing list, is no exception
				if( dt.isList() ) {
					final ArrayView<DataType> view = ((ListType)dt).value;
					final List<DataType> elems = new ArrayList<DataType>( view.size() );
					for( int k = 0 ; k < view.size() ; ++k )
						elems.add( view.get( k ) );
					resolveSymbols( elems );
					data.set( i , new ListType( elems ) );
				}
			}
		}
	}

	private void run() {
		while( !callStack.isEmpty() ) {
			// Pre-increment, because codeLine points at the instruction last executed, so
			// execution resumes one past it.
			codeLine++;
			execInstruction( module.instructions.get( codeLine ) );
		}
	}
	
	public void setContext( Context c ) {
		context = c;
	}
}
