/*
 * Checks room generation and the map made of rooms. Doors sit in the middle of each wall of a 15
 * by 11 room and follow the door flags asked for. Rooms reached through the map take their doors
 * from their known neighbours and are kept for later visits. The path finder over a room's tile
 * graph follows a clear row. A new game is created once for the class, so the managers are ready
 * before any room is made.
 */
package com.zennorel.is.dave.goldandglory.map;

import com.zennorel.is.dave.goldandglory.GameHarness;
import com.zennorel.is.dave.goldandglory.brandt.Coord;
import com.zennorel.is.dave.goldandglory.managers.RoomMan;
import com.zennorel.is.dave.goldandglory.objects.EObjectType;
import com.zennorel.is.dave.goldandglory.objects.EUniqueness;
import com.zennorel.is.dave.goldandglory.objects.Mob;
import com.zennorel.is.dave.goldandglory.objects.Player;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.*;

public class RoomGenerationTest
{
    @BeforeClass
    public static void loadAssets()
    {
        GameHarness.newGame(new GameHarness.RecordingHelper());
    }

    private static void assertDoorTiles(Room room)
    {
        // In a 15 by 11 room the door tiles are the wall middles: x 7 on the top row 10 and the
        // bottom row 0, and y 5 on the west column 0 and the east column 14. Each door flag must
        // be true exactly when its tile is a DOOR.
        assertEquals(room.nDoor(), ETileType.DOOR.equals(room.getRoomTile(7, 10).type()));
        assertEquals(room.sDoor(), ETileType.DOOR.equals(room.getRoomTile(7, 0).type()));
        assertEquals(room.wDoor(), ETileType.DOOR.equals(room.getRoomTile(0, 5).type()));
        assertEquals(room.eDoor(), ETileType.DOOR.equals(room.getRoomTile(14, 5).type()));
    }

    @Test
    public void generatePutsDoorsInTheWallMiddlesAndHonoursTheNeighboursDoors()
    {
        // Generation is random, so every case is repeated 20 times.
        for (int i = 0; i < 20; i++)
        {
            // Going by the asserts, the flags are north, west, east and south: north is forced
            // open, west forced shut, and the two nulls leave east and south to chance, of which
            // at least one must become a door.
            Room room = RoomMan.INSTANCE.generate(15, 11, true, false, null, null);
            assertTrue(room.nDoor());
            assertFalse(room.wDoor());
            assertTrue("at least one new door", room.eDoor() || room.sDoor());
            assertDoorTiles(room);

            // With no flags every wall is free, and the room must still get at least one door.
            Room free = RoomMan.INSTANCE.generate(15, 11);
            assertTrue(free.nDoor() || free.sDoor() || free.eDoor() || free.wDoor());
            assertDoorTiles(free);
        }
        // All four flags false: no wall may hold a door.
        Room closed = RoomMan.INSTANCE.generate(15, 11, false, false, false, false);
        assertFalse(closed.nDoor() || closed.sDoor() || closed.eDoor() || closed.wDoor());
        assertDoorTiles(closed);
    }

    @Test
    public void getNextRoomReturnsKnownRoomsAndMakesNewOnesMatchingTheirNeighbours()
    {
        // A new map starts in room 0,0, which holds the EXIT tile at 0,1.
        GameMap map = new GameMap(15, 11);
        Room start = map.getCurrentRoom();
        assertEquals(ETileType.EXIT, start.getRoomTile(0, 1).type());

        // Each new room must mirror its neighbours' doors: the room east of the start gets a west
        // door exactly when the start has an east door.
        Room east = map.getNextRoom(Coord.at(1, 0));
        assertEquals(start.eDoor(), east.wDoor());
        Room northEast = map.getNextRoom(Coord.at(1, 1));
        assertEquals(east.nDoor(), northEast.sDoor());
        // Room 0,1 has two known neighbours, the start below and northEast to the east, and must
        // match both.
        Room north = map.getNextRoom(Coord.at(0, 1));
        assertEquals(northEast.wDoor(), north.eDoor());
        assertEquals(start.nDoor(), north.sDoor());

        // Asking for 0,0 again returns the same instance, and the count of 4 shows that none of
        // the rooms was made twice.
        assertSame(start, map.getNextRoom(Coord.at(0, 0)));
        assertEquals(Coord.at(0, 0), map.getCurrentLogicalLocation());
        assertEquals(4, map.getRoomCount());
        assertSame(northEast, map.getARoom(1, 1));
    }

    @Test
    public void getPathFindsTheWayOverTheRoomGraph()
    {
        Room room = RoomMan.INSTANCE.generate(15, 11);
        Player player = new Player();
        Mob bat = new Mob(EUniqueness.COMMON, ETileType.BLACK_BAT);
        bat.setType(EObjectType.FLYING_MOB);

        // the graph made with the room already leads right along its free bottom row
        player.setLogicalXY(5, 1);
        bat.setLogicalXY(2, 1);
        assertEquals(4, RoomMan.INSTANCE.getPath(room, player, bat).getCount());

        // The room's own objects are cleared so nothing blocks row 1, and the graph is rebuilt
        // once the objects have changed, before asking for a path.
        room.getDynamicObjects().clear();
        player.setLogicalXY(2, 1);
        room.addObjectToRoom(player);
        bat.setLogicalXY(5, 1);
        room.addObjectToRoom(bat);

        RoomMan.INSTANCE.regenerateGraph(room);
        GraphPathImpl path = RoomMan.INSTANCE.getPath(room, player, bat);

        assertEquals(4, path.getCount());
        for (int i = 0; i < 4; i++)
        {
            // The path starts on the bat's tile and ends on the player's: x 5, 4, 3, 2, all on row
            // 1.
            assertEquals(5 - i, path.get(i).logicalX());
            assertEquals(1, path.get(i).logicalY());
        }
    }
}
