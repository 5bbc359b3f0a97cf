/*
 * Shows a phonic's text as a large stroked label and keeps the entity sized to fit it. Each call
 * to createLabel builds a fresh 512 by 512 font atlas and stroke font in the requested colour,
 * replacing any previous label and unloading its font. Changing colour through setPhonicColour
 * therefore means a full rebuild rather than a tint. attempts and solved start at 0 and false.
 */
package com.solsatia.app.kids.objects;

import com.solsatia.app.kids.activity.GameActivity;
import com.solsatia.app.kids.models.LOPhonic;
import com.solsatia.app.kids.utils.LOConfig;
import com.solsatia.app.kids.utils.LayoutEntity;

import org.andengine.entity.text.Text;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;

public class LOPhonicView  extends LayoutEntity {

    public interface OnPhonicEventListener {
        public void phonicViewWasTapped(LOPhonicView phonicView);
        public void phonicViewDidPan(LOPhonicView phonicView);
    }

    private static final float kFontSize = 132.0f;
    public static final int kTextColour = LOConfig.PurpleColour;



    private OnPhonicEventListener onPhonicListener = null;

    Text letterLabel = null;

    private GameActivity context;

    public LOPhonic phonic ;

    public boolean solved;
    public int attempts;
    private static final float kMinimumWidth = 50f;
    private Font letterFont;

    public LOPhonicView(GameActivity context , LOPhonic phonic , int colour){
        super();
        this.context = context;
        this.phonic  = phonic;
        this.init(colour);
    }

    /**
     * Uses kTextColour as the label colour.
     */
    public LOPhonicView(GameActivity context , LOPhonic phonic){
        this(context , phonic, kTextColour);
    }

    private void init(int colour){
        this.attempts = 0;
        this.solved = false;

        // FontFactory's base path is static, so this also affects any later asset font loads. It
        // must be set before createLabel loads the bold font.
        FontFactory.setAssetBasePath("font/");

        createLabel(colour);
    }

    private void createLabel(int textColor) {

        if (letterLabel != null) {
            this.detachChild(letterLabel);
            // The old label's font goes with it.
            letterFont.unload();
        }

        BitmapTextureAtlas letterFontTexture = new BitmapTextureAtlas(context.getTextureManager(), 512, 512, TextureOptions.BILINEAR);
        // The font is drawn at size 132, with a 2.0-wide black stroke around glyphs in the chosen
        // colour.
        letterFont = FontFactory.createStrokeFromAsset(context.getFontManager(), letterFontTexture,context.getAssets(), LOConfig.kBoldFontName, kFontSize, true, textColor, 2.0f, LOConfig.BlackColour);
        letterFont.load();


        letterLabel = new Text(0,0,letterFont,phonic.phonic, context.getVertexBufferObjectManager());
        this.attachChild(letterLabel);

        // Text in this engine is positioned by its centre, so half the entity's size centres the
        // label.
        this.setSize(letterLabel.getWidth(), letterLabel.getHeight());
        letterLabel.setPosition(this.getWidth()/2,this.getHeight()/2);

        // Narrow labels are widened to at least 50 and re-centred: a 30-wide letter gives a
        // 50-wide entity with the label at x 25.
        if (this.getWidth() < kMinimumWidth) {
            this.setWidth(kMinimumWidth);
            letterLabel.setPosition(this.getWidth()/2,this.getHeight()/2);
        }
    }

    /**
     * Rebuilds the label and its font rather than recolouring, since the colour is baked into the
     * font texture.
     */
    public void setPhonicColour(int color){
        createLabel(color);
    }

    public void setOnPhonicEventListener(OnPhonicEventListener h){
        this.onPhonicListener = h;
    }
}
