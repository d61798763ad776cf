/*
 * Tests for JSONPullParser that call next() once per token and check the state and the name and
 * value it leaves. The nested test walks objects, arrays, escapes and numbers, and then confirms
 * that reading past the end throws. The array test confirms that the items of a top-level array
 * are values with no name.
 */
package com.nokia.maps.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import org.junit.Test;

public class JSONPullParserTest {
    private static JSONPullParser parser(String json) {
        return new JSONPullParser(new ByteArrayInputStream(json.getBytes(StandardCharsets.UTF_8)));
    }

    /**
     * The name and value are checked after every next(); PullParser.reset clears both, so a token
     * that carries neither must leave null.
     */
    private static void expect(JSONPullParser p, int state, String name, String value) throws IOException {
        assertEquals(state, p.next());
        assertEquals(name, p.getName());
        assertEquals(value, p.getValue());
    }

    @Test
    public void walksNestedDocumentThenThrowsAfterEnd() throws IOException {
        JSONPullParser p = parser("{ \"a\" : 12 ,\"b\":[true, null],\n\"c\":{\"d\":\"x\\\"\\u0041\\n\"}, \"e\":-1.5}");
        expect(p, 62, null, null);
        expect(p, 58, "a", "12");
        // A named array opens with state 62 and carries its key "b", but no value.
        expect(p, 62, "b", null);
        expect(p, 58, null, "true");
        // JSON null comes back as the text "null", not as a Java null.
        expect(p, 58, null, "null");
        expect(p, 60, null, null);
        expect(p, 62, "c", null);
        expect(p, 58, "d", "x\"A\n");
        expect(p, 60, null, null);
        expect(p, 58, "e", "-1.5");
        expect(p, 60, null, null);
        expect(p, 45, null, null);
        // After state 45, one more next() must throw IllegalArgumentException with the exact
        // message "Stream ended.".
        try {
            p.next();
            fail("a stream that has ended must not be read again");
        } catch (IllegalArgumentException expected) {
            assertEquals("Stream ended.", expected.getMessage());
        }
    }

    @Test
    public void bareStringsInArrayAreValues() throws IOException {
        // A top-level array gives one value state per item, each with a null name, and numbers and
        // booleans come back as their text.
        JSONPullParser p = parser("[\"s\", 2, false]");
        expect(p, 62, null, null);
        expect(p, 58, null, "s");
        expect(p, 58, null, "2");
        expect(p, 58, null, "false");
        expect(p, 60, null, null);
        expect(p, 45, null, null);
        assertNull(p.getName());
    }
}
