/*
 * Runs Pileup2Firestar on a two-line pileup: the line whose consensus G differs from its reference
 * A gets its sequence:position appended, and the line whose consensus matches its lower-case
 * reference gets NULL.
 */
package es.soldeza.bioinfo.pileline.tools.processing;

import static es.soldeza.bioinfo.pileline.ToolRun.file;
import static es.soldeza.bioinfo.pileline.ToolRun.printed;
import static org.junit.Assert.assertEquals;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class Pileup2FirestarTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void variantLinesGetTheirPosition() throws Exception
	{
		File pileup = file( folder, "chr1\t100\tA\tG\t30", "chr1\t200\tc\tC\t40" );

		String output = printed( () -> Pileup2Firestar.main( new String[] { "-i", pileup.getPath() } ) );

		assertEquals( "chr1\t100\tA\tG\t30\tchr1:100\n" + "chr1\t200\tc\tC\t40\tNULL\n", output );
	}
}
