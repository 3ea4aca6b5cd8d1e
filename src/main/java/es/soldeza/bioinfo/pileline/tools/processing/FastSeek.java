/*
 * Prints the lines of a sorted genome position file that fall in one or more sequence ranges,
 * looked up through a FastSeeker. The argument entry point parses options, then takes either a
 * single seq:start[:end] range from -s or a file with one such range per line from -f; -s wins
 * when both are given. Both paths end in doSeek, which streams the seeker's lines to the output in
 * the order the ranges are given, with no merging.
 */
package es.soldeza.bioinfo.pileline.tools.processing;

import es.soldeza.bioinfo.pileline.core.FastSeeker;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.Iterator;

import joptsimple.OptionParser;
import joptsimple.OptionSet;

public class FastSeek 
{

	private static void printUsage ( PrintStream out )
	{
		out.println( "pileline-fastseek. Prints a given range of a locus file." );

		out.println("usage: pileline-fastseek -p <GP_file> [-s <range(s)> [--seq-col <int>] [--pos-col <int>] | -f <Ranges_file>]" );
	}

	public static void main(String[] args) throws IOException 
	{
		OptionParser parser;
		parser = new OptionParser() {
			{
				acceptsAll(
						Arrays.asList( new String[] {"p", "gp-file"} ),
							"SORTED genome position file to seek [required]" )
					.withRequiredArg().ofType(File.class);
				acceptsAll(
					Arrays.asList( new String[] {"s"} ),
						"seek positions in the form of\nseq:start[:end] [required]" +
						". Please note: if several regions are provided, they will not be merged, and the output will be ordered" +
						" in the same order as the input intervals" )
						.withRequiredArg().ofType(String.class);
				acceptsAll(
					Arrays.asList( new String[] {"f", "regions-file"} ),
							"File with seek positions in the form of\nseq:start[:end] per line [required if no -s]" +
							". Please note: if several regions are provided, they will not be merged, and the output will be ordered" +
							" in the same order as the input intervals" )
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
		if( !options.has("s") && !options.has("f") )
		{
			printUsage(System.err);
			parser.printHelpOn( System.err );
			return;
		}

		File pileupFile = (File)options.valueOf("p");
		int seqCol = (Integer)options.valueOf("seq-col") ;
		int posCol = (Integer)options.valueOf("pos-col") ;

		if( options.has("s") )
		{
			// The range is split on colons, so "chr1:100:200" gives sequence chr1, start 100 and
			// end 200, while "chr1:100" leaves the end at Integer.MAX_VALUE. A missing start makes
			// parts[1] throw, and a start or end that is not a number throws
			// NumberFormatException.
			String[] parts = options.valueOf("s").toString().split(":");
			String seqName = parts[0];
			int startPosition = Integer.parseInt(parts[1]) ;
			int endPosition = Integer.MAX_VALUE ;
			if( parts.length > 2 )
				endPosition = Integer.parseInt(parts[2]) ;

			main( pileupFile, seqCol, posCol, seqName, startPosition, endPosition, System.out );
		}
		else if( options.has("f") )
		{
			File file = (File)options.valueOf("f");
			main( pileupFile, seqCol, posCol, file, System.out );
		}

	}

    private static void main(File pileupFile, int seqCol, int posCol, File regionsFile, PrintStream out) throws IOException 
    {
    	BufferedReader reader = new BufferedReader(new FileReader(regionsFile));
        String line = null;

        // One seeker is built before the loop and reused for every range line, and each line is
        // parsed the same way as the -s value.
        FastSeeker seeker = new FastSeeker(pileupFile,seqCol,posCol);

        while ((line = reader.readLine()) != null) 
        {
        	String[] parts = line.split(":");
			String seqName = parts[0];
			int startPosition = Integer.parseInt(parts[1]) ;
			int endPosition = Integer.MAX_VALUE ;
			if( parts.length > 2 )
				endPosition = Integer.parseInt(parts[2]) ;

        	doSeek(seqName, startPosition, endPosition, out, seeker);
        }

	}

	private static void main( File pileupFile, int seqCol, int posCol, String seqName, int startPos, int stopPos, PrintStream out ) throws IOException {

		// Columns are 1-based and are passed to FastSeeker unchanged; zero, negative or equal
		// sequence and position columns are refused before the file is opened.
		if (seqCol < 1 || posCol < 1 || seqCol == posCol )
		{
			throw new IllegalArgumentException( "seq-col and pos-col must be " +
					"greater than 0" +
					" and different" );
		}

		FastSeeker seeker = new FastSeeker(pileupFile,seqCol,posCol);

		doSeek( seqName, startPos, stopPos, out, seeker) ;
	}

	/**
	 * Lines come out exactly as the seeker's iterator returns them, so their order and range
	 * bounds follow FastSeeker.seek.
	 */
	private static void doSeek(String seqName, int startPos, int stopPos, PrintStream out, FastSeeker seeker) 
			throws IOException 
	{
		Iterator<String> it = seeker.seek(seqName, startPos, stopPos );
		

		while( it.hasNext() ) 
		{
			// The whole process stops with status 0 as soon as System.out has recorded an error,
			// checked before each line is printed.
			if (System.out.checkError())
				System.exit(0);
			
			out.println( it.next() );
		}
	}

}
