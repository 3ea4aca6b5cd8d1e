/*
 * Feeds a fixed pileup to Pileup2Polyphen through an in-memory reader and checks that each
 * possible change gets its own PolyPhen-2 query line.
 */
package es.soldeza.bioinfo.pileline.tools.processing;

import static org.junit.Assert.assertEquals;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.StringReader;

import org.junit.Test;

public class Pileup2PolyphenTest
{
	/**
	 * The pileup lines of both annotation tests: a homozygous change, a heterozygous one, two
	 * possible changes, no change and an indel.
	 */
	static final String PILEUP = "chr1\t100\tA\tG\n" + "chr1\t200\tA\tR\n" + "chr1\t300\ta\tK\n"
			+ "chr1\t400\tT\tT\n" + "chr1\t500\t*\t*/+A\n";

	/**
	 * Matches the main(BufferedReader, PrintStream) of both annotators, so the SIFT test can pass
	 * its tool through the same helper.
	 */
	interface Annotator
	{
		void main(BufferedReader in, PrintStream out) throws IOException;
	}

	static String annotate(Annotator tool, String pileup) throws IOException
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		tool.main( new BufferedReader( new StringReader( pileup ) ), new PrintStream( bytes, true ) );
		return bytes.toString();
	}

	@Test
	public void eachChangeGetsAPolyphenLine() throws Exception
	{
		// K expands to GT and the reference a is taken as A, so position 300 gives two lines, A/G
		// and A/T.
		assertEquals( "chr1\t100\tA\tG\tchr1:100 A/G\n"
				+ "chr1\t200\tA\tR\tchr1:200 A/G\n"
				+ "chr1\t300\ta\tK\tchr1:300 A/G\n"
				+ "chr1\t300\ta\tK\tchr1:300 A/T\n"
				+ "chr1\t400\tT\tT\tNULL\n"
				+ "chr1\t500\t*\t*/+A\tINDEL\n",
				annotate( Pileup2Polyphen::main, PILEUP ) );
	}
}
