package es.soldeza.bioinfo.pileline.core;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Walks several genome position files at once, each sorted by sequence name (String order) and
 * then by position, in FastSeeker's order. Every step hands on, for each file, its line at the
 * smallest position left, or null when the file has no line there.
 */
public class GPFilesIterator implements Iterator<String[]>
{
	private final BufferedReader[] readers;
	private final String[] nextLines;
	private final int seqCol;
	private final int posCol;
	private final String commentPrefix;

	/**
	 * seqCol and posCol are 0-based. Lines starting with commentPrefix and blank lines are skipped.
	 */
	public GPFilesIterator(File[] files, int seqCol, int posCol, String commentPrefix) throws IOException
	{
		// Unlike in FastSeeker's constructor, these columns are 0-based.
		this.seqCol = seqCol;
		this.posCol = posCol;
		this.commentPrefix = commentPrefix;
		readers = new BufferedReader[files.length];
		nextLines = new String[files.length];
		for( int i=0 ; i<files.length ; i++ )
		{
			readers[i] = new BufferedReader( new FileReader( files[i] ) );
			// Loads the first data line of each file, which hasNext and next rely on.
			advance( i );
		}
	}

	/**
	 * The line of file i that next() will hand on, or null when file i has none left.
	 */
	public String getNextLine(int i)
	{
		return nextLines[i];
	}

	public boolean hasNext()
	{
		for( String line : nextLines )
		{
			if( line != null )
				return true;
		}
		return false;
	}

	public String[] next()
	{
		if( !hasNext() )
			throw new NoSuchElementException();

		/* The smallest position among the next lines */
		String first = null;
		for( String line : nextLines )
		{
			// On a tie the earlier file's line stays first; the loop below takes every equal line.
			if( line != null && (first == null || compare( line, first ) < 0) )
				first = line;
		}

		String[] result = new String[nextLines.length];
		for( int i=0 ; i<nextLines.length ; i++ )
		{
			// Each file whose line is at the smallest position moves on by one line, and the other
			// files keep their lines and get null. Two lines of one file at the same position come
			// out in separate steps.
			if( nextLines[i] != null && compare( nextLines[i], first ) == 0 )
			{
				result[i] = nextLines[i];
				try {
					advance( i );
				}
				catch( IOException e ) {
					throw new UncheckedIOException( e );
				}
			}
		}
		return result;
	}

	/**
	 * Reads the next line of file i that is neither blank nor a comment, closing the file at its end.
	 */
	private void advance(int i) throws IOException
	{
		String line;
		while( (line = readers[i].readLine()) != null )
		{
			if( line.trim().length() > 0 && !line.startsWith( commentPrefix ) )
				break;
		}
		// After the close nextLines[i] is null, and next only advances files that still have a
		// line, so the closed reader is not read again.
		if( line == null )
			readers[i].close();
		nextLines[i] = line;
	}

	/**
	 * Orders two lines by sequence name, then numerically by position.
	 */
	private int compare(String lineA, String lineB)
	{
		String[] b = lineB.split( "\t", Math.max( seqCol, posCol ) + 2 );
		return FastSeeker.compare( lineA, seqCol, posCol, b[seqCol], Integer.parseInt( b[posCol] ) );
	}
}
