package com.nokia.maps.core;

/**
 * <p> The DoubleTap interface describes the operations that allows enabling/disabling
 * the capability to handle double tap events on the component. </p>
 *
 */
public interface DoubleTap
{

	/**
	 * <p>
	 * Method for enabling/disabling the capability to handle double tap events on the
	 * component.
	 * </p>
	 * 
	 * @param enabled A <code>boolean</code> value with true enabling double tap events
	 *                handling and false disabling them.
	 */ 
	void setDoubleTapEnabled(boolean enabled);
	
	/**
	 * <p>
	 * Method for determining whether double tap events are being handled.
	 * </p>
	 * 
	 * @return A <code>boolean</code> value: true if double tap events are being handled
	 *		   and false otherwise.
	 */ 
	boolean isDoubleTapEnabled();
	
}
