package es.soldeza.bioinfo.pileline.tools.processing;

import es.soldeza.bioinfo.pileline.core.FastSeeker;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.Iterator;

import joptsimple.OptionParser;
import joptsimple.OptionSet;

/**
 * Joins two files sorted by sequence and position. One file is read line by line and each of its
 * positions is looked up in the other through FastSeeker.
 */
public class FastJoin
{

	private static void printUsage ( PrintStream out )
	{
		out.println( "pileline-fastjoin. Joins two positional files THAT MUST BE ORDERED" );

		out.println("usage: pileline-fastjoin -a <left_file> -b <right_file> [--right-outer-join | --left-outer-join]" +
			" [--noprint-a | --noprint-b] [--seq-col-a <int>] [--pos-col-a <int>] [--seq-col-b <int>] [--pos-col-b <int>]" );
	}

	public static void main(String[] args) throws IOException
	{
		OptionParser parser;
		parser = new OptionParser() {
			{
				acceptsAll(
							Arrays.asList( new String[] {"a", "left-file"} ),
							"left tab-delimited AND SORTED genome position file [required]" )
					.withRequiredArg().ofType(File.class);
				acceptsAll(
							Arrays.asList( new String[] {"b", "right-file"} ),
							"right tab-delimited AND SORTED genome position file [required]" )
					.withRequiredArg().ofType(File.class);
				acceptsAll(
					Arrays.asList( new String[] { "right-outer-join" } ),
					"performs a right outer join: all B records will be in output, inexistent A records are showed as NULL" );
				acceptsAll(
					Arrays.asList( new String[] { "left-outer-join" } ),
					"performs a left outer join: all A records will be in output, inexistent B records are showed by a NULL" );
				acceptsAll(
					Arrays.asList( new String[] { "noprint-a" } ),
					"prints only data fields of A" );
				acceptsAll(
					Arrays.asList( new String[] { "noprint-b" } ),
					"prints only data fields of B" );
				acceptsAll(
					Arrays.asList( new String[] { "seq-col-a" } ),
					"sequence column for the left file. The first is 1" )
					.withRequiredArg()
					.ofType(Integer.class)
					.defaultsTo(1);
				acceptsAll(
					Arrays.asList( new String[] { "pos-col-a" } ),
					"position column for the left file. The first is 1" )
					.withRequiredArg()
					.ofType(Integer.class)
					.defaultsTo(2);
				acceptsAll(
					Arrays.asList( new String[] { "seq-col-b" } ),
					"sequence column for the right file. The first is 1" )
					.withRequiredArg()
					.ofType(Integer.class)
					.defaultsTo(1);
				acceptsAll(
					Arrays.asList( new String[] { "pos-col-b" } ),
					"position column for the right file. The first is 1" )
					.withRequiredArg()
					.ofType(Integer.class)
					.defaultsTo(2);
			}
		};
		
		// Option parsing stops at the first argument that is not an option. Anything after it is
		// not read as an option.
		parser.posixlyCorrect( true );

		OptionSet options = parser.parse( args );

		File aFile = (File)options.valueOf( "a" );
		File bFile = (File)options.valueOf( "b" );

		boolean rightouterjoin = options.has( "right-outer-join" );
		boolean leftouterjoin = options.has( "left-outer-join" );

		boolean noPrintA = options.has( "noprint-a" );
		boolean noPrintB = options.has( "noprint-b" );

		int seqCol_a = (Integer)options.valueOf("seq-col-a");
		int posCol_a = (Integer)options.valueOf("pos-col-a");
		int seqCol_b = (Integer)options.valueOf("seq-col-b");
		int posCol_b = (Integer)options.valueOf("pos-col-b");
		
		// Only -a and -b lack defaults, so only they can be null here. The column options always
		// hold a value.
		if (aFile == null || bFile == null)
		{
			System.err.println( "Missing required option -a < file> or -b < file>" ) ;
			printUsage( System.err );
			parser.printHelpOn( System.err );
			System.exit( 1 );
		}

		if( ! aFile.exists() ) {
			System.err.println( "File "+aFile+" not found" );
			System.exit(1);
		}
		if( ! bFile.exists() ) {
			System.err.println( "File "+bFile+" not found" );
			System.exit(1);
		}

		main( aFile, bFile, seqCol_a, posCol_a, seqCol_b, posCol_b, leftouterjoin, rightouterjoin, noPrintA, noPrintB, System.out );
	}

  /**
   * Only lines of the sequentially read file can be printed without a match, so an outer join must
   * read its preserved side sequentially. Setting both or neither outer flag falls through to the
   * inner join, which reads the smaller file by byte length.
   */
  public static void main(File aFile, File bFile, int seqCol_a, int posCol_a, int seqCol_b, int posCol_b, boolean leftouterjoin, boolean rightouterjoin, boolean noPrintA, boolean noPrintB, PrintStream out)
						throws FileNotFoundException, IOException {

		/* Determina que fichero de los dos es el mas pequeño para hacerlo el secuencial */
		boolean sequentialIsA = aFile.length() < bFile.length();

		/* Dependiendo de si el sequencial es A o B, abrir respectivamente uno como BufferedReader(Secuencial) y el otro como FastSeeker */
		BufferedReader in = null;
		FastSeeker seeker = null;

		/* Overrrides sequentialIsA in the case of a right or left outer join */
		if( rightouterjoin && !leftouterjoin ) {
			// Every B record has to be visited for a right outer join, so B is read line by line
			// and A is seeked.
			sequentialIsA = false;
			in = new BufferedReader( new FileReader( bFile ) );
			seeker = new FastSeeker( aFile, seqCol_a, posCol_a );
		}
		else if( !rightouterjoin && leftouterjoin ) {
			sequentialIsA = true;
			in = new BufferedReader( new FileReader( aFile ) );
			seeker = new FastSeeker( bFile, seqCol_b, posCol_b );
		}
		else {
			/* Es un inner join, cogemos el mas pequeño de sequencial */
			// Both outer flags together also give an inner join, so no unmatched line is printed.
			leftouterjoin = rightouterjoin = false;
			in = new BufferedReader( new FileReader( sequentialIsA ? aFile : bFile ) );
			seeker = new FastSeeker( sequentialIsA ? bFile : aFile,
					sequentialIsA ? seqCol_b : seqCol_a,
					sequentialIsA ? posCol_b : posCol_a
			);
		}


		/* Por comodidad, vamos a trabajar con cols 0-based ( Pero ignoramos la checkeada anterior que eran cols 1-based de cara al usuario ) */
		seqCol_a--;
		seqCol_b--;
		posCol_a--;
		posCol_b--;
		
		/* El +2 es asegurarse que cada linea lee al menos hasta un char mas de la pos */
		final int maxSplitA = Math.max(seqCol_a,posCol_a)+2;
		// The split limit keeps seq and pos apart and the rest of the line whole. For example, seq
		// col 1 and pos col 2 become 0 and 1, giving a limit of 1+2 = 3: element 2 holds every
		// field after the position.
		final int maxSplitB = Math.max(seqCol_b,posCol_b)+2;

		String line = null;
		while ((line = in.readLine()) != null)
		{
			// Blank lines and lines starting with '#' produce no output.
			if (line.trim().length() == 0)
				continue;
			if (line.startsWith("#"))
				continue;

			/* Extraer seq y pos del fichero Sequencial */
			String[] parts = line.split("\t",(sequentialIsA ? maxSplitA : maxSplitB));
			String seqName = parts[  (sequentialIsA ? seqCol_a : seqCol_b)  ];
			// A non-numeric position throws NumberFormatException and ends the whole join.
			int position = Integer.parseInt(parts[  (sequentialIsA ? posCol_a : posCol_b)  ]);

			/* Buscar en el seeker */
			// Start equals end, so this is a single-position lookup. Only the first matching
			// record is used, and further matches at the same position are ignored.
			Iterator<String> it = seeker.seek(seqName, position, position);
			String seeked = it.hasNext() ? it.next() : null;

			/* Hacer el join */
			String aPart = (sequentialIsA ?  line  :  seeked);
			String bPart = (sequentialIsA ? seeked :   line );

			/* Ahora hacemos un split de estos aPart y bPart para descartarnos de las cols de seq y pos ( evitando asi problemas con varias cols separadas por tab ) */
			if( aPart != null ) aPart = dataFields(aPart,maxSplitA);
			// Only the fields after seq and pos are kept, because seqName and position are printed
			// once at the start of the output line.
			if( bPart != null ) bPart = dataFields(bPart,maxSplitB);

			// The sequential line is never null, so its side of the join is always set at this
			// point.
			if (aPart != null || bPart != null) {
				/* Aqui tenemos un join
					  .-----------------------------.-------------------------------------------------.
					  |  aPart ==> NULL             |  aPart ==> line                                 |
					  |  bPart ==> NULL             |  ------                                         |
					  |  WARNING!!! Thats a bug     |  Aqui podemos tener en cuenta si hacemos o no   |
					  |  on our side.               |  un right o left outer join ==> solo sacamos la |
					  |                             |  linea en caso de que no sea outer join, o      |
					  |                             |  sea un outer join de la pata que no es la de   |
					  |                             |  desplazamiento de la busqueda                  |
					  |-----------------------------|-------------------------------------------------|
					  |  aPart ==> line             |  aPart ==> line                                 |
					  |  bPart ==> line             |  bPart ==> line                                 |
					  |                             |  Hay que tener en cuenta tambien NULL en ambas  |
					  |                             |  columnas, rellenamos con NULL si se nos pide   |
					  |                             |  right o left outer join                        |
					  '-----------------------------'-------------------------------------------------'
				 */

				if( bPart == null && aPart == null ) {
				  continue;
				}
				else if( bPart == null && !leftouterjoin ) {
				  // An A line with no B match is dropped unless a left outer join was requested.
				  continue;
				}
				else if( aPart == null && !rightouterjoin ) {
				  // A B line with no A match is dropped unless a right outer join was requested.
				  continue;
				}
				// The missing side of an outer join is printed as the literal NULL.
				if( bPart == null ) {
				  bPart = "NULL";
				}
				if( aPart == null ) {
				  aPart = "NULL";
				}
				// Output is seq, position, then A data, then B data. --noprint-a or --noprint-b
				// removes that side's fields.
				out.println( seqName + "\t" + position +
						 (noPrintA ? "" : "\t" + aPart) +
						 (noPrintB ? "" : "\t" + bPart)
				  );
			}
		}
		in.close();
		seeker.close();

	}

	/**
	 * The fields after seq and pos, found in the last element of a split by maxSplit. A line with
	 * no fields after seq and pos has empty data.
	 */
	private static String dataFields(String line, int maxSplit)
	{
		String[] fields = line.split("\t",maxSplit);
		return fields.length < maxSplit ? "" : fields[maxSplit-1];
	}

}
