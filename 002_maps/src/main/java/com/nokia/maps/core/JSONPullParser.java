package com.nokia.maps.core;

import com.nokia.maps.common.ConnectionMonitor;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

/**
 * This class provides an easy way to parse JSON files.
 * 
 *
 */
public class JSONPullParser extends PullParser
{
    private static final String DEFAULT_ENCODING = "UTF-8";
    
    private static final byte JSON_ARRAY_START = 0x5B;
    private static final byte JSON_ARRAY_END = 0x5D;
    private static final byte JSON_OBJECT_START = 0x7B;
    private static final byte JSON_OBJECT_END = 0x7D;
    
    private static final byte JSON_SEPARATE = 0x2C;
    private static final byte JSON_STRING = 0x22;
    private static final byte JSON_VALUE = 0x3A;
    
    private InputStreamReader stream;
    /**
     * current holds the last char read, or -1 at end of stream. When readNext is false, current is
     * a lookahead char that the next loop pass handles without reading again.
     */
    private int current = 0;
    private boolean readNext = true;
    
    /**
     * Constructor for generating a new JSONPullParser from an InputStream.
     * The text file fed to this parser cannot have any kind of identification mark
     * like in an UTF-16 file, thus the parser assumes that
     * the given text file is encoded in UTF-8 encoding.
     * 
     * @param stream the InputStream to be parsed.
     */
    public JSONPullParser(InputStream stream)
    {
        this(stream, DEFAULT_ENCODING);
    }
    
    /**
     * Constructor for generating a new JSONPullParser from an InputStream.  
     * 
     * @param stream the InputStream to be parsed.
     * @param encoding the encoding of the text file.
     */
    public JSONPullParser(InputStream stream, String encoding)
    {
        try
        {
            this.stream = new InputStreamReader(stream, encoding);
        } catch (UnsupportedEncodingException e)
        {
            // Falls back to the platform default encoding when the named one is unsupported.
            this.stream  = new InputStreamReader(stream);
        }
    }
    
    /**
     * Advances the parsing to the next token in the JSON structure.
     * State codes: 62 for an object or array start, 60 for an object or
     * array end, 58 for a value and 45 for the end of the stream.
     * 
     * @return the new parser state
     * @throws IOException if there are problems with the input.
     */
    public int next() throws IOException
    {
        // Once end of stream has been reported, any further call throws.
        if (state == 45)
        {
            throw new IllegalArgumentException("Stream ended.");
        }
        reset();
        // -1 means no token yet; the loop runs until a case sets a state.
        state = -1;
        
        while (state == -1)
        {
            if (readNext)
            {
                current = stream.read();
                ConnectionMonitor.getInstance().notifyReceived(1L);
                ignoreWhite();
            } else
            {
                readNext = true;
            }
            switch (current)
            {
                // A quoted name followed by ':' leaves state at -1, so the loop goes on and the
                // ':' case reads its value; name and value come back from one call.
                case JSON_STRING:
                    handleString();
                    break;
                case JSON_OBJECT_START:
                case JSON_ARRAY_START:
                    state = 62;
                    break;
                case JSON_OBJECT_END:
                case JSON_ARRAY_END:
                    state = 60;
                    break;
                case JSON_VALUE:
                    current = stream.read();
                    ConnectionMonitor.getInstance().notifyReceived(1L);
                    state = readValue();
                    break;
                case JSON_SEPARATE:
                    break;
                case -1:
                    state = 45;
                    break;
                // Bare numbers, true, false and null that are not preceded by a name.
                default:
                    state = readValue();
                    break;
            }
        }
        return state;
    }
    
    private void handleString() throws IOException
    {
        String str = readString();
        
        current = stream.read();
        ConnectionMonitor.getInstance().notifyReceived(1L);
        ignoreWhite();
        readNext = false;
        // The char after the closing quote decides the role: ':' makes the string a name, anything
        // else a value. That char stays in current for the next pass.
        if (current == JSON_VALUE)
        {
            m_name = str;
        } else
        {
            m_value = str;
            state = 58;
        }
    }
    
    private int readValue() throws IOException
    {
        ignoreWhite();
        
        // For a nested object or array, the name just read stays in m_name.
        if (current == JSON_OBJECT_START || current == JSON_ARRAY_START)
        {
            return 62;
        } else 
        {
            if (current == JSON_STRING)
            {
                m_value = readString();
            } else
            {
                m_value = readGeneralValue();
            }
            
            return 58;            
        }
    }
    
    private String readGeneralValue() throws IOException
    {
        ignoreWhite();
        StringBuffer sb = new StringBuffer();
        // Spaces and line breaks inside a bare value are dropped, so '1 2' reads as '12'.
        while (current != JSON_SEPARATE 
            && current != JSON_OBJECT_END 
            && current != JSON_ARRAY_END
            && current != -1)
        {
            if (current != ' '
                && current != '\n'
                && current != '\r')
            {
                sb.append((char) current);
            }
            current = stream.read();
            ConnectionMonitor.getInstance().notifyReceived(1L);
        }
        
        // A closing bracket is kept as lookahead so the next call reports it as state 60; a comma
        // is simply consumed.
        if (current == JSON_ARRAY_END || current == JSON_OBJECT_END)
        {
            readNext = false;
        }
        
        return sb.toString();
    }
    
    private String readString() throws IOException
    {
        StringBuffer sb = new StringBuffer();
        
        current = stream.read();
        ConnectionMonitor.getInstance().notifyReceived(1L);
        while (current != JSON_STRING && current != -1)
        {
            if (current == '\\')
            {
                readAfterEscape(sb);
            } else
            {
                sb.append((char) current);
            }
            current = stream.read();
            ConnectionMonitor.getInstance().notifyReceived(1L);
        }
        
        return sb.toString();        
    }
    
    private void readAfterEscape(StringBuffer sb) throws IOException
    {
        current = stream.read();
        if (current == 'u')
        {
            StringBuffer number = new StringBuffer();
            number.append((char) stream.read());
            number.append((char) stream.read());
            number.append((char) stream.read());
            number.append((char) stream.read());
            ConnectionMonitor.getInstance().notifyReceived(4L);
            
            sb.append((char) Integer.parseInt(number.toString(), 16));
        } else if (current == 'b')
        {
            sb.append('\b');
        } else if (current == 'f')
        {
            sb.append('\f');
        } else if (current == 'n')
        {
            sb.append('\n');
        } else if (current == 'r')
        {
            sb.append('\r');
        } else if (current == 't')
        {
            sb.append('\t');
        } else
        {
            sb.append((char) current);
        }        
    }
    
    /**
     * Leaves current on the first char that is not a space, tab, CR or LF, or on -1 at end of
     * stream.
     */
    private void ignoreWhite() throws IOException
    {
        while (current == ' '
                || current == '\n'
                || current == '\r'
                || current == '\t')
        {
            current = stream.read();
            ConnectionMonitor.getInstance().notifyReceived(1L);
        }
    }
}
