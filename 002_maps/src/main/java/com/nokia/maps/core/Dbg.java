/*
 * Log output targets and category flags, each category a separate bit so callers combine them by
 * adding, as in HTTP + ERROR.
 */
package com.nokia.maps.core;

public interface Dbg
{ 	
	int LOG_ONLY_TO_OUT = 1;
	int LOG_ONLY_TO_FILE = 2;
 	int LOG_TO_BOTH = 3;
	
	int NONE = 0;
	int ERROR = 1;
	int WARNING = 2;	
	int INFO = 4;
	int MAP = 8;
	int HTTP = 16;
	int CACHE = 32;
	int KML = 64;
	int PLACE = 128;	
	int ALWAYS = 0xffff;
	int ALL = 0xffff;
}
