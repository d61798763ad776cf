/*
 * Loads a class by its name, logging at INFO level and returning null when the class is not found.
 */
package com.nokia.maps.core;

public class ClassCheck
{
    public static Class ClassForName(String className)
    {
    	Class cls = null;
    	try
    	{
    		cls = Class.forName(className);
    	}
    	catch(ClassNotFoundException e)
    	{
    		Log.log(Dbg.INFO, "Class not found: ", className, e);
    	}
    	return cls;
    }
}
