package com.zennorel.is.dave.goldandglory.map;

import com.badlogic.gdx.ai.pfa.Heuristic;

public class HeuristicImpl implements Heuristic<Tile> {

	@Override
	public float estimate(Tile startNode, Tile endNode) {
		int startIndex = startNode.getIndex();
		endNode.getIndex();
		int startY = startIndex / 11;
		int startX = startIndex % 15;
		int endY = startIndex / 11;
		int endX = startIndex % 15;
		return Math.abs(startX - endX) + Math.abs(startY - endY);
	}

}
