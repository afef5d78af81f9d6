package com.zennorel.is.dave.goldandglory.map;

import com.badlogic.gdx.ai.pfa.Heuristic;

public class HeuristicImpl implements Heuristic<Tile> {

	@Override
	public float estimate(Tile startNode, Tile endNode) {
		int startIndex = startNode.getIndex();
		int endIndex = endNode.getIndex();
		int startY = startIndex / 15;
		int startX = startIndex % 15;
		int endY = endIndex / 15;
		int endX = endIndex % 15;
		return Math.abs(startX - endX) + Math.abs(startY - endY);
	}

}
