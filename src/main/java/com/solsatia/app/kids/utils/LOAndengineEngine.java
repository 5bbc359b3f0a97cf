/*
 * Engine subclass that adds nothing and passes its options straight to AndEngine's Engine.
 */
package com.solsatia.app.kids.utils;

import org.andengine.engine.Engine;
import org.andengine.engine.options.EngineOptions;

public class LOAndengineEngine extends Engine {

	public LOAndengineEngine(EngineOptions pEngineOptions) {
		super(pEngineOptions);
	}

}
