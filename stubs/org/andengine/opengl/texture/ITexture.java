// Stand-in for the AndEngine engine: an image in memory, known here by its size.
package org.andengine.opengl.texture;

public interface ITexture {
    int getWidth();

    int getHeight();
}
