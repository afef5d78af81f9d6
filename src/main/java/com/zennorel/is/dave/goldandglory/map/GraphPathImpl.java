/*
 * Wraps a libGDX Array as a gdx-ai GraphPath of tiles, so a pathfinder can append nodes, clear the
 * path, reverse it and let callers read or iterate the result.
 */
package com.zennorel.is.dave.goldandglory.map;

import com.badlogic.gdx.ai.pfa.GraphPath;
import com.badlogic.gdx.utils.Array;

import java.util.Iterator;

public class GraphPathImpl implements GraphPath<Tile> {

	private Array<Tile> mNodes;

	public GraphPathImpl() {
		mNodes = new Array<Tile>();
	}

	@Override
	public int getCount() {
		return mNodes.size;
	}

	@Override
	public Tile get(int index) {
		return mNodes.get(index);
	}

	@Override
	public void add(Tile node) {
		mNodes.add(node);
	}

	@Override
	public void clear() {
		mNodes.clear();
	}

	@Override
	public void reverse() {
		mNodes.reverse();
	}

	@Override
	public Iterator<Tile> iterator() {
		return mNodes.iterator();
	}

}
