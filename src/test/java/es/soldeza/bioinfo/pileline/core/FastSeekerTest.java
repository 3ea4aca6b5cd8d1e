/*
 * Seeks ranges in a file with a header, a blank line, two lines at one position and an over-long
 * line, at both edges of the file and for sequences absent from it.
 */
package es.soldeza.bioinfo.pileline.core;

import static es.soldeza.bioinfo.pileline.ToolRun.file;
import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FastSeekerTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private FastSeeker seeker;

	private List<String> seek(String seqName, int start, int end) throws Exception
	{
		List<String> lines = new ArrayList<String>();
		for( Iterator<String> it = seeker.seek( seqName, start, end ); it.hasNext(); )
			lines.add( it.next() );
		return lines;
	}

	@Test
	public void findsTheEdgesOfTheFile() throws Exception
	{
		// Columns 2 and 3 hold the position and the sequence. A line longer than the read buffer
		// stands between them.
		char[] longField = new char[20000];
		Arrays.fill( longField, 'x' );
		// Both columns are 1-based: the sequence is read from the third field and the position
		// from the second.
		seeker = new FastSeeker( file( folder, "#id\tpos\tseq", "",
				"a\t1\tchr1", "b\t5\tchr1", "c\t5\tchr1", "d\t3\tchr2\t" + new String( longField ), "e\t9\tchr3" ), 3, 2 );

		assertEquals( Arrays.asList( "a\t1\tchr1" ), seek( "chr1", 0, 1 ) );
		assertEquals( Arrays.asList( "b\t5\tchr1", "c\t5\tchr1" ), seek( "chr1", 5, 5 ) );
		// The 20000-character line outgrows the 8192-byte buffer, which fill doubles until the
		// whole line fits.
		assertEquals( "d\t3\tchr2\t" + new String( longField ), seek( "chr2", 1, Integer.MAX_VALUE ).get( 0 ) );
		assertEquals( Arrays.asList( "e\t9\tchr3" ), seek( "chr3", 9, Integer.MAX_VALUE ) );

		// chr15 sorts between chr1 and chr2 in String order, so the search stops at the chr2 line,
		// which is already past the range.
		assertEquals( Arrays.asList(), seek( "chr15", 0, Integer.MAX_VALUE ) );
		assertEquals( Arrays.asList(), seek( "chr0", 0, Integer.MAX_VALUE ) );
		assertEquals( Arrays.asList(), seek( "chr3", 10, Integer.MAX_VALUE ) );
	}
}
