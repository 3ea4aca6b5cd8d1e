/*
 * Runs FastJoin on two fixed files joined on sequence and position, and checks the printed lines
 * for an inner join, each outer join and a run that leaves out B's columns.
 */
package es.soldeza.bioinfo.pileline.tools.processing;

import static es.soldeza.bioinfo.pileline.ToolRun.file;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FastJoinTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private String join(boolean leftOuterJoin, boolean rightOuterJoin, boolean noPrintB) throws Exception
	{
		// A's header line starts with '#' and appears in none of the expected outputs.
		File a = file( folder, "#seq\tpos\tdata", "chr1\t10\ta1", "chr1\t20\ta2", "chr2\t5\ta3" );
		File b = file( folder, "chr1\t20\tb1\tx", "chr2\t5\tb2\tx", "chr2\t7\tb3\tx", "chr3\t1" );
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		FastJoin.main( a, b, 1, 2, 1, 2, leftOuterJoin, rightOuterJoin, false, noPrintB, new PrintStream( bytes, true ) );
		return bytes.toString();
	}

	@Test
	public void joinsByPosition() throws Exception
	{
		assertEquals( "chr1\t20\ta2\tb1\tx\n" + "chr2\t5\ta3\tb2\tx\n", join( false, false, false ) );
		assertEquals( "chr1\t10\ta1\tNULL\n" + "chr1\t20\ta2\tb1\tx\n" + "chr2\t5\ta3\tb2\tx\n",
				join( true, false, false ) );
		// Lines found only in B keep their sequence and position, get NULL for A's data and then
		// B's remaining fields; chr3 line has none, hence its trailing tab.
		assertEquals( "chr1\t20\ta2\tb1\tx\n" + "chr2\t5\ta3\tb2\tx\n" + "chr2\t7\tNULL\tb3\tx\n"
				+ "chr3\t1\tNULL\t\n", join( false, true, false ) );
		assertEquals( "chr1\t10\ta1\n" + "chr1\t20\ta2\n" + "chr2\t5\ta3\n", join( true, false, true ) );
	}
}
