// Stand-in for the AndEngine engine: what texts need from a font to size themselves.
package org.andengine.opengl.font;

public interface IFont {
    float getLineHeight();
}
