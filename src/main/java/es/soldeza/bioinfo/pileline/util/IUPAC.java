package es.soldeza.bioinfo.pileline.util;

/**
 * IUPAC nucleotide codes.
 */
public class IUPAC
{

	/**
	 * Returns the bases that an IUPAC nucleotide code stands for, upper case and in ACGT order
	 * ("R" gives "AG"). Case is ignored; an unknown code gives an empty string.
	 */
	public static String expand(String code)
	{
		// A code longer than one character falls to the default and gives an empty string.
		switch( code.toUpperCase() )
		{
			case "A": return "A";
			case "C": return "C";
			case "G": return "G";
			case "T": return "T";
			case "R": return "AG";
			case "Y": return "CT";
			case "S": return "CG";
			case "W": return "AT";
			case "K": return "GT";
			case "M": return "AC";
			case "B": return "CGT";
			case "D": return "AGT";
			case "H": return "ACT";
			case "V": return "ACG";
			case "N": return "ACGT";
			default: return "";
		}
	}

}
