/*
 * Builds and loads the game's three fonts once, when the singleton is first requested, and keeps
 * them in a map keyed by font file name. It needs a GameActivity because font creation uses that
 * activity's font manager, texture manager and assets.
 */
package com.solsatia.app.kids.services;

import android.content.Context;
import android.graphics.Color;

import com.solsatia.app.kids.activity.GameActivity;
import com.solsatia.app.kids.utils.LOConfig;

import java.util.HashMap;

import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.texture.TextureOptions;

public class LOFontService {
	private final GameActivity context;
	private static LOFontService INSTANCE;

	private HashMap<String, Font> fonts;
	
	private LOFontService(GameActivity context){
		this.context = context;
		this.fonts = new HashMap<String, Font>();
		// Sets the factory's static asset base path so font names resolve under font/; this must
		// run before initGameFonts.
		FontFactory.setAssetBasePath("font/");
		this.initGameFonts();		
	}

	public static LOFontService getInstance(GameActivity context){
		if(INSTANCE==null){
			synchronized(LOFontService.class){
				if(INSTANCE==null)
					INSTANCE = new LOFontService(context);
			}
		}
		return INSTANCE;
	}

	public Context getContext(){
		return context;
	}
	
	private void initGameFonts() {
		this.initFont(LOConfig.kBoldFontName, 20, Color.BLACK);
		this.initFont(LOConfig.kLightFontName, 20, Color.BLACK);
		this.initFont(LOConfig.kRegularFontName, 20, Color.BLACK);
	}
	
	@SuppressWarnings("deprecation")
	private void initFont(String fontName, int fontSize, int fontColor) {
		// Each font gets its own 256 by 256 bilinear texture, at size 20, antialiased and black;
		// load() makes it usable before it is stored.
		Font font = FontFactory.createFromAsset(context.getFontManager(), context.getTextureManager(), 256, 256, TextureOptions.BILINEAR, context.getAssets(), fontName, fontSize, true, fontColor);
		font.load();
		this.fonts.put(fontName, font);
	}
}
