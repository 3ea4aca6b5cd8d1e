/*
 * Annotates each pileup line with a PolyPhen change string that MutationConsequence builds from
 * the line's sequence, position, reference and consensus columns. Each line is written with that
 * string as one extra tab field. Indel lines, marked by a reference of *, get INDEL, lines with no
 * change get NULL, and lines with several possible changes are written once per change. Warnings
 * go to standard error, while annotated lines go to the given output.
 */
package es.soldeza.bioinfo.pileline.tools.processing;

import es.soldeza.bioinfo.pileline.util.IUPAC;
import es.soldeza.bioinfo.pileline.util.MutationConsequence;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.List;

import joptsimple.OptionParser;
import joptsimple.OptionSet;

public class Pileup2Polyphen 
{
	private static void printUsage ( PrintStream out )
	{
		out.println( "pileline-pileup2polyphen. Generates a Polyhen-compatible change column for each variant line" +
				" in pileup files." );

		out.println("usage: pileline-pileup2polyphen -i <pileup>" );
	}

	public static void main(String[] args) throws IOException 
	{
		OptionParser parser;
		parser = new OptionParser() {
			{
				acceptsAll(
						Arrays.asList( new String[] {"i", "pileup-file"} ),
							"variants pileup (pileup -c) file to annotate. Use - for stdin" )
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
	
	public static void main(BufferedReader in, PrintStream out) throws IOException 
	{
		String line = null ;
	    // Ensures the indel warning is printed only for the first indel line found, though every
	    // indel line is still tagged INDEL.
	    boolean indelWarn = false;
		while( (line=in.readLine()) != null )
		{
			String[] parts = line.split("\t",5);
			
			// dealing with indels
			if(parts[2].equals("*")) {
				if(!indelWarn) {
					System.err.println("[pileline-pileup2polyphen] Indels not supported (first indel found at " +
						 "at "+parts[0]+":"+ parts[1]+"), all indels were annotated with 'INDEL'");
					indelWarn = true;
				} 
				out.println( line + "\tINDEL" );
				continue;
			}
			
			// The position must parse as an integer, or NumberFormatException ends the run. The
			// consensus in parts[3] may be an IUPAC code, which is expanded only for the warning
			// messages.
			List<String> changes = getChanges(parts[0], Integer.parseInt(parts[1]),parts[2],parts[3]);
			
			if(changes.size() == 0) {
				System.err.println("[pileline-pileup2polyphen] No changes at "+parts[0]+":"+ parts[1] +
						" (ref: " + parts[2]+", consensus: " + IUPAC.expand(parts[3]) +
						"). Annotating this line with NULL");
				out.println(line + "\tNULL");
				continue;
			}
				
			if(changes.size() > 1) {
				System.err.println("[pileline-pileup2polyphen] Multiple possible changes at "+parts[0]+":"+ parts[1] +
						" (ref: " + parts[2]+", consensus: " + IUPAC.expand(parts[3]) +
						"). Writing multiple lines for this locus (with each possible variant)");
			}	
			// When a consensus yields two possible changes, the same input line is written twice,
			// each copy ending in a different change string.
			for(String change : changes)
				out.println(line + "\t" + change ) ;	
		}
	}

	protected static List<String> getChanges(String sequence, int pos, String genotypeA, String genotypeB) {
		return MutationConsequence.generatePolyphenString(sequence, pos, genotypeA, genotypeB);
	}
}
