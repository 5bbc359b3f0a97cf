/*
 * Loads image assets from gfx/ as AndEngine texture regions and caches them under the name given.
 * Each image is therefore built and loaded once, until it is uncached or the cache is cleared.
 */
package com.solsatia.app.kids.services;

import android.content.Context;

import java.io.IOException;
import java.util.HashMap;

import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.bitmap.AssetBitmapTexture;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TextureRegionFactory;
import org.andengine.ui.activity.BaseGameActivity;

public class LOImageCache{
	private final Context context;
	private HashMap<String, ITextureRegion> images;

	private static LOImageCache INSTANCE;

	private LOImageCache(Context context){
		this.context = context;
		this.images = new HashMap<String, ITextureRegion>();
	}
	public static LOImageCache getInstance(Context context){
		if(INSTANCE==null){
			synchronized(LOTopicService.class){
				if(INSTANCE==null)
					INSTANCE = new LOImageCache(context);
			}
		}
		return INSTANCE;
	}
	public Context getContext(){
		return context;
	}

	public void clearCache() {
		// Drops only the references; a later imageNamed call for a name builds and loads a fresh
		// texture.
		images.clear();
	}

	/**
	 * On a miss, this builds a texture, takes a region covering all of it, loads it and caches the
	 * region. On IOException it returns null and caches nothing, so a later call tries again.
	 */
	public ITextureRegion imageNamed(String imageName, BaseGameActivity gameActivity) {
		ITextureRegion image = this.imageFromCache(imageName);

		if (image == null){				
			try {
				AssetBitmapTexture texture = new AssetBitmapTexture(gameActivity.getTextureManager(), gameActivity.getAssets(), "gfx/"+imageName, TextureOptions.BILINEAR);
				image = TextureRegionFactory.extractFromTexture(texture);
				texture.load();

				this.cacheImage(image, imageName);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return image;
	}

	public ITextureRegion imageFromCache(String imageName) {
		return images.get(imageName);
	}
	private void cacheImage(ITextureRegion image, String imageName){
		if (image != null) {
			images.put(imageName, image);
		}
	}
	public void uncacheImageForName(String imageName) {
		images.remove(imageName);
	}
}
