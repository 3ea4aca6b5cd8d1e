package es.soldeza.bioinfo.pileline;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.rules.TemporaryFolder;

/**
 * Runs a tool's main as the launchers do, catching what it prints, on files that a test writes.
 */
public class ToolRun
{
	public interface Tool
	{
		void run() throws IOException;
	}

	/**
	 * Returns what the tool prints, on System.out and System.err.
	 */
	public static String printed(Tool tool) throws IOException
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		PrintStream out = System.out;
		PrintStream err = System.err;
		System.setOut( new PrintStream( bytes, true ) );
		// Both streams write to the same buffer, so their text keeps the order it was printed in.
		System.setErr( System.out );
		try {
			tool.run();
		}
		finally {
			// The streams are restored even when the tool throws, so later tests print normally.
			System.setOut( out );
			System.setErr( err );
		}
		return bytes.toString();
	}

	/**
	 * Writes the lines to a new file, the last one without its newline.
	 */
	public static File file(TemporaryFolder folder, String... lines) throws IOException
	{
		File file = folder.newFile();
		// With no trailing newline, the tools also meet a last line that lacks one.
		Files.write( file.toPath(), String.join( "\n", lines ).getBytes() );
		return file;
	}
}
