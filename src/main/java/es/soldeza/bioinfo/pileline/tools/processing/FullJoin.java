/*
 * Merges two or more sorted genome position files into one tab-delimited row per position, where
 * each input contributes its own line or a run of NULL fields. The argument entry point checks
 * that at least two -i files exist, then hands them and the 1-based columns to the worker. The
 * worker drives a GPFilesIterator and pads missing entries so every row keeps the same column
 * layout.
 */
package es.soldeza.bioinfo.pileline.tools.processing;

import es.soldeza.bioinfo.pileline.core.GPFilesIterator;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.List;

import joptsimple.OptionParser;
import joptsimple.OptionSet;

public class FullJoin
{

	private static void printUsage ( PrintStream out )
	{
		out.println( "pileline-fulljoin. Merges two or more GP files, printing for each genome position, the corresponding line of each input file (if any)." );

		out.println("usage: pileline-fulljoin -i <GP_file> -i <GP_file2> [-i <GP_file3> ...] [--seq-col <int>] [--pos-col <int>]" );
	}

	public static void main(String[] args) throws IOException
	{
		OptionParser parser;
		parser = new OptionParser() {
			{
				acceptsAll(
						Arrays.asList( new String[] {"i", "gp-file"} ),
							"SORTED genome position files to full join [required 2 or more]" )
					.withRequiredArg().ofType(File.class);
				acceptsAll(
					Arrays.asList( new String[] {"seq-col"} ),
					"sequence column for gp-file. The first is 1" )
					.withRequiredArg().ofType(Integer.class).defaultsTo(1);
				acceptsAll(
					Arrays.asList( new String[] {"pos-col"} ),
					"position column for the gp-file. The first is 1" )
					.withRequiredArg().ofType(Integer.class).defaultsTo(2);
			}
		};

		OptionSet options = parser.parse( args );
		if( !options.has("i") && !options.has("f") )
		{
			printUsage(System.err);
			parser.printHelpOn( System.err );
			return;
		}

		@SuppressWarnings("unchecked")
		List<File> files = (List<File>)options.valuesOf("i");
		if( files.size() < 2 ) {
			System.err.println("Needs at least two files to join");
			printUsage(System.err);
			return;
		}
		for( File file : files ) {
			if( ! file.exists() ) {
				System.err.println( "File "+file+" not found" );
				return;
			}
		}

		int seqCol = (Integer)options.valueOf("seq-col") ;
		int posCol = (Integer)options.valueOf("pos-col") ;

		main( files, seqCol, posCol, System.out );
	}

    private static void main( List<File> inputs, int seqCol, int posCol, PrintStream out ) throws IOException {
		// The iterator takes 0-based columns, so the 1-based options are shifted down by one here,
		// and "#" is passed as its fourth argument.
		GPFilesIterator iterator = new GPFilesIterator( inputs.toArray( new File[] {} ),
				seqCol-1,
				posCol-1,
				"#"
		);

		/* Autotamaño */
		int[] columnsOfFile = new int[inputs.size()] ;
		// Each input's width is taken from the line that getNextLine returns for it before
		// iteration starts, counting tab fields. For example, "chr1\t100\tA\tG" gives 4, so a
		// later missing entry for that file becomes four tab-separated NULLs. With no line, the
		// width falls back to 1.
		for( int i=0 ; i<columnsOfFile.length ; i++ ) {
			String line = iterator.getNextLine(i);
			if( line != null ) {
				columnsOfFile[ i ] = line.split("\t").length ;
			}
			else {
				columnsOfFile[ i ] = 1 ;
			}
		}

		while (iterator.hasNext())
		{
			String[] next = iterator.next();

			StringBuilder line = new StringBuilder();

			for (int i=0; i<next.length; i++)
			{
				if (i>0)
					line.append( "\t" );

				if (next[i]==null)
				{
					StringBuilder nullLine = new StringBuilder();
					for( int j=0; j<columnsOfFile[ i ]; j++ ) {

						if( j > 0 )
							nullLine.append( "\t" );

						nullLine.append( "NULL" );
					}
					line.append( nullLine.toString() );
				}
				else
					line.append( next[i] );
			}

			// A write error already recorded on the output ends the process with status 1 before
			// the next row is printed.
			if (out.checkError())
				System.exit(1);

			out.println(line.toString());
		}
	}

}
