/*
 * Builds and prints one text-mode room with up to four doors, one per wall, and zero to two
 * switches on a 35 by 17 interior grid. generate chooses door flags from the walls the caller
 * fixes plus random extras, then picks switch cells. Fields are set only inside generate, and the
 * accessors and draw just read them, so draw can be called repeatedly.
 */
package com.zennorel.is.dave.goldandglory.brandt;

import java.util.Random;

public class Room {
    private boolean nDoor;
    private boolean wDoor;
    private boolean eDoor;
    private boolean sDoor;
    /**
     * These stay null when not generated. When both are set they hold different cells, with x in
     * 0-34 and y in 0-16.
     */
    private Coord switch1;
    private Coord switch2;

    private Room() {
    }

    /**
     * With all four walls left open to chance, the room always gets between one and four doors.
     */
    public static Room generate() {
        return generate(null, null, null, null);
    }

    /**
     * A non-null argument fixes that wall and counts as used even when it is false. At least one
     * door is added whenever any wall is null. With all four arguments non-null, no doors are
     * generated.
     */
    public static Room generate(Boolean nDoor, Boolean wDoor, Boolean eDoor, Boolean sDoor) {
        Room retVal = new Room();

        Random rand = new Random();

        // hard parts first:  doors
        // figure out how many doors to generate, given the ones we used already (if any)
        // num doors to generate = 1+ (0-3)
        // randomly determine the surfaces on which to update the doors if we're to generate them

        int numUsedSurfaces = 0;
        numUsedSurfaces += (nDoor == null) ? 0 : 1;
        numUsedSurfaces += (wDoor == null) ? 0 : 1;
        numUsedSurfaces += (eDoor == null) ? 0 : 1;
        numUsedSurfaces += (sDoor == null) ? 0 : 1;

        int numDoorsToGenerate = 0;
        if ( numUsedSurfaces < 4 ) {
            // This gives 1 up to the number of free walls. For example, with two fixed walls
            // nextInt(2) + 1 yields 1 or 2.
            numDoorsToGenerate = rand.nextInt(4 - numUsedSurfaces) + 1;
        }

        // if there are switches, how many?
        int numSwitchesToGenerate = rand.nextInt(3);  // [0, 3)

        // set any surface already dictated
        if (nDoor != null) { retVal.nDoor = nDoor.booleanValue(); }
        if (wDoor != null) { retVal.wDoor = wDoor.booleanValue(); }
        if (eDoor != null) { retVal.eDoor = eDoor.booleanValue(); }
        if (sDoor != null) { retVal.sDoor = sDoor.booleanValue(); }

        // all of the surfaces must be used
        if ( (numUsedSurfaces + numDoorsToGenerate) == 4 ) {
            // set any null door surfaces to true
            if (nDoor == null) { retVal.nDoor = true; nDoor = true; }
            if (wDoor == null) { retVal.wDoor = true; wDoor = true; }
            if (eDoor == null) { retVal.eDoor = true; eDoor = true; }
            if (sDoor == null) { retVal.sDoor = true; sDoor = true; }
        } else {
            // Random walls are tried until enough free ones are taken. Each hit also writes true
            // into the local argument, so a wall is never counted twice. The loop ends because the
            // count never exceeds the null walls.
            while (numDoorsToGenerate > 0) {

                switch (rand.nextInt(4)) {
                    case 0:
                        if (nDoor == null) {
                            retVal.nDoor = true;
                            nDoor = true;
                            numDoorsToGenerate--;
                        }
                        break;
                    case 1:
                        if (wDoor == null) {
                            retVal.wDoor = true;
                            wDoor = true;
                            numDoorsToGenerate--;
                        }
                        break;
                    case 2:
                        if (eDoor == null) {
                            retVal.eDoor = true;
                            eDoor = true;
                            numDoorsToGenerate--;
                        }
                        break;
                    case 3:
                        if (sDoor == null) {
                            retVal.sDoor = true;
                            sDoor = true;
                            numDoorsToGenerate--;
                        }
                        break;
                }
            }
        }

        // now, build the switch portion
        if ( numSwitchesToGenerate > 0 ) {
            // select x 0-34; y 0-16 - these are landing spots
            retVal.switch1 = Coord.at(rand.nextInt(35), rand.nextInt(17));

            // will there be a second switch?
            if ( numSwitchesToGenerate > 1 ) {
                // The second cell is redrawn until it differs from the first. With 595 possible
                // cells, a clash is rare.
                do {
                    retVal.switch2 = Coord.at(rand.nextInt(35), rand.nextInt(17));
                } while ( retVal.switch1.equals(retVal.switch2) );
            }
        }

        return retVal;
    }

    public boolean nDoor() {
        return this.nDoor;
    }

    public boolean wDoor() {
        return this.wDoor;
    }

    public boolean eDoor() {
        return this.eDoor;
    }

    public boolean sDoor() {
        return this.sDoor;
    }

    public boolean hasSwitch() {
        // generate sets switch2 only after switch1, so this is effectively a check that switch1 is
        // non-null.
        return ((this.switch1 != null) || (this.switch2 != null));
    }

    /**
     * Output goes straight to System.out. Each door flag opens part of its wall, and each switch
     * cell prints a filled marker inside the room.
     */
    public void draw() {
        // top \u2554, then \u2557 +\u2550
        // side \u2551
        // bottom \u255a, then 255D

        System.out.println(); // blank line

        // 37 x 19: roomWidth x roomHeight
        System.out.println("\u2554\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550" + (nDoor ? "\u255b   \u2558" : "\u2550\u2550\u2550\u2550\u2550")  + "\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2557");

        // Rows print from y = 16 down to 0, so higher y sits nearer the north wall. Columns -1 and
        // 35 are the west and east walls around interior columns 0-34.
        for (int y = 16; y >= 0; y--) {
            // first char is side wall or door
            for (int x = -1; x <= 35 ; x++) {
                if (x == -1) {
                    // west wall
                    if ( wDoor ) {
                        // A side door spans rows 9 to 7. Row 8 is left open and rows 9 and 7 get
                        // end pieces, which centres the gap among the 17 rows.
                        if ( y == 9 ) {
                            System.out.print("\u255C");
                        } else if ( y == 8 ) {
                            System.out.print(" ");
                        } else if ( y == 7 ) {
                            System.out.print("\u2556");
                        } else {
                            System.out.print("\u2551");
                        }
                    } else {
                        System.out.print("\u2551");
                    }
                } else if ( x == 35 ) {
                    // east wall
                    if ( eDoor ) {
                        if ( y == 9 ) {
                            System.out.print("\u2559");
                        } else if ( y == 8 ) {
                            System.out.print(" ");
                        } else if ( y == 7 ) {
                            System.out.print("\u2553");
                        } else {
                            System.out.print("\u2551");
                        }
                    } else {
                        System.out.print("\u2551");
                    }
                } else if ((switch1 != null) && (switch1.x() == x) && ( (switch1.y() + 1) == y)) {
                    System.out.print("\u25A0");
                } else if ((switch2 != null) && (switch2.x() == x) && ( (switch2.y() + 1) == y)) {
                    System.out.print("\u25A0");
                } else {
                    System.out.print(" ");
                }
            }
            System.out.println();
        }

        // As in the top line, 1 corner plus 15, 5 and 15 wall characters plus 1 corner makes 37,
        // matching the row width. A south door swaps the middle five for an opening three spaces
        // wide.
        System.out.println("\u255a\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550" + (sDoor ? "\u2555   \u2552"  : "\u2550\u2550\u2550\u2550\u2550") + "\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u255D");
    }
}
