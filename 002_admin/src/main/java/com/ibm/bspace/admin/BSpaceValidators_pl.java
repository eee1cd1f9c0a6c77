/*
 * Holds the Polish messages the Business Space validators report, keyed by message ID, plus one
 * help string for profile creation. The values are MessageFormat templates whose {0} is filled
 * with the argument the caller passes, such as the database type, path, port or parameter name
 * being reported.
 */
package com.ibm.bspace.admin;

import java.util.ListResourceBundle;

/**
  * <p>
  * The <code>BSpaceValidators_pl</code> class specifies the Polish resource bundle that 
  * localizes the messages of the Business Space validators.
  * The values are MessageFormat message templates.
  * </p>
  */
public class BSpaceValidators_pl extends ListResourceBundle 
{
	/**
	 * ListResourceBundle reads these rows once to build its key map; each must pair a String key
	 * with a non-null value.
	 */
	public Object[][] getContents()
	{
	    return resources;
	}

	/**
	 * MessageFormat treats braces and single quotes as syntax, so new text containing an
	 * apostrophe must double it; the \r\n pairs in the path-length message set the reported path
	 * on a line of its own.
	 */
	private static final Object[][] resources = {	

		{ "BSPACE_DBTYPE_NOT_SUPPORTED"   , "Wskazany typ bazy danych {0} nie jest obsługiwany." },
		{ "BSPACE_JDBCClassPath_INVALID"  , "Wskazana ścieżka klas jdbc {0} jest niepoprawna." },
		{ "BSPACE_DESIGN_FILE_NOT_FOUND"  , "Nie znaleziono wskazanego pliku projektu bazy danych {0} lub znaleziony element nie jest plikiem." },
		{ "BSPACE_DESIGN_FILE_ERROR"      , "Nieznany plik projektu bazy danych {0}. Plik projektu bazy danych powinien mieć rozszerzenie \".properties\", \".props\" lub \".dbDesign\"." },
		{ "BSPACE_DBSERVERPORT_INVALID"   , "Wskazany port serwera baz danych {0} jest niepoprawny." },
		{ "BSPACE_ERROR_INVALID_CHARS"	  , "Wartość parametru {0} zawiera niepoprawne znaki." },
		{ "BSPACE_ON_WINDOWS_PATH_TOO_LONG" ,  "Następująca ścieżka w profilu przekracza maksymalną długość ścieżki do pliku w systemie Microsoft Windows wynoszącą 260 bajtów:\r\n  {0} \r\nAby uniknąć tego błędu, można utworzyć profil z krótszą ścieżką lub wybrać krótszą nazwę komórki, węzła lub serwera."},
		//For Profile creation 
		{ "configureBSpace.help", "BCSB2000I: Wybierz w celu skonfigurowania produktu Business Space" },
		
	};
	
    


}
