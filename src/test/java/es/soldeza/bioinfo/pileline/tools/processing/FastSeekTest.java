/*
 * Runs FastSeek's main on one position file, with a single region given by -s or a file of regions
 * given by -f, and compares what it prints.
 */
package es.soldeza.bioinfo.pileline.tools.processing;

import static es.soldeza.bioinfo.pileline.ToolRun.file;
import static es.soldeza.bioinfo.pileline.ToolRun.printed;
import static org.junit.Assert.assertEquals;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FastSeekTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private String seek(File gpFile, String... options) throws Exception
	{
		String[] args = new String[options.length + 2];
		args[0] = "-p";
		args[1] = gpFile.getPath();
		System.arraycopy( options, 0, args, 2, options.length );
		return printed( () -> FastSeek.main( args ) );
	}

	@Test
	public void printsTheLinesOfEachRange() throws Exception
	{
		File gpFile = file( folder, "chr1\t10\ta", "chr1\t20\tb", "chr1\t30\tc", "chr2\t5\td" );

		assertEquals( "chr1\t20\tb\nchr1\t30\tc\n", seek( gpFile, "-s", "chr1:15:30" ) );
		// A region with no end runs to the last line of its sequence.
		assertEquals( "chr1\t20\tb\nchr1\t30\tc\n", seek( gpFile, "-s", "chr1:20" ) );

		File regions = file( folder, "chr2:1:9", "chr1:10:10" );
		// Ranges print in the order the regions file lists them, not in the order of the position
		// file.
		assertEquals( "chr2\t5\td\nchr1\t10\ta\n", seek( gpFile, "-f", regions.getPath() ) );
	}
}
