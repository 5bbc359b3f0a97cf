// Stand-in for the AndEngine engine: a short sound effect (the game only declares fields of this type).
package org.andengine.audio.sound;

public class Sound {
}
