package es.soldeza.bioinfo.pileline.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Writes the possible changes at a pileup position in the input formats of the predictors.
 * genotypeA is the reference base and genotypeB the consensus, an IUPAC code: each base of the
 * consensus that differs from the reference is one change.
 */
public class MutationConsequence
{

	/**
	 * PolyPhen-2 batch query for genomic SNPs: "chr1:100 A/G".
	 */
	public static List<String> generatePolyphenString(String sequence, int pos, String genotypeA, String genotypeB)
	{
		// For chr1, 100, A and R this gives "chr1:100 A/G".
		return changes( sequence + ":" + pos + " ", genotypeA, genotypeB );
	}

	/**
	 * SIFT genome coordinates, residue based, on the forward strand (orientation 1) and with the
	 * chromosome named without its leading "chr": "1,100,1,A/G".
	 */
	public static List<String> generateSIFTStrings(String sequence, int pos, String genotypeA, String genotypeB)
	{
		// Only a leading "chr" is removed: "chr1" gives "1", and "1" stays as it is.
		String chromosome = sequence.startsWith( "chr" ) ? sequence.substring( 3 ) : sequence;
		return changes( chromosome + "," + pos + ",1,", genotypeA, genotypeB );
	}

	/**
	 * One "prefix REF/ALT" string for each consensus base other than the reference, in ACGT order.
	 */
	private static List<String> changes(String prefix, String genotypeA, String genotypeB)
	{
		// The reference is upper-cased so that a lower-case one matches: "a" with K gives A/G and
		// A/T.
		String reference = genotypeA.toUpperCase();
		List<String> changes = new ArrayList<String>();
		for( char base : IUPAC.expand( genotypeB ).toCharArray() )
		{
			// The reference base is dropped, so equal bases or an unknown code give an empty list.
			if( !reference.equals( String.valueOf( base ) ) )
				changes.add( prefix + reference + "/" + base );
		}
		return changes;
	}

}
