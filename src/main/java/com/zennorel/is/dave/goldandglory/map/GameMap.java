package com.zennorel.is.dave.goldandglory.map;

import com.zennorel.is.dave.goldandglory.brandt.Coord;
import com.zennorel.is.dave.goldandglory.managers.RoomMan;
import com.badlogic.gdx.utils.ObjectMap;

/**
 * Goal:
 *        A structure that holds a 2D representation of a
 *        game map.
 */
public class GameMap
{
	private int mRoomHeight = 0;
	private Coord mCurrentLocation;
	private ObjectMap<Coord, Room> mRooms;
	private int mRoomWidth;
    private boolean mArtifactPlanted = false;


	public GameMap(int roomWidth, int roomHeight)
	{
		mRoomHeight = roomHeight;
		mRoomWidth = roomWidth;
		mRooms = new ObjectMap<Coord, Room>();
        populateTheStartingRoom();
	}

    private void populateTheStartingRoom()
    {
        Room currentRoom = RoomMan.INSTANCE.generate(mRoomWidth, mRoomHeight);
        // set the first room location in the map to be 0,0
        mCurrentLocation = Coord.at(0, 0);
        // we're going to add an entrance to the first room
        currentRoom.setTileTypeAt(ETileType.EXIT, 0, 1);
        mRooms.put(mCurrentLocation, currentRoom);
    }

    /**
     * gets the room instance at that particular location
     */
    public final Room getARoom(int x, int y)
    {
        return mRooms.get(Coord.at(x, y));
    }

    /**
     * gets the current room instance
     */
	public final Room getCurrentRoom()
	{
		return mRooms.get(mCurrentLocation);
	}

    /**
     * gets the current logical location coordinate
     */
	public final Coord getCurrentLogicalLocation()
	{
		return mCurrentLocation;
	}

    /**
     * takes a new logical location, peeks into the rooms and gets
     * the appropriate exit information from the other rooms
     */
	public final Room getNextRoom(Coord coord)
	{
        Room retVal;
        // grabs the instance of the room stored at that location
		retVal = mRooms.get(coord);

        // check to see if there's a room located at that position
		if(retVal != null)
		{
			mCurrentLocation = coord;  // if so, just return it
		}
		else
		{
            // if not, then we need to create it.
            // if there are any rooms joined to the room coming in, then we need to
            // give that information to the generator, otherwise we give null
            // peek at any room one row up, that would be north
            Boolean nDoor = null;

            // go one past the current column to the west side, that would be west
            Boolean wDoor = null;

            // go one past the current column to the east side, that would be east
            Boolean eDoor = null;

            // peek one row to the south, that would be south
            Boolean sDoor = null;

            Room tempRoom = mRooms.get(Coord.at(coord.x(), coord.y()+1));
            if(tempRoom != null)
            {
                nDoor = tempRoom.sDoor();
            }

            tempRoom = mRooms.get(Coord.at(coord.x() -1, coord.y()));
            if(tempRoom != null)
            {
                wDoor = tempRoom.eDoor();
            }

            tempRoom = mRooms.get(Coord.at(coord.x() + 1, coord.y()));
            if(tempRoom != null)
            {
                eDoor = tempRoom.wDoor();
            }

            tempRoom = mRooms.get(Coord.at(coord.x(), coord.y()-1));
            if(tempRoom != null)
            {
                sDoor = tempRoom.nDoor();
            }

            // pass generator the booleans and hope for the best.
			retVal = RoomMan.INSTANCE.generate(mRoomWidth, mRoomHeight, nDoor, wDoor, eDoor, sDoor);

			// store the new room at its location
			mRooms.put(coord, retVal);

            // sets current location
			mCurrentLocation = coord;
		}

        return retVal;
	}

    public int getRoomCount()
    {
        return mRooms.size;
    }

    public boolean artifactPlanted()
    {
        return mArtifactPlanted;
    }

    public void setArtifactPlanted(boolean artifactPlanted)
    {
        mArtifactPlanted = artifactPlanted;
    }
}
