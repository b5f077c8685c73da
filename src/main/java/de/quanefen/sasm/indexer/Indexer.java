/*
 * Maps module names to the absolute path of their defining file by walking a file or directory
 * tree through search. A .sasm file defines one module named after the file without its extension,
 * while a .jar is loaded as a plugin and every module name it declares maps to the jar. A missing
 * path, an invalid name or a name already mapped prints an error and exits with status -1;
 * contains and get read the finished map.
 */
package de.quanefen.sasm.indexer;

import de.quanefen.sasm.binding.IPlugin;
import de.quanefen.sasm.interpreter.Util;
import de.quanefen.sasm.loader.PluginLoader;
import de.quanefen.sasm.struct.Dictionary;

import java.io.File;

public class Indexer {
	private Dictionary<CharSequence> map = new Dictionary<CharSequence>();
	
	public boolean contains( CharSequence name ) {
		return map.containsKey( name );
	}
	
	private void err_exit(Error e, String message) {
		System.out.println( "X " + Error.getString(e) + ": " + message );
		System.exit(-1);
	}
	
	public CharSequence get( CharSequence name ) {
		return map.get( name.toString() );
	}
	
	private void parseJar( File f ) {
		final IPlugin plugin;

		plugin = PluginLoader.loadPluginLight( f );
		// Jars for which loadPluginLight returns null add no modules.
		if( plugin == null ) return;

		for( final String name : plugin.getModuleNames() ) {
			if( map.containsKey( name ) )
				err_exit( Error.MODULE_ALREADY_EXISTS, name + " at " + map.get( name ) );

			map.put( name, f.getAbsolutePath() );
		}
	}
	
	private void parseSasm( File f ) {
		final String filename = f.getName();
		if( !filename.endsWith( ".sasm" ) ) return;
		
		// Strips the extension, so "math.sasm" gives the module name "math".
		final String modName = filename.substring( 0 , filename.length() - ".sasm".length() );
		
		// is it valid?
		if( !Util.isName( modName ) )
			err_exit( Error.INVALID_MODULE_NAME, modName + " at " + f.getAbsolutePath() );

		// make sure its not already in map
		if( map.containsKey( modName ) )
			err_exit( Error.MODULE_ALREADY_EXISTS, modName + " at " + map.get( modName ) );

		map.put( modName, f.getAbsolutePath() );
 	}
	
	public void search( File f ) {
		if( !f.exists() ) 
			err_exit( Error.FILE_NOT_FOUND, f.getAbsolutePath() );
		
		if( f.isDirectory() ) {
			final File[] files = f.listFiles();
			for( final File file : files )
				search( file );
		}
		else if( f.isFile() ){
			// Files with any other extension are ignored.
			if( f.getName().endsWith( ".sasm" ) )
				parseSasm( f );
			else if ( f.getName().endsWith( ".jar" ) )
				parseJar( f );
		}
		else {
			// A path that exists but is neither a file nor a directory trips the assertion when
			// assertions are enabled, and otherwise exits with status 0.
			assert false;
			System.exit( 0 );
		}
	}
}
