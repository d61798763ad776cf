package com.nokia.maps.core;

import java.io.IOException;

/**
 * Base class of the pull parsers. A subclass reads one token per next() call and leaves the name
 * and value read in m_name and m_value.
 */
public abstract class PullParser
{
    /** The state that the last next() call returned. */
    protected int state;
    /** The name read by the last next() call, or null. */
    protected String m_name;
    /** The value read by the last next() call, or null. */
    protected String m_value;

    /**
     * Advances to the next token.
     *
     * @return the new parser state
     * @throws IOException if there are problems with the input.
     */
    public abstract int next() throws IOException;

    /**
     * Clears the name and value before the next token is read.
     */
    protected void reset()
    {
        m_name = null;
        m_value = null;
    }

    public String getName()
    {
        return m_name;
    }

    public String getValue()
    {
        return m_value;
    }
}
