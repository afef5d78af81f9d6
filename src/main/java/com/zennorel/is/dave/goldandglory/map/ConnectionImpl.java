/*
 * Immutable directed edge between two tiles with a fixed traversal cost, supplied to the gdx-ai
 * pathfinding API through Tile's connection list.
 */
package com.zennorel.is.dave.goldandglory.map;

import com.badlogic.gdx.ai.pfa.Connection;

public class ConnectionImpl implements Connection<Tile> {

	private Tile mToNode;
	private Tile mFromNode;
	private float mCost;
	
	public ConnectionImpl(Tile fromNode, Tile toNode, float cost) {
		mToNode = toNode;
		mFromNode = fromNode;
		mCost = cost;
	}
	
	@Override
	public float getCost() {
		return mCost;
	}

	@Override
	public Tile getFromNode() {
		return mFromNode;
	}

	@Override
	public Tile getToNode() {
		return mToNode;
	}

}
