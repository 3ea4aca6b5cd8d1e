/*
 * Copies each input line to standard output with one extra tab field. The field is the
 * sequence:position key when the third and fourth columns differ ignoring case, or NULL when they
 * match. Input comes from a file or, with -i -, from standard input.
 */
package es.soldeza.bioinfo.pileline.tools.processing;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.Arrays;

import joptsimple.OptionParser;
import joptsimple.OptionSet;

/**
 * 
 * Generates a Firestar-compatible for each variant line in pileup files.
 *
 */
public class Pileup2Firestar 
{

	private static void printUsage ( PrintStream out )
	{
		out.println( "pileline-pileup2firestar. Generates a Firestar-compatible " +
				"for each variant line in pileup files." );

		out.println("usage: pileline-pileup2firestar -i <pileup>" );
	}

	public static void main(String[] args) throws IOException 
	{
		OptionParser parser;
		parser = new OptionParser() {
			{
				acceptsAll(
						Arrays.asList( new String[] {"i", "gp-file"} ),
							"input gp file. Use - for stdin" )
					.withRequiredArg().ofType( String.class );
			}
		};

		OptionSet options = parser.parse( args );
		if( !options.has("i") )
		{
			printUsage(System.err);
			parser.printHelpOn( System.err );
			return;
		}
	
		BufferedReader in = null;
		if( options.valueOf("i").equals("-") )
		{
			in = new BufferedReader( new InputStreamReader( System.in ) );
		}
		else
		{
			in = new BufferedReader( new FileReader( new File( (String)options.valueOf("i") ) ) );
		}
		main( in, System.out );
	}
	
	private static void main(BufferedReader in, PrintStream out) throws IOException 
	{
		String line = null ;
		while( (line=in.readLine()) != null )
		{
			// The limit of 5 keeps everything after the fourth column together in parts[4], since
			// only the first four columns are read. A line with fewer than four fields makes
			// parts[2] or parts[3] throw. For "chr1\t100\tA\tG", the output line ends with
			// "\tchr1:100".
			String[] parts = line.split("\t",5);
			
			if( !parts[2].equalsIgnoreCase(parts[3]) )
				out.println( line + "\t" + parts[0] + ":" + parts[1] ) ;
			else
				out.println( line + "\t" + "NULL" );
			
		}
	}

}
