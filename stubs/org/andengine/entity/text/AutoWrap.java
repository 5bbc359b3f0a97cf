// Stand-in for the AndEngine engine: how a text breaks its lines.
package org.andengine.entity.text;

public enum AutoWrap {
	NONE,
	WORDS
}
