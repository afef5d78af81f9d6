package com.zennorel.is.dave.goldandglory.objects;

import com.zennorel.is.dave.goldandglory.map.ETileType;
import com.zennorel.is.dave.goldandglory.map.Tile;
import com.zennorel.is.dave.goldandglory.screens.TextWriterObserver;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;

/**
 * Base for everything placed in the maze. It keeps the logical cell coordinates separate from the
 * pixel position the sprite is drawn at.
 */
public abstract class ADynamicObject extends Sprite {

    private TextWriterObserver mTextWriter;

    protected int mLogicalX;        // Logical X
    protected int mLogicalY;        // Logical y
    protected ETileType mTileType;      // How to draw the object.

    protected EObjectType mType = EObjectType.BLANK;
    protected EUniqueness mUniqueness = EUniqueness.COMMON;

    protected boolean mBlocking = false;      // If true, can't walk on the same cell.
    protected boolean mConsumed = false;      // If true, already used up.


    public ADynamicObject(Texture spriteTexture) {
        super(spriteTexture);
    }


    public abstract void interactWith(ADynamicObject targetObject);


    public abstract ETileType getTileType();


    /**
     * The observer may stay unset. writeMessage and writeHaloText then do nothing, so objects work
     * before a screen is attached.
     */
    public final void setTextWriterCallback(TextWriterObserver cb) {
        mTextWriter = cb;
    }


    /**
     * This is for generating the new messages on the observer.
     *
     * @param msg - Message string.
     */
    protected final void writeMessage(String msg) {
        if (null != mTextWriter) {
            mTextWriter.writeMessage(msg);
        }
    }


    /**
     * This is for generating the floating text.
     *
     * @param t       - Halo message type.
     * @param message - Message string.
     */
    protected final void writeHaloText(final EHaloMessageType t, final String message) {
        if (null != mTextWriter) {
            mTextWriter.writeHaloText(t, message);
        }
    }


    /**
     * @return - COMMON, UNUSUAL, etc.
     */
    public final EUniqueness getUniqueness() {
        return mUniqueness;
    }


    /**
     * LOGICAL X coordinate of the OBJECT, within the maze.
     *
     * @return - logical X coordinate of the OBJECT
     */
    public final int logicalX() {
        return mLogicalX;
    }


    /**
     * LOGICAL Y coordinate of the OBJECT, within the maze.
     *
     * @return - logical Y coordinate of the OBJECT
     */
    public final int logicalY() {
        return mLogicalY;
    }

    /**
     * Changes only the logical cell. The sprite keeps its current pixel position until
     * setXYRawOnly or setLogicalXY moves it.
     */
    public final void setLogicalXYOnly(final int logicalX, final int logicalY) {
        mLogicalX = logicalX;
        mLogicalY = logicalY;
    }


    /**
     * Set the logical and actual XY coordinates.
     *
     * @param logicalX - Logical x
     * @param logicalY - Logical y
     */
    public final void setLogicalXY(final int logicalX, final int logicalY) {
        mLogicalX = logicalX;
        mLogicalY = logicalY;
        // The pixel position is the cell index times Tile.TILE_SIZE, plus the inset added in
        // setXYRawOnly. For example, cell (3, 2) maps to (3 * TILE_SIZE + 4, 2 * TILE_SIZE + 4).
        setXYRawOnly(logicalX * Tile.TILE_SIZE, logicalY * Tile.TILE_SIZE);
    }


    /**
     * Set the RAW/Actual XY coordinates, not the logical ones.
     *
     * @param actualX - Raw x
     * @param actualY - Raw y
     */
    public void setXYRawOnly(final float actualX, final float actualY) {
        // Every position set through here is shifted by 4 on both axes, so callers pass the cell
        // corner, not the drawn position.
        setX(actualX + 4.0F);
        setY(actualY + 4.0F);
    }


    public final EObjectType getType() {
        return mType;
    }


    public final void setType(final EObjectType t) {
        mType = t;
    }


    public final boolean isBlocking() {
        return mBlocking;
    }


    public final boolean isConsumed() {
        return mConsumed;
    }


    /**
     * Blocking is cleared whatever the argument, so setConsumed(false) does not make the object
     * blocking again.
     */
    public final void setConsumed(boolean consumed) {
        this.mConsumed = consumed;
        this.mBlocking = false;
    }
}
