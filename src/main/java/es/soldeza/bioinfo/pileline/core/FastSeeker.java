package es.soldeza.bioinfo.pileline.core;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UncheckedIOException;
import java.util.Arrays;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Seeks ranges in a tab-delimited file sorted by sequence name (String order) and then by
 * position, with no index: a binary search on byte offsets finds the first line of a range, and
 * the lines are then read forward as they are asked for. Lines starting with '#' and blank lines
 * are skipped.
 *
 * The file is opened once for the seeker. Every seek reads it through its own buffer and offset,
 * so a seek leaves no file open behind it, and an unfinished iterator costs nothing.
 */
public class FastSeeker
{
	private static final int BUFFER_SIZE = 8192;

	/**
	 * Every LineReader shares this file and seeks before it reads, so seeks and iterators can be
	 * interleaved.
	 */
	private final RandomAccessFile file;
	private final int seqCol;
	private final int posCol;

	/**
	 * seqCol and posCol are 1-based.
	 */
	public FastSeeker(File file, int seqCol, int posCol) throws IOException
	{
		this.file = new RandomAccessFile( file, "r" );
		this.seqCol = seqCol - 1;
		this.posCol = posCol - 1;
	}

	/**
	 * Closes the file.
	 */
	public void close() throws IOException
	{
		file.close();
	}

	/**
	 * Returns the lines of seqName whose position lies in [start, end], in file order.
	 */
	public Iterator<String> seek(final String seqName, int start, final int end) throws IOException
	{
		// Smallest offset whose next data line is at or after (seqName, start). The lines before
		// that offset are all before it, the ones after it are not, as the file is sorted.
		long low = 0;
		long high = file.length();
		while( low < high )
		{
			// middle may fall inside a line; the reader moves on to the next line start, so each
			// probe compares a whole line.
			long middle = low + (high - low) / 2;
			String line = new LineReader( middle ).readDataLine();
			// Having no data line after middle counts as being past the key, so a key after the
			// last line ends the search at the file length.
			if( line == null || compare( line, seqName, start ) >= 0 )
				high = middle;
			else
				low = middle + 1;
		}

		final LineReader reader = new LineReader( low );
		return new Iterator<String>() {
			private String next = null;
			private boolean done = false;

			public boolean hasNext()
			{
				if( next == null && !done )
				{
					try {
						next = reader.readDataLine();
					}
					catch( IOException e ) {
						throw new UncheckedIOException( e );
					}
					// The first line past (seqName, end) ends the range.
					if( next == null || compare( next, seqName, end ) > 0 )
					{
						next = null;
						// done stops later hasNext calls from reading past the end of the range.
						done = true;
					}
				}
				return next != null;
			}

			public String next()
			{
				if( !hasNext() )
					throw new NoSuchElementException();
				String line = next;
				// Cleared so that the next hasNext reads a new line.
				next = null;
				return line;
			}
		};
	}

	private int compare(String line, String seqName, int position)
	{
		return compare( line, seqCol, posCol, seqName, position );
	}

	/**
	 * Compares the sequence (String order) and then the position of a line with the given ones.
	 * The columns are 0-based.
	 */
	static int compare(String line, int seqCol, int posCol, String seqName, int position)
	{
		// The limit keeps the field at the higher column whole and leaves the rest of the line
		// unsplit. With columns 2 and 1 the limit is 4, and everything after column 2 stays in
		// parts[3].
		String[] parts = line.split( "\t", Math.max( seqCol, posCol ) + 2 );
		int order = parts[seqCol].compareTo( seqName );
		if( order != 0 )
			return order;
		return Integer.compare( Integer.parseInt( parts[posCol] ), position );
	}

	/**
	 * Reads the lines of the file from the first line starting at or after an offset.
	 */
	private class LineReader
	{
		private byte[] buffer = new byte[BUFFER_SIZE];
		/* Offset of buffer[0] in the file */
		private long offset;
		private int length = 0;
		private int index = 0;

		LineReader(long start) throws IOException
		{
			offset = start;
			// A line starts at 0 or right after a newline: skip the end of the line holding start-1.
			if( start > 0 )
			{
				// If start-1 holds a newline, readLine returns an empty string and reading resumes
				// at start, so a line that begins at start is kept.
				offset = start - 1;
				readLine();
			}
		}

		/**
		 * Returns the next line that is neither blank nor a '#' header, or null at the end.
		 */
		String readDataLine() throws IOException
		{
			String line;
			while( (line = readLine()) != null )
			{
				if( line.trim().length() > 0 && !line.startsWith( "#" ) )
					return line;
			}
			return null;
		}

		private String readLine() throws IOException
		{
			int scanned = 0;
			while( true )
			{
				for( ; index + scanned < length; scanned++ )
				{
					if( buffer[index + scanned] == '\n' )
					{
						String line = new String( buffer, index, scanned );
						index += scanned + 1;
						return line;
					}
				}
				if( !fill() )
				{
					// The last line may lack its newline.
					if( scanned == 0 )
						return null;
					String line = new String( buffer, index, scanned );
					index += scanned;
					return line;
				}
			}
		}

		/**
		 * Keeps the unread bytes and reads more after them. Returns false at the end of the file.
		 */
		private boolean fill() throws IOException
		{
			int unread = length - index;
			// The buffer holds only one unfinished line here; doubling it lets lines longer than
			// BUFFER_SIZE through.
			if( unread == buffer.length )
				buffer = Arrays.copyOf( buffer, buffer.length * 2 );
			System.arraycopy( buffer, index, buffer, 0, unread );
			// After the shift, offset is again the file offset of buffer[0].
			offset += index;
			index = 0;
			length = unread;

			// This seek is done every time because another reader may have moved the shared file
			// pointer.
			file.seek( offset + length );
			int read = file.read( buffer, length, buffer.length - length );
			if( read <= 0 )
				return false;
			length += read;
			return true;
		}
	}
}
