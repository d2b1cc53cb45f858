/*
 * Checks that TSB_IO joins posted fragments until a newline arrives, returns nothing while a line
 * is still incomplete, and hands out each finished line once, in order.
 */
package com.sellevo.editor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

class TSB_IOTest {

    @Test
    void shellFramesWithoutNewlineAreJoinedIntoOneLine() {
        TSB_IO io = new TSB_IO();
        io.postMessage("TSB ECHO USER ");
        assertNull(io.receive());
        io.postMessage("SCRIPT LISTING\n");
        io.postMessage("1:first\n");
        assertEquals("TSB ECHO USER SCRIPT LISTING\n", io.receive());
        assertEquals("1:first\n", io.receive());
        assertNull(io.receive());
    }
}
