/*
 * Builds the store screen with two buy buttons, a restore button, a back sign, a scaled block of
 * signs for every topic unit and a row of signs for the units passed in, with each label font
 * shrunk until the text fits its width. The last step of load asks the purchase service for
 * inventory; its callback writes the price labels and sets isPriceSetted, which the three button
 * handlers read on the UI thread, so a tap does nothing until both prices have been found. Buying
 * goes through makeAPurchase with either the complete-product identifier or the unit SKU, and
 * restoring goes through restorePurchases.
 */
package com.solsatia.app.kids.scenes;

import android.graphics.Color;

import com.solsatia.app.kids.activity.GameActivity;
import com.solsatia.app.kids.models.LOUnit;
import com.solsatia.app.kids.services.LOInAppPurchaseService;
import com.solsatia.app.kids.services.LOTopicService;
import com.solsatia.app.kids.utils.LOAutoOverButton;
import com.solsatia.app.kids.utils.LOConfig;
import com.solsatia.app.kids.utils.LOFontPrototype;
import com.solsatia.app.kids.utils.LORect;
import com.solsatia.app.kids.utils.LayoutEntity;
import com.solsatia.app.kids.utils.LayoutSprite;
import com.pelbeza.billing.util.IabHelper;
import com.pelbeza.billing.util.IabResult;
import com.pelbeza.billing.util.Inventory;
import com.pelbeza.billing.util.SkuDetails;
import com.pelbeza.lib.kids.R;

import java.util.List;

import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.font.FontUtils;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.util.adt.align.HorizontalAlign;

public class LOInAppPurchaseScene extends LOBaseScene {

    private LayoutSprite backBtn;

    /**
     * Set only in the inventory callback: true when the query succeeded and both SKUs had details,
     * otherwise false; every buy or restore tap checks it first.
     */
    private boolean isPriceSetted = false;
    /**
     * Used both as the purchase SKU for the unit button and as the key for looking up its price in
     * the inventory.
     */
    private String skuProduct;
    private static float kLabelPadding = 120;
    private static float kButtonPadding = 100;
    /**
     * Top of the single row of signs built by createUnitsSigns.
     */
    private static float kInitalY = 120;
    /**
     * Left edge of the first sign in that row.
     */
    private static float kInitalX = 105;
    /**
     * Horizontal gap between neighbouring signs in that row.
     */
    private static float kSignPadding = 80;
    private Integer tint;
    private List<LOUnit> units;

    private LOAutoOverButton buyUnitsBtn;
    private LOAutoOverButton buyCompleteBtn;
    private LOAutoOverButton restoreBtn;

    private Text buyAllText;
    private Text buyUnitText;
    private Text restoreText;

    private Font buyAllFont;
    private Font buyUnitFont;
    private Font restoreFont;
    private Font priceFont;

    /**
     * Frame of the container that holds every topic unit's sign; its width decides where
     * createUnitsCompleteSigns wraps to a new row.
     */
    private static LORect kAllSignsFrame = new LORect(640, 680, 100, 1100);

    /**
     * Only stores its arguments; nothing is created until load runs.
     */
    public LOInAppPurchaseScene(List<LOUnit> array, Integer color, String skuProduct) {
        tint = color;
        units = array;
        this.skuProduct = skuProduct;
    }

    @Override
    public void load(GameActivity myActivity) {
        // Must stay first, because every later step draws on the context and scene fields of the
        // base scene.
        super.load(myActivity);

        final Sprite bg = new Sprite(0, 0, context.imageMainMenuNamed("InAppPurchaseBackground.jpg"), context.getVertexBufferObjectManager());
        // A bottom-left anchor puts the background's corner at (0,0), so it fills the camera from
        // the origin.
        bg.setAnchorCenter(0, 0);
        scene.attachChild(bg);

        final LayoutSprite logoSprite = new LayoutSprite(GameActivity.CAMERA_WIDTH / 2, 730, context.imageUINamed("Logo.png"), context.getVertexBufferObjectManager());
        logoSprite.setAnchorCenter(0.5f, 0.5f);
        scene.attachChild(logoSprite);

        buyCompleteBtn = new LOAutoOverButton(context.imageUINamed("InAppPurchaseButton.png"), context.getVertexBufferObjectManager());
        scene.attachChild(buyCompleteBtn);
        buyCompleteBtn.setTop(710);
        buyCompleteBtn.setRight(1180);
        scene.registerTouchArea(buyCompleteBtn);

        buyCompleteBtn.setOnClickListener(new LOAutoOverButton.OnClickListener() {
            @Override
            public void onClick(LOAutoOverButton pButtonSprite, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                // The purchase call is posted to the Android UI thread instead of running inside
                // the engine's touch callback.
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Without prices the products may not exist in the store, so the tap is
                        // ignored until the inventory query has found both.
                        if (isPriceSetted) {
                            LOInAppPurchaseService.getInstance(context).makeAPurchase(context, LOConfig.getCompleteProductIdentifier(context));
                        }
                    }
                });
            }
        });

        buyUnitsBtn = new LOAutoOverButton(context.imageUINamed("InAppPurchaseButton.png"), context.getVertexBufferObjectManager());
        scene.attachChild(buyUnitsBtn);
        buyUnitsBtn.setBottom(100);
        buyUnitsBtn.setRight(1180);
        scene.registerTouchArea(buyUnitsBtn);

        buyUnitsBtn.setOnClickListener(new LOAutoOverButton.OnClickListener() {
            @Override
            public void onClick(LOAutoOverButton pButtonSprite, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isPriceSetted) {

                            // Buys the unit-set SKU given to the constructor, the same SKU whose
                            // price is shown on this button.
                            LOInAppPurchaseService.getInstance(context).makeAPurchase(context, skuProduct);
                        }
                    }
                });
            }
        });

        restoreBtn = new LOAutoOverButton(context.imageUINamed("RestorePurchases.png"), context.getVertexBufferObjectManager());
        scene.attachChild(restoreBtn);
        // The restore button hangs 10 units below the unit button and shares its x.
        restoreBtn.setTop(buyUnitsBtn.getBottom() - 10);
        restoreBtn.setX(buyUnitsBtn.getX());
        scene.registerTouchArea(restoreBtn);

        restoreBtn.setOnClickListener(new LOAutoOverButton.OnClickListener() {
            @Override
            public void onClick(LOAutoOverButton pButtonSprite, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Restore is gated on the same flag, so it also does nothing after a
                        // failed or incomplete inventory query.
                        if (isPriceSetted) {
                            LOInAppPurchaseService.getInstance(context).restorePurchases();
                        }
                    }
                });
            }
        });

        // The full block of signs is returned and attached here, while createUnitsSigns attaches
        // its own sprites directly.
        scene.attachChild(createUnitsCompleteSigns());
        createUnitsSigns();

        backBtn = new LayoutSprite(context.imageUINamed(LOConfig.kBackSignImage), context.getVertexBufferObjectManager());
        // Setting its top to the camera height pins the back sign to the top-left corner.
        backBtn.setTop(GameActivity.CAMERA_HEIGHT);
        backBtn.setLeft(0);
        backBtn.setOnClickEventListener(new LayoutSprite.OnClickEventListener() {
            @Override
            public void onClick(LayoutSprite sprite) {
                showLoadingFrame();
                context.changeSceneTo(GameActivity.SceneTypes.ROOT);
            }
        });

        scene.attachChild(backBtn);
        scene.registerTouchArea(backBtn);

        // Starts at 50 points and shrinks in steps of 5 until the text fits 700 units, with no
        // extra margin.
        buyAllFont = sizeTextToFitWidth(context.getString(R.string.PaymentAll), 700f, LOConfig.BoldFontLarge, 50.0f, 0, Color.WHITE);
        buyAllText = new Text(0, 0, buyAllFont, context.getString(R.string.PaymentAll), new TextOptions(HorizontalAlign.RIGHT), context.getVertexBufferObjectManager());

        buyUnitFont = sizeTextToFitWidth(context.getString(R.string.PaymentSet), 400f, LOConfig.BoldFontLarge, 50.0f, 0, Color.WHITE);
        buyUnitText = new Text(0, 0, buyUnitFont, context.getString(R.string.PaymentSet), new TextOptions(HorizontalAlign.CENTER), context.getVertexBufferObjectManager());

        // Fits the restore label to the button's own width, keeping 10 units spare, and starts at
        // 30 points.
        restoreFont = sizeTextToFitWidth(context.getString(R.string.RestorePurchase), restoreBtn.getWidth(), LOConfig.BoldFontLarge, 30.0f, 10, Color.WHITE);
        restoreText = new Text(0, 0, restoreFont, context.getString(R.string.RestorePurchase), new TextOptions(HorizontalAlign.CENTER), context.getVertexBufferObjectManager());

        scene.attachChild(restoreText);
        scene.attachChild(buyAllText);
        scene.attachChild(buyUnitText);
        // Align elements
        restoreText.setPosition(restoreBtn);

        // A right-bottom anchor puts the label's right edge on the button's left edge, 15 units
        // above the button's bottom.
        buyAllText.setAnchorCenter(1, 0);
        buyAllText.setPosition(buyCompleteBtn.getLeft(), buyCompleteBtn.getBottom() + 15);

        // Centred over the unit button, with its bottom 5 units above the button's top.
        buyUnitText.setAnchorCenter(0.5f, 0);
        buyUnitText.setPosition(buyUnitsBtn.getX(), buyUnitsBtn.getTop() + 5);

        // Loaded here, before the inventory query starts, so the callback can build price texts
        // without loading a font itself.
        priceFont = FontFactory.createFromAsset(context.getFontManager(), context.getTextureManager(), 512, 512,
                TextureOptions.BILINEAR, context.getAssets(), LOConfig.BoldFontLarge.getFontName(), LOConfig.BoldFontLarge.getFontSize(), true, Color.WHITE
        );
        priceFont.load();

        // The listener runs when the inventory answer arrives; every branch below ends by drawing
        // two price labels and clearing the wait screen.
        LOInAppPurchaseService.getInstance(context).initInAppHelper(new IabHelper.QueryInventoryFinishedListener() {
            @Override
            public void onQueryInventoryFinished(IabResult result, Inventory inv) {
                String completeProductPrice;
                String unitProductPrice;

                // On failure both prices show "-" and the flag stays false, so the buttons stay
                // inert.
                if (result.isFailure()) {
                    LOInAppPurchaseService.getInstance(context).complain("Failed to query inventory: " + result);
                    isPriceSetted = false;
                    completeProductPrice = "-";
                    unitProductPrice = "-";
                } else {
                    final SkuDetails unitProduct = inv.getSkuDetails(skuProduct);
                    final SkuDetails completeProduct = inv.getSkuDetails(LOConfig.getCompleteProductIdentifier(context));

                    // Both SKUs must have details; if either is missing, neither price is shown.
                    if (unitProduct == null || completeProduct == null) {
                        isPriceSetted = false;
                        completeProductPrice = "-";
                        unitProductPrice = "-";
                    } else {
                        isPriceSetted = true;
                        completeProductPrice = completeProduct.getPrice();
                        unitProductPrice = unitProduct.getPrice();
                    }
                }

                Text completeText = new Text(0, 0, priceFont, completeProductPrice, new TextOptions(HorizontalAlign.CENTER), context.getVertexBufferObjectManager());
                Text unitText = new Text(0, 0, priceFont, unitProductPrice, new TextOptions(HorizontalAlign.CENTER), context.getVertexBufferObjectManager());

                scene.attachChild(completeText);
                scene.attachChild(unitText);

                // An anchor at 40% of the height lifts each price slightly above the centre of its
                // button.
                completeText.setAnchorCenterY(0.4f);
                unitText.setAnchorCenterY(0.4f);

                completeText.setPosition(buyCompleteBtn);
                unitText.setPosition(buyUnitsBtn);

                // Runs on success and on failure alike, so the wait screen never stays up after
                // the query answers.
                LOInAppPurchaseService.getInstance(context).setWaitScreen(false);
            }
        });
    }

    /**
     * Places the signs in one row with no wrapping: each left edge is the previous right edge plus
     * 80, so with 200-wide signs the lefts are 105, 385 and 665.
     */
    private void createUnitsSigns() {
        float yPos = kInitalY;
        float xPos = kInitalX;

        for (int i = 0; i < units.size(); i++) {
            LayoutSprite signImageView = signForUnit(units.get(i));
            scene.attachChild(signImageView);
            signImageView.setAnchorCenterY(0);
            signImageView.setTop(yPos);
            signImageView.setLeft(xPos);

            xPos = signImageView.getRight() + kSignPadding;
        }

    }

    /**
     * Lays out a 0.7-scale sign for each unit in the topic service, left to right. Once a sign's
     * right edge passes the container width minus 60, the next row starts 50 lower. Starting
     * offsets alternate, so rows begin at 0, 20, 0, 20 and so on. The sign that crosses the limit
     * stays on its own row, and only the sign after it moves down.
     */
    private LayoutEntity createUnitsCompleteSigns() {

        LayoutEntity allSigns = new LayoutEntity(kAllSignsFrame.getX(), kAllSignsFrame.getY(), kAllSignsFrame.getWidth(), kAllSignsFrame.getHeigth());
        float top = -10;
        float left = 0;
        boolean gotMiddle = true;

        for (LOUnit unit : LOTopicService.getInstance(context).unitsArray) {
            LayoutSprite sign = signForUnit(unit);
            sign.setScale(0.7f);
            allSigns.attachChild(sign);

            sign.setLeft(left);
            sign.setTop(top);

            // The scaled width is used, so signs at 0.7 scale sit edge to edge.
            left += sign.getWidthScaled();

            if (sign.getRight() > allSigns.getWidth() - 60) {
                top -= 50;

                // gotMiddle starts true, so the first wrap indents by 20, the second goes back to
                // 0, and the pattern repeats.
                if (gotMiddle) {
                    left = 20;
                } else {
                    left = 0;
                }

                if (gotMiddle) {
                    gotMiddle = false;
                } else {
                    gotMiddle = true;
                }
            }

        }

        return allSigns;
    }

    /**
     * Makes a sign plate with the unit's image attached as a child, centred horizontally and
     * placed from the plate's top plus 20; the caller positions the returned plate.
     */
    private LayoutSprite signForUnit(LOUnit aUnit) {
        LayoutSprite sign = new LayoutSprite(context.imageMainMenuNamed("Sign.png"), context.getVertexBufferObjectManager());
        LayoutSprite unitImageView = new LayoutSprite(context.imageUnitSignNamed(aUnit.signImage()), context.getVertexBufferObjectManager());
        sign.attachChild(unitImageView);
        unitImageView.centerHorizontallyInSuperView();
        unitImageView.setY(sign.getTop() + 20);
        return sign;
    }

    @Override
    public Scene run() {
        return super.run();
    }

    /**
     * Loads the font at aMaxFontSize and measures the text. While the width plus aWordOffset is
     * more than aWidth, it drops 5 points and reloads. For example, with a 50-point maximum and a
     * 400 width, a text that measures 460 at 50 and 414 at 45 but 368 at 40 comes back at 40
     * points. Each rejected font is unloaded before the next is made, so only the returned font
     * stays loaded. If the text never fits, the loop stops once the size reaches zero or below and
     * returns that font.
     */
    private Font sizeTextToFitWidth(String aStringToFit, Float aWidth, LOFontPrototype aFontPrototype, Float aMaxFontSize, float aWordOffset, int aFontColor) {

        Font wordContentFont = FontFactory.createFromAsset(context.getFontManager(), context.getTextureManager(), 512, 512,
                TextureOptions.BILINEAR, context.getAssets(), aFontPrototype.getFontName(), aMaxFontSize, true, aFontColor);
        wordContentFont.load();

        boolean tooBig;
        float aFontSize = aMaxFontSize;
        do {
            float size = FontUtils.measureText(wordContentFont, aStringToFit);

            // aWordOffset works as a margin that the text must leave free inside aWidth.
            if (size + aWordOffset > aWidth) {
                tooBig = true;
            } else {
                tooBig = false;
            }

            if (tooBig) {
                aFontSize -= 5;
                wordContentFont.unload();
                wordContentFont = FontFactory.createFromAsset(context.getFontManager(), context.getTextureManager(), 512, 512,
                        TextureOptions.BILINEAR, context.getAssets(), aFontPrototype.getFontName(), aFontSize, true, aFontColor);
                wordContentFont.load();
            }

        } while (tooBig && aFontSize > 0);

        return wordContentFont;
    }

}
