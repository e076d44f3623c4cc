/*
 * Shared constants: row status bits, config and jar resource names, XML tag prefix, action type
 * names with a matching int index for each, and '$'-prefixed parameter names. Each source_ int
 * indexes source_TypeNames, so source_TypeNames[source_SAVE] yields "SAVE"; both must change
 * together, because inserting a name shifts every later entry. The '$' names start with the prefix
 * that FFboAttributeHelper.setAttribute routes to setSystemParameter, and EXCEPTION_MESSAGE_KEY
 * holds the same "exception" key that helper passes to FMessageUtils.
 */
package com.quavizo.mable.fbo.interfaces;

/**
 * Fbo based constants and ENUM
 * 
 *
 */
public interface FboConstantsInterface {
	/**
	 *  Parser bind variable character
	 */
	String BindParser							= ":" ;
	/**
	 * Fbo row status ENUM
	 */
  	long DELETED									= 1L ;								// fbo status flag
  	/**
  	 * DELETED, NEW and UPDATED are distinct powers of two, so they can share one long and be
  	 * tested one by one; e.g. NEW with UPDATED gives 6, and 6 & DELETED is 0.
  	 */
  	long NEW										= 2L ;								// fbo status flag
   	long UPDATED									= 4L ;								// fbo status flag
   	/**
   	 * remote config EJB name
   	 */
	String REMOTE_CONFIG_EJB					= "FRemoteConfigEjb" ;
	/**
	 * mable.jar 
	 */
	String MABLE_JAR								= "mable.jar" ;
	/**
	* prefix for mable xml tags
	*/
	String XMLTAGPREFIX							= "mable:" ;								// mable xml tag prefix
	/**
	 *  Default fbo config, located in mable.jar
	 */
	String DEFAULTFBOCONFIG						= "META-INF/mable-fbo-config.xml" ;
	/**
	 * array of names for Fbo ACTIONS and TARGET HANDLERS
	 * you can use this array for print or switch on name
	 */
	String[] source_TypeNames						= { "ACTION", "FBO-SOURCE",
            "DEFAULT",
            "THISFBO",
            "VALUE",
            "MOVETO",
            "NEXT",
            "PREVIOUS",
            "FIRST",
            "LAST",
            "NEWRECORD",
            "DUPLICATE",
            "FBOSETCLONE",
            "SAVE",
            "SAVEALL",
            "SQL-VALUE",
            "SQL-VALIDATE",
            "SQL-EXECUTE",
            "SQL-INTERR-SOURCE-COMMIT",
            "SQL-INTERR-SOURCE-ROLLBACK",
            "SQL-INTERR-COMP-COMMIT",
            "SQL-INTERR-COMP-ROLLBACK",
            "SQL-POPULATE",
            "SQL-APPEND",
            "FBO-FIND",
            "FBO-FIND-FIRST",
            "FBO-FIND-LAST",
            "FBO-FIND-BEFORE",
            "FBO-FIND-AFTER",
            "FBO-SHARE-GET",
            "FBO-SHARE-CLEANALL",
            "FBO-SHARE-PUT",
            "FBO-SHARE-REMOVE",
            "FBO-SHARE-UPDATE",
            "FBO-ADD",
            "FBO-INIT",
            "FBO-CODE",
            "FBO-SENDMAIL",
            "FBO-CONFIG-CACHE-RESET",
            "DELETE",
            "UNDELETE",
            "SQL-INVALIDATE",
            "REGEX-VALIDATE",
            "REGEX-INVALIDATE",
            "SET-VALUE",
            "CUSTOM",
            "FBO-SHARE-CHECK",
            "FBO-CHECK",
            "FBO-SORT",
            "FBO-CLEAN",
            "TRN-ROLLBACK",
            "TRN-COMMIT",
            "FBO-MESSAGE-PUT",
            "FBO-MESSAGE-PUT-LAST",
            "FBO-MESSAGE-PUT-FIRST",
            "FBO-MESSAGE-GET-FIRST",
            "FBO-MESSAGE-GET-LAST",
            "FBO-MESSAGE-PULL-FIRST",
            "FBO-MESSAGE-PULL-LAST",
            "FBO-MESSAGE-GET",
            "FBO-MESSAGE-PULL",
            "FBO-MESSAGE-CLEAN",
            "FBO-MESSAGE-CLEANALL",
            "FBO-MESSAGE-GET-COUNT"
    };
	/**
	 * action type, index into source_TypeNames
	 * 
	 */
	int source_ACTION							= 0 ; 
	/**
	 * Each value equals the position of its name in source_TypeNames; source_ACTION is 0, matching
	 * the first entry "ACTION".
	 */
	int source_FBO_SOURCE						= 1 ;
	int source_DEFAULT							= 2 ;
	int source_THISFBO							= 3 ;
	int source_VALUE							= 4 ;
	int source_MOVETO							= 5 ;
	int source_NEXT							= 6 ;
	int source_PREVIOUS						= 7 ;
	int source_FIRST							= 8 ;
	int source_LAST							= 9 ;
	/**
	 * Position 10 in the array is "NEWRECORD", which is why this index is 10; the array's text
	 * uses hyphens where these constant names use underscores.
	 */
	int source_NEWRECORD						= 10 ;
	int source_DUPLICATE						= 11 ;
	int source_FBOSETCLONE					= 12 ;
	int source_SAVE							= 13 ;
	int source_SAVEALL						= 14 ;
	int source_SQL_VALUE						= 15 ;
	int source_SQL_VALIDATE					= 16 ;
	int source_SQL_EXECUTE					= 17 ;
	/**
	 * The four SQL-INTERR entries run 18 to 21 in this order; swapping two names in the array
	 * would silently swap their meaning here.
	 */
	int source_SQL_INTERR_SOURCE_COMMIT			= 18 ;
	int source_SQL_INTERR_SOURCE_ROLLBACK		= 19 ;
	int source_SQL_INTERR_COMP_COMMIT			= 20 ;
	int source_SQL_INTERR_COMP_ROLLBACK		= 21 ;
	int source_SQL_POPULATE				  	= 22 ;
	int source_SQL_APPEND						= 23 ;
	int source_FBO_FIND  						= 24 ;
	int source_FBO_FIND_FIRST					= 25 ; 
	int source_FBO_FIND_LAST					= 26 ;
	int source_FBO_FIND_BEFORE					= 27 ;
	int source_FBO_FIND_AFTER					= 28 ;
	/**
	 * The share entries run 29 to 33, and FBO-SHARE-CHECK is not among them: it sits at 46, after
	 * CUSTOM, and its index follows that array position.
	 */
	int source_FBO_SHARE_GET  				= 29 ;
	int source_FBO_SHARE_CLEANALL				= 30 ;
	int source_FBO_SHARE_PUT					= 31 ;
	int source_FBO_SHARE_REMOVE   				= 32 ;
	int source_FBO_SHARE_UPDATE				= 33 ;
	int source_FBO_ADD						= 34 ;
	int source_FBO_INIT						= 35 ;
	int source_FBO_CODE						= 36 ;
	int source_FBO_SENDMAIL		  			= 37 ;
	int source_FBO_CONFIG_CACHE_RESET 		= 38 ;
	int source_DELETE 						= 39 ;
	int source_UNDELETE						= 40 ;
	int source_SQL_INVALIDATE				= 41 ;
	int source_REGEX_VALIDATE				= 42 ;
	int source_REGEX_INVALIDATE 			= 43 ;
	int source_SET_VALUE					= 44 ;
	int source_CUSTOM						= 45 ;
	/**
	 * Placed at 46 because the array lists it after CUSTOM (45); grouping it with the other share
	 * entries would need both the array and this value moved.
	 */
	int source_FBO_SHARE_CHECK				= 46 ; 
	int source_FBO_CHECK					= 47 ;
	int source_FBO_SORT						= 48 ;
	int source_FBO_CLEAN					= 49 ;
	int source_TRN_ROLLBACK					= 50 ;
	int source_TRN_COMMIT					= 51 ;	
	/**
	 * The message indices start at 52, right after TRN-COMMIT at 51, and follow the array order
	 * through 63.
	 */
	int source_FBO_MESSAGE_PUT = 52;
    int source_FBO_MESSAGE_PUT_LAST = 53;
    int source_FBO_MESSAGE_PUT_FIRST = 54;
    int source_FBO_MESSAGE_GET_FIRST = 55;
    int source_FBO_MESSAGE_GET_LAST = 56;
    int source_FBO_MESSAGE_PULL_FIRST = 57;
    int source_FBO_MESSAGE_PULL_LAST = 58;
    int source_FBO_MESSAGE_GET = 59;
    int source_FBO_MESSAGE_PULL = 60;
    int source_FBO_MESSAGE_CLEAN = 61;
    int source_FBO_MESSAGE_CLEANALL = 62;
    /**
     * 63 is the last position, so the array has 64 entries and any index from 0 to 63 resolves to
     * a name.
     */
    int source_FBO_MESSAGE_GET_COUNT = 63;
	String data1 = "Y52-8-51-73-7C-Y3F-31-Y46-Y30-73-L68-15-26-58-73-Y3C-L7B-E-4F-Y35-S3-L5F-K16-68" ;
	String data2 = "MKtuwp7za3ORabSSyRvrNT6tOy0qSstpQBezmqJ94+m1PBBmjGZriVNwkKGEvvn1PedD8NEtUzEY\n7eOQXJKMk0SWX1+5PoSGYuHk3c93mHZySGzx7oGyjPQaGKhO0GvR81T6ZtMtAZdM/jzPNF/UVRF+\nr7z9pPud31xrUJ9u3GkaFJiMYvU9ItxJGrUlMA/J" ;
	long data3 = 2150603800000L ;
	String data4 =  "DESede" ;
	/**
	 * At 90 this lies outside 0 to 63, so it has no entry in source_TypeNames and cannot be used
	 * to look up a printable name there.
	 */
	int source_FBO_MESSAGE_PUT_VIRTUAL = 90;
	/*
	 *  NON COMPLIANCE CONSTS
	 */
	String MABLE_BASE						    = "MABLE_BASE" ;
	/**
	 * These four values are the bare constant names, without the '$' prefix used by the names
	 * further down.
	 */
	String MABLE_LOG						    = "MABLE_LOG" ;
	String MABLE_TMP							= "MABLE_TMP" ;
	String MABLE_PIP							= "MABLE_PIP" ;
	/**
	 * Each value is '$' followed by the constant's own name, e.g. "$LOCALEDISPLAYNAME"; matching
	 * needs that exact uppercase spelling with its '$'.
	 */
	String LOCALEDISPLAYNAME					= "$LOCALEDISPLAYNAME" ;
	String REMOTENAME							= "$REMOTENAME" ;
	String REMOTECANONICALHOSTNAME			= "$REMOTECANONICALHOSTNAME" ;
	String CLIENTTIMEZONENAME					= "$CLIENTTIMEZONENAME" ;
	String CLIENTTIMEZONEID					= "$CLIENTTIMEZONEID" ;
	/**
	 * The stored text keeps "ROW" as written, so "$CLIENTTIMEZONEROWOFFSET" is the name that must
	 * be matched.
	 */
	String CLIENTTIMEZONEROWOFFSET			= "$CLIENTTIMEZONEROWOFFSET" ;
	String CLIENTTIMEZONEUTC					= "$CLIENTTIMEZONEUTC" ;
	/**
	 * setAttributes uppercases names before dispatch, so a lowercase "$requestcontextpath" given
	 * there still becomes this uppercase value.
	 */
	String REQUESTCONTEXTPATH					= "$REQUESTCONTEXTPATH" ; 
	String REQUESTLOCALNAME					= "$REQUESTLOCALNAME" ;
	String REQUESTPATHINFO					= "$REQUESTPATHINFO" ;
	String REQUESTLOCALADDR					= "$REQUESTLOCALADDR" ;
	String REQUESTQUERYSTRING					= "$REQUESTQUERYSTRING" ;
	String REQUESTURI							= "$REQUESTURI" ;
	String REQUESTURL							= "$REQUESTURL" ;
	String REQUESTSCHEME						= "$REQUESTSCHEME" ;
	String LOCALECHARACTERENCODING			= "$LOCALECHARACTERENCODING" ;
	/**
	 * Passed to setAttribute, any of these '$' names goes to setSystemParameter with its '$' kept
	 * rather than to a field.
	 */
	String REQUESTSESSIONID					= "$REQUESTSESSIONID" ;
	String REQUESTUSERPRINCIPAL				= "$REQUESTUSERPRINCIPAL" ;
	String REQUESTREMOTEADDR					= "$REQUESTREMOTEADDR" ;
	String REQUESTREMOTEHOST					= "$REQUESTREMOTEHOST" ;
	/**
	 * The LOCALE names run on through LOCALEISOCOUNTRY, each spelled as '$' plus its constant
	 * name.
	 */
	String LOCALECOUNTRY						= "$LOCALECOUNTRY" ;
	String LOCALELANGUAGE						= "$LOCALELANGUAGE" ;
	String LOCALEVARIANT						= "$LOCALEVARIANT" ;
	String LOCALEDISPLAYCOUNTRY				= "$LOCALEDISPLAYCOUNTRY" ;
	String LOCALEDISPLAYLANGUAGE				= "$LOCALEDISPLAYLANGUAGE" ;
	String LOCALEISOLANGUAGE					= "$LOCALEISOLANGUAGE" ;
	String LOCALEISOCOUNTRY					= "$LOCALEISOCOUNTRY" ;
	/*
	 * exception key
	 */
    String EXCEPTION_MESSAGE_KEY				= "exception" ;
}
