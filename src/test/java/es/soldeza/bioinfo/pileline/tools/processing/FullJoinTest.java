/*
 * Runs FullJoin on three files and expects one row for each position found in any of them, in
 * sequence then position order, holding each file's line or one NULL for each of its columns.
 */
package es.soldeza.bioinfo.pileline.tools.processing;

import static es.soldeza.bioinfo.pileline.ToolRun.file;
import static es.soldeza.bioinfo.pileline.ToolRun.printed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FullJoinTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void mergesFilesByPosition() throws Exception
	{
		String a = file( folder, "#seq\tpos\tdata", "chr1\t10\ta1", "chr1\t20\ta2" ).getPath();
		String b = file( folder, "chr1\t20\tb1\tx", "chr2\t5\tb2\tx" ).getPath();
		String c = file( folder, "chr1\t10\tc1", "chrM\t1\tc2" ).getPath();

		// a and c have three columns and b has four, hence the runs of three and four NULLs; chrM
		// comes last since 'M' sorts after '2'.
		assertEquals( "chr1\t10\ta1\tNULL\tNULL\tNULL\tNULL\tchr1\t10\tc1\n"
				+ "chr1\t20\ta2\tchr1\t20\tb1\tx\tNULL\tNULL\tNULL\n"
				+ "NULL\tNULL\tNULL\tchr2\t5\tb2\tx\tNULL\tNULL\tNULL\n"
				+ "NULL\tNULL\tNULL\tNULL\tNULL\tNULL\tNULL\tchrM\t1\tc2\n",
				printed( () -> FullJoin.main( new String[] { "-i", a, "-i", b, "-i", c } ) ) );

		assertTrue( printed( () -> FullJoin.main( new String[] { "-i", a } ) )
				.startsWith( "Needs at least two files to join\n" ) );
	}
}
