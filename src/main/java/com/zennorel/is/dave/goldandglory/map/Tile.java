/*
 * Tile is a sprite for one grid cell that also serves as a pathfinding node. The constructor
 * places it on screen from its grid index, records the type and an index obtained from
 * RoomMan.Indexer, and starts an empty connection list. Outgoing edges are added with
 * createConnection and read through getConnections.
 */
package com.zennorel.is.dave.goldandglory.map;

import com.zennorel.is.dave.goldandglory.managers.AssetMan;
import com.zennorel.is.dave.goldandglory.managers.RoomMan;
import com.badlogic.gdx.ai.pfa.Connection;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.utils.Array;

/**
 * Goal:
 *    A simple, dumb sprite with a type and (x, y) tile grid index location.
 */
public class Tile extends Sprite
{
    public static final int TILE_SIZE = 32;
    protected int mLogicalX;
    protected int mLogicalY;
    /**
     * Placeholder until the constructor overwrites it with the given type.
     */
    protected ETileType mType = ETileType.EXIT;
	private Array<Connection<Tile>> mConnections;
	public int mNodeType;
	public int mIndex;
	
	public Tile(ETileType type, int x, int y)
	{
		super(AssetMan.INSTANCE.get(type));
		mConnections = new Array<Connection<Tile>>();
        // voodoo, these numbers make the tile appear in the right place on screen
		setX(x * TILE_SIZE + 4);
		setY(y * TILE_SIZE + 4);
        mLogicalX = x;
        mLogicalY = y;
        mType = type;
		// The index is taken once at construction and not changed by any method shown here.
		mIndex = RoomMan.Indexer.getIndex();
	}
	
	public static class NodeType {
		public static final int OPEN_SPACE = 1;
		public static final int BLOCKED = 2;
		public static final int GOODGUY = 3;
	}

	public final void setType(ETileType type)
    {
        // Only the texture and type change; screen and logical position stay as built.
        setTexture(AssetMan.INSTANCE.get(type));
        mType = type;
    }

    public final int logicalX()
    {
        return mLogicalX;
    }

    public final int logicalY()
    {
        return mLogicalY;
    }

    public final ETileType type()
    {
        return mType;
    }
    
    public int getIndex() {
    	return mIndex;
    }

	public Array<Connection<Tile>> getConnections() {
		// Returns the live list, so changes made by callers affect this tile's edges.
		return mConnections;
	}
	
	public void createConnection(Tile toNode, float cost) {
		// Edges are one-way from this tile, so a two-way link needs a call on each tile.
		mConnections.add(new ConnectionImpl(this, toNode, cost));
	}

}
