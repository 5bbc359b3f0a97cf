package com.solsatia.app.kids.scenes;

import com.solsatia.app.kids.activity.GameActivity;
import com.solsatia.app.kids.models.LOUnit;
import com.solsatia.app.kids.models.LOWord;
import com.solsatia.app.kids.services.LOImageCache;

import java.util.ArrayList;

public class LOBaseGameScene extends LOBaseScene
{

	protected LOUnit unit;

	public LOBaseGameScene(LOUnit aUnit)
	{
		super();
		unit = aUnit;
	}

	@Override
	public void load(GameActivity myActivity)
	{
		// super.load runs first because it sets context, which imageNamed needs.
		super.load(myActivity);

		// cache the images for the unit that we are trying to load.

		ArrayList<LOWord> words = unit.words;

		// Every word image of the unit is cached up front rather than when the word is first
		// shown.
		for (LOWord loWord : words)
		{

			context.imageNamed(loWord.imageNameWithPath());

		}

	}

	@Override
	public void unload()
	{
		super.unload();

		// release the cached images of the unit's words.

		ArrayList<LOWord> words = unit.words;

		// This mirrors load: each image cached there is released here under the same path.
		for (LOWord loWord : words)
		{

			LOImageCache.getInstance(context).uncacheImageForName(loWord.imageNameWithPath());

		}

	}
}
