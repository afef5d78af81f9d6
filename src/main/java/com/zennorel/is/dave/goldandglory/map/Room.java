package com.zennorel.is.dave.goldandglory.map;

import com.zennorel.is.dave.goldandglory.managers.AssetMan;
import com.zennorel.is.dave.goldandglory.managers.RoomMan;
import com.zennorel.is.dave.goldandglory.objects.ADynamicObject;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.utils.Array;

/**
 * Goal:
 *        A class representation of a room, a room is a grid of Tiles
 *         that houses dynamic objects.
 */
public class Room
{
	private Array<ADynamicObject> mDynamicObjects;
	private Array<Tile> mRoomTiles;
	public boolean nDoor;
	public boolean wDoor;
	public boolean eDoor;
	public boolean sDoor;
	private Sprite mMinimapTile;

	public Room(int roomWidth, int roomHeight)
	{
		// Sets capacity only; the array stays empty until addTile fills it.
		mRoomTiles = new Array<Tile>(roomWidth * roomHeight);
		mDynamicObjects = new Array<ADynamicObject>();
	}	

    /**
     * @return true if there is an exit at the north wall of the room, false if not.
     */
	public final boolean nDoor()
	{
		return nDoor;
	}

    /**
     * @return true if there is an exit at the west wall of the room, false if not.
     */
	public final boolean wDoor()
	{
		return wDoor;
	}

    /**
     * @return true if there is an exit at the east wall of the room, false if not.
     */
	public final boolean eDoor()
	{
		return eDoor;
	}

    /**
     * @return true if there is an exit at the south wall of the room, false if not.
     */
	public final boolean sDoor()
	{
		return sDoor;
	}

    /**
     * @return The collection of object within that room
     */
	public final Array<ADynamicObject> getDynamicObjects()
	{
		// Returns the live array, so changes made by callers affect the room.
		return mDynamicObjects;
	}

    /**
     * Gets the ADynamicObject found at the x,y coordinate requested
     * @return The first ADynamicObject at that location or null if there is none.
     */
	public final ADynamicObject getObjectAt(int x, int y)
	{
		// Linear scan in insertion order, returning the first match whether or not it blocks.
		for(ADynamicObject object : mDynamicObjects)
		{
			if(object.logicalX() == x && object.logicalY() == y)
			{
				return object;
			}
		}
		return null;
	}
	
	public final void setTileTypeAt(ETileType type, int x, int y)
	{
		Tile theTile = getRoomTile(x, y);
		// Coordinates outside the room are ignored without error.
		if(theTile != null)
		{
			theTile.setType(type);
			theTile.setTexture(AssetMan.INSTANCE.get(type));
		}
	}

    /**
     * @return the Tile located at that x y coordinate or null if it is outside the room.
     */
	public final Tile getRoomTile(int x, int y)
	{
		// Tiles are stored row by row, so addTile must add them y-major, x-minor. An in-range
		// coordinate still throws from Array.get until all tiles are added.
		return (x >= 0 && x < RoomMan.ROOM_WIDTH && y >= 0 && y < RoomMan.ROOM_HEIGHT) ? mRoomTiles.get(y * RoomMan.ROOM_WIDTH + x) : null;
	}

    /**
     * Adds the tile to the room at the next position (i.e. the index thereof)
     */
	public final void addTile(Tile tile)
	{
		mRoomTiles.add(tile);
	}

    /**
     * Adds an ADynamicObject to the room.
     * Note: Will check to make sure that the object isn't already in the room (with the contains(object, identical) check)
     */
	public void addObjectToRoom(ADynamicObject newObject)
	{
		// Identity comparison, so a distinct object that equals one already present is still
		// added.
		if(!mDynamicObjects.contains(newObject, true))
		{
			mDynamicObjects.add(newObject);
		}
	}

    public Array<Tile> getTiles()
    {
        return mRoomTiles;
    }

	public Sprite getMinimapTile() {
		return mMinimapTile;
	}

	public void setMinimapTile(Sprite minimapTile) {
		this.mMinimapTile = minimapTile;
	}
}
