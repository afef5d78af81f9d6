/*
 * Loads every tile and user-interface texture through one libGDX AssetManager, keyed by each enum
 * value's file name, and hands them back by enum. loadAssets must run before either get, because
 * get only finds assets that have already loaded; disposeAll clears the textures and the sound
 * assets together.
 */
package com.zennorel.is.dave.goldandglory.managers;

import com.zennorel.is.dave.goldandglory.map.ETileType;
import com.zennorel.is.dave.goldandglory.screens.EUserInterface;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.graphics.Texture;

public enum AssetMan
{
    INSTANCE;

    private AssetManager mManager = new AssetManager();

    public final void loadAssets()
    {
        queueAssetLoading();
        // Blocks until every queued texture has loaded, so loadAssets returns with all textures
        // ready to fetch.
        mManager.finishLoading();
    }

    private void queueAssetLoading()
    {
        TextureLoader.TextureParameter params = new TextureLoader.TextureParameter();
        params.minFilter = Texture.TextureFilter.Linear;
        params.genMipMaps = true;

        for (ETileType e : ETileType.values())
        {
            mManager.load(e.getFileName(), Texture.class, params);
        }
        for (EUserInterface e : EUserInterface.values())
        {
            mManager.load(e.getFileName(), Texture.class, params);
        }

        NoiseMan.INSTANCE.loadNoises();
    }

    public final Texture get(ETileType type)
    {
        return mManager.get(type.getFileName());
    }

    public final Texture get(EUserInterface element)
    {
        return mManager.get(element.getFileName());
    }

    public final void disposeAll()
    {
        mManager.clear();
        NoiseMan.INSTANCE.disposeAll();
    }
}
