/*
 * Runs Pileup2SIFT on the same pileup as the PolyPhen test and expects SIFT coordinates: the
 * chromosome without its leading chr, then the position, forward strand 1 and the change.
 */
package es.soldeza.bioinfo.pileline.tools.processing;

import static es.soldeza.bioinfo.pileline.tools.processing.Pileup2PolyphenTest.PILEUP;
import static es.soldeza.bioinfo.pileline.tools.processing.Pileup2PolyphenTest.annotate;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class Pileup2SIFTTest
{
	@Test
	public void eachChangeGetsASIFTLine() throws Exception
	{
		assertEquals( "chr1\t100\tA\tG\t1,100,1,A/G\n"
				+ "chr1\t200\tA\tR\t1,200,1,A/G\n"
				+ "chr1\t300\ta\tK\t1,300,1,A/G\n"
				+ "chr1\t300\ta\tK\t1,300,1,A/T\n"
				+ "chr1\t400\tT\tT\tNULL\n"
				+ "chr1\t500\t*\t*/+A\tINDEL\n",
				annotate( Pileup2SIFT::main, PILEUP ) );
	}
}
