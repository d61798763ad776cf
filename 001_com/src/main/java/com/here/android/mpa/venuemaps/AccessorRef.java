/*
 * Pairs an Accessor with one of four exact, case-sensitive direction strings, and rejects any
 * other direction or a null accessor with IllegalArgumentException when the object is built.
 */
package com.here.android.mpa.venuemaps;

class AccessorRef {
	public final static String ENTER_EXIT = "ENTER-EXIT";
	public final static String EXIT_ONLY  = "EXIT-ONLY";
	public final static String ENTER_ONLY = "ENTER-ONLY";
	public final static String NO_ENTRY   = "NO-ENTRY";
	public Accessor accessor;
	public String direction;
	
	public AccessorRef(Accessor accessor, String direction)
	{
		// The direction is checked first, so a null direction throws NullPointerException from
		// equals before the accessor is looked at.
		if (direction.equals(ENTER_EXIT) || direction.equals(EXIT_ONLY) || 
		    direction.equals(ENTER_ONLY) || direction.equals(NO_ENTRY))
		{
			// Valid ref direction
		}
		else
			throw new IllegalArgumentException("Bad accessor direction: " + direction);
		
		if (accessor == null)
			throw new IllegalArgumentException("Missing accessor!");
		
		this.accessor  = accessor;
		this.direction = direction;
	}
	
}
