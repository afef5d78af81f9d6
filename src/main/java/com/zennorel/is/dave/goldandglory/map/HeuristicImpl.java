/*
 * Estimates the cost between two tiles as their Manhattan distance, recovering each tile's column
 * and row from its index in the row-major tile array.
 */
package com.zennorel.is.dave.goldandglory.map;

import com.zennorel.is.dave.goldandglory.managers.RoomMan;
import com.badlogic.gdx.ai.pfa.Heuristic;

public class HeuristicImpl implements Heuristic<Tile> {

	@Override
	public float estimate(Tile startNode, Tile endNode) {
		int startIndex = startNode.getIndex();
		int endIndex = endNode.getIndex();
		int startY = startIndex / RoomMan.ROOM_WIDTH;
		int startX = startIndex % RoomMan.ROOM_WIDTH;
		int endY = endIndex / RoomMan.ROOM_WIDTH;
		int endX = endIndex % RoomMan.ROOM_WIDTH;
		return Math.abs(startX - endX) + Math.abs(startY - endY);
	}

}
