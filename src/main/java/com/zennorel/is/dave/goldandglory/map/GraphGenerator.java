/*
 * Builds a pathfinding graph for one room in two passes over its tiles. The first pass sets each
 * tile's node type from the object standing on it. The second pass links each tile, at cost 1, to
 * every adjacent tile marked open, and then wraps the room's tile array in MyGraph. Node types are
 * stored on the room's own Tile instances, so the second pass reads what the first one wrote.
 */
package com.zennorel.is.dave.goldandglory.map;

import com.zennorel.is.dave.goldandglory.helpers.RandomHelper;
import com.zennorel.is.dave.goldandglory.managers.RoomMan;
import com.zennorel.is.dave.goldandglory.objects.ADynamicObject;
import com.zennorel.is.dave.goldandglory.objects.EObjectType;

public class GraphGenerator {

	public static MyGraph generateGraph(Room theRoom) {
		for (int y = 10; y >= 0; y--) {
			for (int x = 0; x < RoomMan.ROOM_WIDTH; x++) {
				ADynamicObject targetObject = theRoom.getObjectAt(x, y);
				Tile targetTile = theRoom.getRoomTile(x, y);
				if (targetTile != null) {
					// The player's tile becomes GOODGUY rather than OPEN_SPACE, so the second pass
					// creates no link pointing into it.
					if (targetObject != null
							&& targetObject.getType().equals(EObjectType.PLAYER)) {
						targetTile.mNodeType = Tile.NodeType.GOODGUY;
					} else if (targetObject != null
							&& targetObject.isBlocking()) {
						// Blocking objects whose tile type name contains pebbles or gold still
						// count as open space, so paths can run through them.
						if (targetObject.getTileType().name().toLowerCase().contains("pebbles")
								|| targetObject.getTileType().name().toLowerCase().contains("gold")) {
							targetTile.mNodeType = Tile.NodeType.OPEN_SPACE;
						} else if (targetObject.getTileType().name().toLowerCase().contains("pit")) {
							// A pit is made open on a coin flip; otherwise the tile keeps whatever
							// node type it already had before this call.
							if (RandomHelper.INSTANCE.nextBoolean()) {
								targetTile.mNodeType = Tile.NodeType.OPEN_SPACE;
							}
						} else {
							targetTile.mNodeType = Tile.NodeType.BLOCKED;
						}
					} else {
						targetTile.mNodeType = Tile.NodeType.OPEN_SPACE;
					}
				}
			}
		}
		// every tile has its type now: link each one to its open neighbours
		for (int y = 10; y >= 0; y--) {
			for (int x = 0; x < RoomMan.ROOM_WIDTH; x++) {
				Tile targetTile = theRoom.getRoomTile(x, y);
				if (targetTile != null) {
					Tile comparisonTile = theRoom.getRoomTile(x, y - 1);
					if (comparisonTile != null && y > 1
							&& comparisonTile.mNodeType == Tile.NodeType.OPEN_SPACE) {
						targetTile.createConnection(comparisonTile, 1);
					}
					comparisonTile = theRoom.getRoomTile(x - 1, y);
					if (comparisonTile != null && x > 1
							&& comparisonTile.mNodeType == Tile.NodeType.OPEN_SPACE) {
						targetTile.createConnection(comparisonTile, 1);
					}
					comparisonTile = theRoom.getRoomTile(x + 1, y);
					if (comparisonTile != null && x < 14
							&& comparisonTile.mNodeType == Tile.NodeType.OPEN_SPACE) {
						targetTile.createConnection(comparisonTile, 1);
					}
					comparisonTile = theRoom.getRoomTile(x, y + 1);
					if (comparisonTile != null && y < 10
							&& comparisonTile.mNodeType == Tile.NodeType.OPEN_SPACE) {
						targetTile.createConnection(comparisonTile, 1);
					}
				}
			}
		}

		return new MyGraph(theRoom.getTiles());
	}

}
