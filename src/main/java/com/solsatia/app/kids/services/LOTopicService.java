/*
 * Loads the game's units and phonic samples from bundled plist assets on first request and caches
 * them. It unlocks units according to the purchases recorded by LOInAppPurchaseService, and saves
 * each unit's activity flags to a plist in the app's files directory. A single shared instance
 * holds this state. units() must run before the pending-animation methods or saveState, because it
 * creates both unitsArray and pendingsArray. Pending animations are kept as one entry per unit id,
 * and new flags are merged into an existing entry.
 */
package com.solsatia.app.kids.services;

import android.util.Log;

import com.solsatia.app.kids.activity.GameActivity;
import com.solsatia.app.kids.models.LOPendingAnimations;
import com.solsatia.app.kids.models.LOPhonic;
import com.solsatia.app.kids.models.LOUnit;
import com.solsatia.app.kids.objects.LOCarouselView;
import com.solsatia.app.kids.utils.LOConfig;
import com.dd.plist.NSArray;
import com.dd.plist.NSDictionary;
import com.dd.plist.NSNumber;
import com.dd.plist.NSObject;
import com.dd.plist.PropertyListParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Random;

import org.andengine.util.adt.list.SmartList;

public class LOTopicService {

    /**
     * Name of the saved-state file, resolved under the app's internal files directory by
     * savePath().
     */
    private static final String kFileName = "GameState.plist";
    /**
     * Null until units() runs; the purchase service also reads this list directly to clear lock
     * flags after a purchase or restore.
     */
    public ArrayList<LOUnit> unitsArray = null;
    ArrayList<LOPhonic> phonicSamplesArray = null;
    public SmartList<LOPendingAnimations> pendingsArray = null;

    /**
     * Remembered navigation: null and 0 until a setter is called; nothing in this class reads them
     * back except the getters.
     */
    private LOCarouselView.LOCarouselType lastGameEntered = null;
    private int lastUnitEntered = 0;
    private static LOTopicService INSTANCE;

    private final GameActivity context;

    private LOTopicService(GameActivity context) {
        this.context = context;
    }

    /**
     * Lazily creates the one instance; the context given on the first call is kept, and contexts
     * passed on later calls are ignored.
     */
    public static LOTopicService getInstance(GameActivity context) {
        if (INSTANCE == null) {
            synchronized (LOTopicService.class) {
                if (INSTANCE == null) {
                    INSTANCE = new LOTopicService(context);
                }
            }
        }
        return INSTANCE;
    }

    public GameActivity getContext() {
        return context;
    }

    /**
     * The first call parses Units.plist, numbers the units, applies purchase unlocks and then
     * overlays saved progress; later calls return the same cached list without rereading anything.
     */
    public ArrayList<LOUnit> units() throws IOException, Exception {
        if (unitsArray == null) {
            Log.i("LOTOPICSERVICE", "Loading units from plist");
            unitsArray = new ArrayList<LOUnit>();
            pendingsArray = new SmartList<LOPendingAnimations>();

            NSArray unitsData;
            try (InputStream in = context.getAssets().open("Units.plist")) {
                unitsData = (NSArray) PropertyListParser.parse(in);
            }
            int unitNumber = 1;

            for (NSObject unitDict : unitsData.getArray()) {
                NSDictionary dict = (NSDictionary) unitDict;
                LOUnit unit = new LOUnit(dict);
                unitsArray.add(unit);
                // Ids start at 1 in file order, so the unit at list index k has unitId k+1.
                unit.unitId = unitNumber;
                unitNumber++;
            }

            for (LOUnit unit : unitsArray) {
                Log.i("Unit Title", unit.title);
                Log.i("Unit plant head image", unit.plantHeadImage());
            }
            // Each purchased product unlocks its block of three units.
            String[] productIdentifiers = LOConfig.getProductIdents(context);
            // The counter is incremented before use, so the first product (i=1) unlocks indices 3
            // to 5 and the second unlocks 6 to 8; indices 0 to 2 are never unlocked here, and n
            // product identifiers need at least 3*(n+1) units.
            int i = 0;
            for (String productIdentifier : productIdentifiers) {
                i = i + 1;
                if (LOInAppPurchaseService.getInstance(context).productIdentifierPurchased(productIdentifier)) {
                    // Unlocks 3 units
                    int startIndex = i * 3;
                    for (int unit = 0; unit < 3; unit++) {
                        LOUnit aUnit = unitsArray.get(startIndex + unit);
                        aUnit.locked = false;
                    }
                }
            }
            // The complete product clears the lock on every unit, whatever the per-product results
            // were.
            if (LOInAppPurchaseService.getInstance(context).productIdentifierPurchased(LOConfig.getCompleteProductIdentifier(context))) {
                for (i = 0; i < unitsArray.size(); i++) {
                    LOUnit aUnit = unitsArray.get(i);
                    aUnit.locked = false;
                }
            }
            // Runs after unlocking and only replaces activity flags, so lock state comes from
            // purchases alone.
            loadState();
            return unitsArray;
        } else {
            return unitsArray;
        }
    }

    /**
     * Returns the first entry flagged for root growth, or null when none is flagged.
     */
    public LOPendingAnimations getPendingAnimationForRootGrow() {
        LOPendingAnimations foundPending = null;
        for (LOPendingAnimations pending : pendingsArray) {
            if (pending.isRootGrowAnimation()) {
                foundPending = pending;
                break;
            }
        }
        return foundPending;
    }

    public LOPendingAnimations getPendingAnimationsForUnit(LOUnit aUnit) {
        LOPendingAnimations foundPending = null;
        for (LOPendingAnimations pending : pendingsArray) {
            // Units are matched by id, not by object identity.
            if (pending.getUnitId() == aUnit.unitId) {
                foundPending = pending;
                break;
            }
        }
        return foundPending;
    }

    public void removePendingAnimation(LOPendingAnimations pending) {
        pendingsArray.remove(pending);
    }
    
    public void addPendingAnimation(LOUnit aUnit, LOPendingAnimations.PendingAnimType pendingType) {
        addPendingAnimation(aUnit, pendingType, null);
    }


    /**
     * If the unit already has an entry, the new flag is added to it; otherwise a new entry with
     * all flags false is created and put at the front, so this method keeps one entry per unit.
     */
    public void addPendingAnimation(LOUnit aUnit, LOPendingAnimations.PendingAnimType pendingType,
            LOCarouselView.LOCarouselType carrouselType) {

        boolean added = false;
        for (LOPendingAnimations pending : pendingsArray) {
            if (pending.getUnitId() == aUnit.unitId) {
                setAnimationOnPendingObject(pending, pendingType, carrouselType);
                added = true;
                break;
            }
        }
        if (!added) {
            LOPendingAnimations pending = new LOPendingAnimations(aUnit.unitId, false, false, false, false,
                    null);
            pending = setAnimationOnPendingObject(pending, pendingType, carrouselType);
            pendingsArray.addFirst(pending);
        }

    }

    private LOPendingAnimations setAnimationOnPendingObject(LOPendingAnimations pending,
            LOPendingAnimations.PendingAnimType pendingType, LOCarouselView.LOCarouselType carrouselType) {
        // UNITGROW returns early and keeps the given carousel type; every other type falls through
        // to clear it, which also wipes a carousel type left by an earlier UNITGROW on the same
        // entry.
        switch (pendingType) {
        case UNITGROW:
            pending.setUnitWaterAnimation(true);
            pending.setCarrouselType(carrouselType);
            return pending;
        case ROOTGROW:
            pending.setRootGrowAnimation(true);
            break;
        case ROOTUNLOCK:
            pending.setRootUnlockAnimation(true);
            break;
        case UNITSOUND:
            pending.setUnitSoundAnimation(true);
            break;
        }

        pending.setCarrouselType(null);

        return pending;
    }

    /**
     * Parsed once from Phonics.plist and cached, like units().
     */
    public ArrayList<LOPhonic> phonicSamples() throws IOException, Exception {
        if (phonicSamplesArray == null) {

            phonicSamplesArray = new ArrayList<LOPhonic>();

            NSArray unitsData;
            try (InputStream in = context.getAssets().open("Phonics.plist")) {
                unitsData = (NSArray) PropertyListParser.parse(in);
            }

            for (NSObject phonicsUnitDict : unitsData.getArray()) {
                NSDictionary dict = (NSDictionary) phonicsUnitDict;
                LOPhonic phonic = new LOPhonic(dict);
                phonicSamplesArray.add(phonic);
            }
            return phonicSamplesArray;
        } else {
            return phonicSamplesArray;
        }
    }

    public LOPhonic randomPhonic() {
        ArrayList<LOPhonic> phonics = null;
        try {
            phonics = phonicSamples();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Picks each sample with equal chance, using a fresh Random on each call.
        return phonics.get(new Random().nextInt(phonics.size()));
    }

    /**
     * Writes {"gamestate": [[bool, ...] per unit]} as an XML plist in unitsArray order; an
     * IOException is printed and otherwise ignored, so the caller cannot tell whether the save
     * succeeded.
     */
    public void saveState() {
        NSDictionary root = new NSDictionary();
        NSArray gameState = new NSArray(unitsArray.size());
        int unitCounter = 0;
        NSNumber number;
        for (int i = 0; i < unitsArray.size(); i++) {
            LOUnit unit = unitsArray.get(i);
            NSArray unitState = new NSArray(unit.activities.size());
            for (int j = 0; j < unit.activities.size(); j++) {
                number = new NSNumber(unit.activities.get(j));
                unitState.setValue(j, number);
            }
            gameState.setValue(unitCounter, unitState);
            unitCounter++;
        }
        root.put("gamestate", gameState);
        try {
            PropertyListParser.saveAsXML(root, savePath());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * A missing file leaves the defaults from Units.plist; any parse or cast error is printed and
     * swallowed, possibly after some units have already been updated.
     */
    public void loadState() {
        try {
            File path = savePath();
            if (path.exists()) {
                NSDictionary root = (NSDictionary) PropertyListParser.parse(path);
                NSArray state = (NSArray) root.objectForKey("gamestate");
                NSObject[] parameters = state.getArray();

                // A state saved with fewer units leaves the later units as they are.
                for (int i = 0; i < unitsArray.size() && i < parameters.length; i++) {
                    // Extra saved entries beyond the unit count are skipped, and each matched
                    // unit's activities are replaced completely, so its length follows the file.
                    // For example, a saved list of 4 flags replaces a default list of 6.
                    LOUnit unit = unitsArray.get(i);
                    unit.activities.clear();
                    NSObject[] activities = ((NSArray) parameters[i]).getArray();
                    for (NSObject state1 : activities) {
                        unit.activities.add(((NSNumber) state1).boolValue());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Lives in internal storage, so it is removed when the app's data is cleared.
     */
    private File savePath() {
        return new File(context.getFilesDir(), kFileName);
    }

    public int getLastUnitEntered() {
        return lastUnitEntered;
    }

    public void setLastUnitEntered(int lastUnitEntered) {
        this.lastUnitEntered = lastUnitEntered;
    }

    public LOCarouselView.LOCarouselType getLastGameEntered() {
        return lastGameEntered;
    }

    public void setLastGameEntered(LOCarouselView.LOCarouselType lastGameEntered) {
        this.lastGameEntered = lastGameEntered;
    }

}
