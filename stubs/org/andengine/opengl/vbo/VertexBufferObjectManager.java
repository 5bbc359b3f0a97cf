// Stand-in for the AndEngine engine: the engine's vertex buffer manager, handed to entities (nothing is drawn).
package org.andengine.opengl.vbo;

public class VertexBufferObjectManager {
}
