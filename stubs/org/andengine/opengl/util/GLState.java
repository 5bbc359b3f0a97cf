// Stand-in for the AndEngine engine: the GL state handed to drawing hooks; it holds nothing and does nothing.
package org.andengine.opengl.util;

public class GLState {

	public void translateModelViewGLMatrixf(final float pX, final float pY, final float pZ) {
	}

	public void rotateModelViewGLMatrixf(final float pAngle, final float pX, final float pY, final float pZ) {
	}
}
