// Stand-in for the AndEngine engine: the game activity whose resources and scene are created in one plain call each.
package org.andengine.ui.activity;

public abstract class SimpleBaseGameActivity extends BaseGameActivity {
}
