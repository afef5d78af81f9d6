package com.zennorel.is.dave.goldandglory.map;

import com.badlogic.gdx.ai.pfa.Connection;
import com.badlogic.gdx.ai.pfa.indexed.IndexedGraph;
import com.badlogic.gdx.utils.Array;

/**
 * The room's tiles as a graph for the A* path finder: a node's index is its tile index.
 */
public class MyGraph implements IndexedGraph<Tile> {

	private Array<Tile> mNodes;

	public MyGraph(Array<Tile> nodes) {
		mNodes = nodes;
	}

	@Override
	public int getIndex(Tile node) {
		return node.getIndex();
	}

	@Override
	public int getNodeCount() {
		return mNodes.size;
	}

	@Override
	public Array<Connection<Tile>> getConnections(Tile fromNode) {
		return fromNode.getConnections();
	}

}
