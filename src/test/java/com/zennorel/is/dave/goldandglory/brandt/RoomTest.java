package com.zennorel.is.dave.goldandglory.brandt;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import static org.junit.Assert.*;

public class RoomTest
{
    @Test
    public void generateKeepsTheGivenDoorsAndDrawLeavesGapsWhereTheyAre() throws Exception
    {
        // three walls given: the fourth must take the one door left to make
        Room room = Room.generate(true, false, null, false);
        assertTrue(room.nDoor());
        assertFalse(room.wDoor());
        assertTrue(room.eDoor());
        assertFalse(room.sDoor());

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream console = System.out;
        // Captures what draw prints. The finally block restores the console even when draw throws,
        // so later tests still print.
        System.setOut(new PrintStream(out, true, "UTF-8"));
        try
        {
            room.draw();
        }
        finally
        {
            System.setOut(console);
        }
        // \R splits on any line break, so the count holds whatever separator the platform prints.
        String[] lines = out.toString("UTF-8").split("\\R");

        assertEquals(20, lines.length);
        assertTrue(lines[1].contains("\u255b   \u2558"));
        assertFalse(lines[19].contains(" "));
        // the row of the side doors: a gap in the east wall, the west wall whole
        assertEquals(' ', lines[10].charAt(36));
        assertEquals('\u2551', lines[10].charAt(0));
    }
}
