/*
 * Immutable integer grid position created only through at. Equality and hashing use both
 * coordinates, so equal positions compare equal and can serve as map or set keys.
 */
package com.zennorel.is.dave.goldandglory.brandt;

public class Coord {
    private int x;
    private int y;

    private Coord() { }

    public static Coord at(final int x, final int y) {
        Coord retVal = new Coord();
        retVal.x = x;
        retVal.y = y;
        return retVal;
    }

    public final int x() {
        return this.x;
    }

    public final int y() {
        return this.y;
    }

    @Override
    public int hashCode() {
        // Example: at(1, 2) hashes to 31 * (31 * 1 + 1) + 2 = 994.
        final int prime = 31;
        int result = 1;
        result = prime * result + x;
        result = prime * result + y;
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // An exact class match is required, so a subclass instance never equals a plain Coord.
        if (getClass() != obj.getClass())
            return false;
        Coord other = (Coord) obj;
        if (x != other.x)
            return false;
        if (y != other.y)
            return false;
        return true;
    }
}
