/*
 * Checks expand for a two-base code, a four-base code, a lower-case code and an unknown one.
 */
package es.soldeza.bioinfo.pileline.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class IUPACTest
{
	@Test
	public void expandsCodesToTheirBases() throws Exception
	{
		assertEquals( "AG", IUPAC.expand( "R" ) );
		assertEquals( "ACGT", IUPAC.expand( "N" ) );
		assertEquals( "GT", IUPAC.expand( "k" ) );
		assertEquals( "", IUPAC.expand( "*" ) );
	}
}
