// Stand-in for the AndEngine engine: the engine's music manager, handed to MusicFactory (keeps nothing here).
package org.andengine.audio.music;

public class MusicManager {
}
