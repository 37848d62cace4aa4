/*
 * Routes numbered state-change events to the observers registered for them. The StateHandler
 * constructor builds two callers for each of the 59 event ids and records each id under its name
 * in idMap. One caller runs its accessors on the calling thread, and the other hands a runnable to
 * ThreadUtils.runOnMainThread. register walks an observer's class hierarchy until
 * $EventAccessorMap yields an accessor class. It creates and caches one accessor per accessor
 * class, files it into every caller slot whose event-call type it implements, and then attaches
 * the observer. onStateChangeEvent(id) marks the id in initStates and fires both callers for that
 * id; that boolean array is shared by this object, every caller and every accessor handed a
 * handler.
 */
package ly.img.android.pesdk.backend.brush;

import android.support.annotation.Keep;

import java.util.HashMap;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import ly.img.android.events.$EventCall_AssetConfig_CONFIG_DIRTY;
import ly.img.android.events.$EventCall_AssetConfig_CONFIG_DIRTY_MainThread;
import ly.img.android.events.$EventCall_AssetConfig_STATE_REVERTED;
import ly.img.android.events.$EventCall_AssetConfig_STATE_REVERTED_MainThread;
import ly.img.android.events.$EventCall_BrushSettings_COLOR;
import ly.img.android.events.$EventCall_BrushSettings_COLOR_MainThread;
import ly.img.android.events.$EventCall_BrushSettings_EDIT_MODE;
import ly.img.android.events.$EventCall_BrushSettings_EDIT_MODE_MainThread;
import ly.img.android.events.$EventCall_BrushSettings_HARDNESS;
import ly.img.android.events.$EventCall_BrushSettings_HARDNESS_MainThread;
import ly.img.android.events.$EventCall_BrushSettings_SIZE;
import ly.img.android.events.$EventCall_BrushSettings_SIZE_MainThread;
import ly.img.android.events.$EventCall_BrushSettings_STATE_REVERTED;
import ly.img.android.events.$EventCall_BrushSettings_STATE_REVERTED_MainThread;
import ly.img.android.events.$EventCall_EditorLoadSettings_IMAGE_IS_BROKEN;
import ly.img.android.events.$EventCall_EditorLoadSettings_IMAGE_IS_BROKEN_MainThread;
import ly.img.android.events.$EventCall_EditorLoadSettings_PREVIEW_IMAGE_READY;
import ly.img.android.events.$EventCall_EditorLoadSettings_PREVIEW_IMAGE_READY_MainThread;
import ly.img.android.events.$EventCall_EditorLoadSettings_SOURCE_IMAGE;
import ly.img.android.events.$EventCall_EditorLoadSettings_SOURCE_IMAGE_INFO;
import ly.img.android.events.$EventCall_EditorLoadSettings_SOURCE_IMAGE_INFO_MainThread;
import ly.img.android.events.$EventCall_EditorLoadSettings_SOURCE_IMAGE_MainThread;
import ly.img.android.events.$EventCall_EditorLoadSettings_STATE_REVERTED;
import ly.img.android.events.$EventCall_EditorLoadSettings_STATE_REVERTED_MainThread;
import ly.img.android.events.$EventCall_EditorSaveSettings_CHANGE_SIZE;
import ly.img.android.events.$EventCall_EditorSaveSettings_CHANGE_SIZE_MainThread;
import ly.img.android.events.$EventCall_EditorSaveSettings_JPEG_QUALITY;
import ly.img.android.events.$EventCall_EditorSaveSettings_JPEG_QUALITY_MainThread;
import ly.img.android.events.$EventCall_EditorSaveSettings_OUTPUT_PATH;
import ly.img.android.events.$EventCall_EditorSaveSettings_OUTPUT_PATH_MainThread;
import ly.img.android.events.$EventCall_EditorSaveSettings_STATE_REVERTED;
import ly.img.android.events.$EventCall_EditorSaveSettings_STATE_REVERTED_MainThread;
import ly.img.android.events.$EventCall_EditorShowState_CANVAS_MODE;
import ly.img.android.events.$EventCall_EditorShowState_CANVAS_MODE_MainThread;
import ly.img.android.events.$EventCall_EditorShowState_CHANGE_SIZE;
import ly.img.android.events.$EventCall_EditorShowState_CHANGE_SIZE_MainThread;
import ly.img.android.events.$EventCall_EditorShowState_EDIT_MODE;
import ly.img.android.events.$EventCall_EditorShowState_EDIT_MODE_MainThread;
import ly.img.android.events.$EventCall_EditorShowState_IMAGE_RECT;
import ly.img.android.events.$EventCall_EditorShowState_IMAGE_RECT_MainThread;
import ly.img.android.events.$EventCall_EditorShowState_IS_READY;
import ly.img.android.events.$EventCall_EditorShowState_IS_READY_MainThread;
import ly.img.android.events.$EventCall_EditorShowState_LAYER_DOUBLE_TAPPED;
import ly.img.android.events.$EventCall_EditorShowState_LAYER_DOUBLE_TAPPED_MainThread;
import ly.img.android.events.$EventCall_EditorShowState_LAYER_TOUCH_END;
import ly.img.android.events.$EventCall_EditorShowState_LAYER_TOUCH_END_MainThread;
import ly.img.android.events.$EventCall_EditorShowState_LAYER_TOUCH_START;
import ly.img.android.events.$EventCall_EditorShowState_LAYER_TOUCH_START_MainThread;
import ly.img.android.events.$EventCall_EditorShowState_PREVIEW_DIRTY;
import ly.img.android.events.$EventCall_EditorShowState_PREVIEW_DIRTY_MainThread;
import ly.img.android.events.$EventCall_EditorShowState_PREVIEW_IS_READY;
import ly.img.android.events.$EventCall_EditorShowState_PREVIEW_IS_READY_MainThread;
import ly.img.android.events.$EventCall_EditorShowState_PREVIEW_RENDERED;
import ly.img.android.events.$EventCall_EditorShowState_PREVIEW_RENDERED_MainThread;
import ly.img.android.events.$EventCall_EditorShowState_STAGE_OVERLAP;
import ly.img.android.events.$EventCall_EditorShowState_STAGE_OVERLAP_MainThread;
import ly.img.android.events.$EventCall_EditorShowState_STATE_REVERTED;
import ly.img.android.events.$EventCall_EditorShowState_STATE_REVERTED_MainThread;
import ly.img.android.events.$EventCall_EditorShowState_TRANSFORMATION;
import ly.img.android.events.$EventCall_EditorShowState_TRANSFORMATION_MainThread;
import ly.img.android.events.$EventCall_EditorShowState_UI_OVERLAY_INVALID;
import ly.img.android.events.$EventCall_EditorShowState_UI_OVERLAY_INVALID_MainThread;
import ly.img.android.events.$EventCall_HistoryState_CURRENT_STATE_UPDATED;
import ly.img.android.events.$EventCall_HistoryState_CURRENT_STATE_UPDATED_MainThread;
import ly.img.android.events.$EventCall_HistoryState_HISTORY_CREATED;
import ly.img.android.events.$EventCall_HistoryState_HISTORY_CREATED_MainThread;
import ly.img.android.events.$EventCall_HistoryState_HISTORY_LEVEL_LIST_CREATED;
import ly.img.android.events.$EventCall_HistoryState_HISTORY_LEVEL_LIST_CREATED_MainThread;
import ly.img.android.events.$EventCall_HistoryState_REDO;
import ly.img.android.events.$EventCall_HistoryState_REDO_MainThread;
import ly.img.android.events.$EventCall_HistoryState_STATE_REVERTED;
import ly.img.android.events.$EventCall_HistoryState_STATE_REVERTED_MainThread;
import ly.img.android.events.$EventCall_HistoryState_UNDO;
import ly.img.android.events.$EventCall_HistoryState_UNDO_MainThread;
import ly.img.android.events.$EventCall_LayerListSettings_ADD_LAYER;
import ly.img.android.events.$EventCall_LayerListSettings_ADD_LAYER_MainThread;
import ly.img.android.events.$EventCall_LayerListSettings_BACKGROUND_COLOR;
import ly.img.android.events.$EventCall_LayerListSettings_BACKGROUND_COLOR_MainThread;
import ly.img.android.events.$EventCall_LayerListSettings_BRING_TO_FRONT;
import ly.img.android.events.$EventCall_LayerListSettings_BRING_TO_FRONT_MainThread;
import ly.img.android.events.$EventCall_LayerListSettings_LAYER_LIST;
import ly.img.android.events.$EventCall_LayerListSettings_LAYER_LIST_MainThread;
import ly.img.android.events.$EventCall_LayerListSettings_PREVIEW_DIRTY;
import ly.img.android.events.$EventCall_LayerListSettings_PREVIEW_DIRTY_MainThread;
import ly.img.android.events.$EventCall_LayerListSettings_REMOVE_LAYER;
import ly.img.android.events.$EventCall_LayerListSettings_REMOVE_LAYER_MainThread;
import ly.img.android.events.$EventCall_LayerListSettings_SELECTED_LAYER;
import ly.img.android.events.$EventCall_LayerListSettings_SELECTED_LAYER_MainThread;
import ly.img.android.events.$EventCall_LayerListSettings_STATE_REVERTED;
import ly.img.android.events.$EventCall_LayerListSettings_STATE_REVERTED_MainThread;
import ly.img.android.events.$EventCall_ProgressState_EXPORT_FINISH;
import ly.img.android.events.$EventCall_ProgressState_EXPORT_FINISH_MainThread;
import ly.img.android.events.$EventCall_ProgressState_EXPORT_PROGRESS;
import ly.img.android.events.$EventCall_ProgressState_EXPORT_PROGRESS_MainThread;
import ly.img.android.events.$EventCall_ProgressState_EXPORT_START;
import ly.img.android.events.$EventCall_ProgressState_EXPORT_START_MainThread;
import ly.img.android.events.$EventCall_ProgressState_PREVIEW_BUSY;
import ly.img.android.events.$EventCall_ProgressState_PREVIEW_BUSY_MainThread;
import ly.img.android.events.$EventCall_ProgressState_PREVIEW_IDLE;
import ly.img.android.events.$EventCall_ProgressState_PREVIEW_IDLE_MainThread;
import ly.img.android.events.$EventCall_ProgressState_STATE_REVERTED;
import ly.img.android.events.$EventCall_ProgressState_STATE_REVERTED_MainThread;
import ly.img.android.events.$EventCall_TransformSettings_ASPECT;
import ly.img.android.events.$EventCall_TransformSettings_ASPECT_MainThread;
import ly.img.android.events.$EventCall_TransformSettings_CROP_RECT;
import ly.img.android.events.$EventCall_TransformSettings_CROP_RECT_MainThread;
import ly.img.android.events.$EventCall_TransformSettings_CROP_RECT_TRANSLATE;
import ly.img.android.events.$EventCall_TransformSettings_CROP_RECT_TRANSLATE_MainThread;
import ly.img.android.events.$EventCall_TransformSettings_HORIZONTAL_FLIP;
import ly.img.android.events.$EventCall_TransformSettings_HORIZONTAL_FLIP_MainThread;
import ly.img.android.events.$EventCall_TransformSettings_ORIENTATION;
import ly.img.android.events.$EventCall_TransformSettings_ORIENTATION_MainThread;
import ly.img.android.events.$EventCall_TransformSettings_ORIENTATION_OFFSET;
import ly.img.android.events.$EventCall_TransformSettings_ORIENTATION_OFFSET_MainThread;
import ly.img.android.events.$EventCall_TransformSettings_ROTATION;
import ly.img.android.events.$EventCall_TransformSettings_ROTATION_MainThread;
import ly.img.android.events.$EventCall_TransformSettings_STATE_REVERTED;
import ly.img.android.events.$EventCall_TransformSettings_STATE_REVERTED_MainThread;
import ly.img.android.events.$EventAccessorMap;
import ly.img.android.pesdk.backend.model.EventCall;
import ly.img.android.pesdk.backend.model.EventSetInterface;
import ly.img.android.pesdk.backend.model.state.AssetConfig;
import ly.img.android.pesdk.backend.model.state.BrushSettings;
import ly.img.android.pesdk.backend.model.state.EditorLoadSettings;
import ly.img.android.pesdk.backend.model.state.EditorSaveSettings;
import ly.img.android.pesdk.backend.model.state.EditorShowState;
import ly.img.android.pesdk.backend.model.state.HistoryState;
import ly.img.android.pesdk.backend.model.state.LayerListSettings;
import ly.img.android.pesdk.backend.model.state.ProgressState;
import ly.img.android.pesdk.backend.model.state.TransformSettings;
import ly.img.android.pesdk.backend.model.state.manager.EventHandlerInterface;
import ly.img.android.pesdk.backend.model.state.manager.SettingsHolderInterface;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;
import ly.img.android.pesdk.utils.CallSet;
import ly.img.android.pesdk.utils.ThreadUtils;

/**
 * Acts as the EventHandlerInterface for a StateHandler, and all routing data lives in per-instance
 * arrays and maps. Only the StateHandler constructor fills those arrays, so an instance must be
 * built through it before events are fired or new accessors are filed. The event ids are plain int
 * constants, and they double as indexes into initStates, eventCallerList and
 * eventCallerMainThreadList.
 */
public class PESDKEvents implements EventHandlerInterface {

    ////////////////////////////////////////////////////
    // EventBus fields
    ////////////////////////////////////////////////////

    private HashMap<Class<?>, EventSetInterface> eventAccessors = new HashMap<>();
    /**
     * Maps each event name to its id, with the same pairs as the int constants below; the
     * constructor fills it once per id, 59 entries in all. It is public and mutable, so a put from
     * outside changes what later name lookups return.
     */
    public HashMap<String, Integer> idMap = new HashMap<>();
    /**
     * Returns the live map held in idMap rather than a copy, so changes through the result are
     * seen by every other holder of this instance.
     */
    public HashMap<String, Integer> getIdMap() {
      return idMap;
    }

    /**
     * Guards the eventAccessors cache. register holds it from the first hierarchy lookup until the
     * accessor is cached; unregister holds it only around its single map read.
     */
    protected Lock eventAccessorLock = new ReentrantLock();

    private static final String CLASS_EditorShowState = "ly.img.android.pesdk.backend.model.state.EditorShowState";
private static final String CLASS_ProgressState = "ly.img.android.pesdk.backend.model.state.ProgressState";
private static final String CLASS_HistoryState = "ly.img.android.pesdk.backend.model.state.HistoryState";
private static final String CLASS_EditorLoadSettings = "ly.img.android.pesdk.backend.model.state.EditorLoadSettings";
private static final String CLASS_AssetConfig = "ly.img.android.pesdk.backend.model.state.AssetConfig";
private static final String CLASS_EditorSaveSettings = "ly.img.android.pesdk.backend.model.state.EditorSaveSettings";
private static final String CLASS_LayerListSettings = "ly.img.android.pesdk.backend.model.state.LayerListSettings";
private static final String CLASS_TransformSettings = "ly.img.android.pesdk.backend.model.state.TransformSettings";
private static final String CLASS_BrushSettings = "ly.img.android.pesdk.backend.model.state.BrushSettings";


    /**
     * Ids are numbered in contiguous blocks, one block per state class, and getObserverOffset
     * returns the first id of each block. AssetConfig takes 0 to 1 and BrushSettings 2 to 6.
     * EditorLoadSettings takes 7 to 11, EditorSaveSettings 12 to 15 and EditorShowState 16 to 30.
     * HistoryState takes 31 to 36, LayerListSettings 37 to 44, ProgressState 45 to 50 and
     * TransformSettings 51 to 58.
     */
    public static final int AssetConfig_CONFIG_DIRTY = 0;
public static final int AssetConfig_STATE_REVERTED = 1;
/**
 * BrushSettings block starts here at 2, the offset getObserverOffset returns for
 * BrushSettings.class; SIZE is 2 + 1 = 3.
 */
public static final int BrushSettings_STATE_REVERTED = 2;
public static final int BrushSettings_SIZE = 3;
public static final int BrushSettings_COLOR = 4;
public static final int BrushSettings_HARDNESS = 5;
public static final int BrushSettings_EDIT_MODE = 6;
/**
 * EditorLoadSettings block, ids 7 to 11, starting at the offset returned for
 * EditorLoadSettings.class.
 */
public static final int EditorLoadSettings_STATE_REVERTED = 7;
public static final int EditorLoadSettings_SOURCE_IMAGE = 8;
public static final int EditorLoadSettings_SOURCE_IMAGE_INFO = 9;
public static final int EditorLoadSettings_PREVIEW_IMAGE_READY = 10;
public static final int EditorLoadSettings_IMAGE_IS_BROKEN = 11;
/**
 * EditorSaveSettings block, ids 12 to 15; unlike most blocks, STATE_REVERTED comes last here
 * rather than first.
 */
public static final int EditorSaveSettings_OUTPUT_PATH = 12;
public static final int EditorSaveSettings_JPEG_QUALITY = 13;
public static final int EditorSaveSettings_CHANGE_SIZE = 14;
public static final int EditorSaveSettings_STATE_REVERTED = 15;
/**
 * EditorShowState block, the largest, with 15 ids from 16 to 30; its offset is 16, so
 * TRANSFORMATION is 16 + 7 = 23.
 */
public static final int EditorShowState_CHANGE_SIZE = 16;
public static final int EditorShowState_IMAGE_RECT = 17;
public static final int EditorShowState_EDIT_MODE = 18;
public static final int EditorShowState_IS_READY = 19;
public static final int EditorShowState_CANVAS_MODE = 20;
public static final int EditorShowState_STAGE_OVERLAP = 21;
public static final int EditorShowState_PREVIEW_IS_READY = 22;
public static final int EditorShowState_TRANSFORMATION = 23;
public static final int EditorShowState_UI_OVERLAY_INVALID = 24;
public static final int EditorShowState_LAYER_DOUBLE_TAPPED = 25;
public static final int EditorShowState_PREVIEW_DIRTY = 26;
public static final int EditorShowState_PREVIEW_RENDERED = 27;
public static final int EditorShowState_LAYER_TOUCH_START = 28;
public static final int EditorShowState_LAYER_TOUCH_END = 29;
public static final int EditorShowState_STATE_REVERTED = 30;
/**
 * HistoryState block, ids 31 to 36; here too STATE_REVERTED is the last id of the block.
 */
public static final int HistoryState_UNDO = 31;
public static final int HistoryState_REDO = 32;
public static final int HistoryState_HISTORY_LEVEL_LIST_CREATED = 33;
public static final int HistoryState_CURRENT_STATE_UPDATED = 34;
public static final int HistoryState_HISTORY_CREATED = 35;
public static final int HistoryState_STATE_REVERTED = 36;
/**
 * LayerListSettings block, ids 37 to 44, beginning with STATE_REVERTED at its offset 37.
 */
public static final int LayerListSettings_STATE_REVERTED = 37;
public static final int LayerListSettings_ADD_LAYER = 38;
public static final int LayerListSettings_LAYER_LIST = 39;
public static final int LayerListSettings_REMOVE_LAYER = 40;
public static final int LayerListSettings_SELECTED_LAYER = 41;
public static final int LayerListSettings_BACKGROUND_COLOR = 42;
public static final int LayerListSettings_BRING_TO_FRONT = 43;
public static final int LayerListSettings_PREVIEW_DIRTY = 44;
/**
 * ProgressState block, ids 45 to 50, with STATE_REVERTED last at 50.
 */
public static final int ProgressState_PREVIEW_BUSY = 45;
public static final int ProgressState_PREVIEW_IDLE = 46;
public static final int ProgressState_EXPORT_START = 47;
public static final int ProgressState_EXPORT_FINISH = 48;
public static final int ProgressState_EXPORT_PROGRESS = 49;
public static final int ProgressState_STATE_REVERTED = 50;
/**
 * TransformSettings block, ids 51 to 58; CROP_RECT_TRANSLATE at 58 is the highest id.
 */
public static final int TransformSettings_STATE_REVERTED = 51;
public static final int TransformSettings_ASPECT = 52;
public static final int TransformSettings_CROP_RECT = 53;
public static final int TransformSettings_ROTATION = 54;
public static final int TransformSettings_ORIENTATION = 55;
public static final int TransformSettings_ORIENTATION_OFFSET = 56;
public static final int TransformSettings_HORIZONTAL_FLIP = 57;
public static final int TransformSettings_CROP_RECT_TRANSLATE = 58;
/**
 * One more than the highest id (58 + 1 = 59), and it sizes all three per-event arrays. A new id
 * needs this raised, or the constructor's writes to the new slot throw
 * ArrayIndexOutOfBoundsException.
 */
private static final int EVENT_COUNT = 59;

    /**
     * One flag per event id, false until onStateChangeEvent first fires that id and never cleared
     * anywhere in this class. The very same array is passed to every EventCaller and, through
     * setHandler, to every accessor they receive.
     */
    private boolean[] initStates;

    /**
     * Parallel arrays indexed by event id: the first holds the caller that runs accessors on the
     * firing thread, the second the one that goes through ThreadUtils.runOnMainThread. The
     * constructor fills every slot from 0 to 58 in both.
     */
    private EventCaller[] eventCallerList, eventCallerMainThreadList;

    /**
     * Precondition: eventId lies in 0 to EVENT_COUNT - 1, since it indexes the arrays directly.
     * The flag is written before either caller runs, so anything reading the shared initStates
     * array during dispatch already finds this id marked.
     */
    public void onStateChangeEvent(int eventId) {
        initStates[eventId] = true;
        // Both slots are read before either caller runs. Within this method the direct caller's
        // accessors run first, and their calls finish before the main-thread caller is asked to
        // schedule its pass.
        EventCaller list = eventCallerList[eventId];
        EventCaller listMain = eventCallerMainThreadList[eventId];
        // The null checks guard the individual slots; with the StateHandler constructor every slot
        // from 0 to 58 is filled, so both branches run for any valid id.
        if (list != null) {
            list.callAll();
        }
        if (listMain != null) {
            listMain.callAll();
        }
    }

    /**
     * Does nothing with the model; all wiring happens in the constructor and in register.
     */
    @Override
    public void init(SettingsHolderInterface model) {
    }

    /**
     * Attaches an observer to the shared accessor for its nearest class that $EventAccessorMap
     * lists. Two observers whose classes resolve to the same accessor class share one accessor
     * instance, and only the first registration builds and files it.
     */
    public void register(Object object) {
        // The lock covers the hierarchy lookup, the cache, accessor creation and both caller-list
        // inserts. This keeps two registrations from racing to build accessors at the same
        // time. Every exit path below must unlock, including the early return.
        eventAccessorLock.lock();
        // The lookup starts at the object's runtime class, so an entry for the exact class wins
        // over any entry for a superclass.
        Class clazz = object.getClass();
        Class accessorRegisterClazz = $EventAccessorMap.classAccessorsMap.get(clazz);

        // Walk up the class hierarchy until a registered accessor is found
        while (accessorRegisterClazz == null) {
            clazz = clazz.getSuperclass();
            // The superclass is looked up before the break test, so an entry keyed by Object.class
            // is still found when the walk reaches Object.
            accessorRegisterClazz = $EventAccessorMap.classAccessorsMap.get(clazz);
            // Stops the walk once it reaches Object or runs past the top of the hierarchy, leaving
            // accessorRegisterClazz null if nothing matched.
            if(clazz == null || clazz == Object.class) {
                break;
            }
        }

        // No class in the hierarchy has an accessor, so the object takes part in no events; it is
        // neither cached nor stored, and a later unregister for it finds nothing.
        if (accessorRegisterClazz == null) {
            eventAccessorLock.unlock();
            return;
        }

        // Cached under the accessor class found in the map, not under the registered object's
        // own class, and looked up under the same key.
        EventSetInterface eventSet = eventAccessors.get(accessorRegisterClazz);

        // First registration that resolves to this accessor class, so the accessor has to be
        // created and wired into the callers.
        if (eventSet == null) {
            try {
                // Reflection through newInstance needs an accessible no-argument constructor on
                // the accessor class; either reflective failure is only printed here.
                eventSet = (EventSetInterface) accessorRegisterClazz.newInstance();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }

            // The accessor is filed into the caller slots once, at creation, so a given accessor
            // sits in each matching caller at most once. A second observer of the same class skips
            // this block and only reaches eventSet.add.
            addToCallerLists(eventSet);

            // Cached after filing, still under the lock, so no other registration can observe the
            // cache entry before the accessor is in its caller slots.
            eventAccessors.put(accessorRegisterClazz, eventSet);
        }
        // The lock is released before the observer is attached, so eventSet.add runs outside
        // eventAccessorLock and may overlap another thread's register or unregister.
        eventAccessorLock.unlock();

        // The observer joins the accessor, which is the object the callers invoke. Registering the
        // same object twice calls add twice; what that does depends on the accessor's own add.
        eventSet.add(object);
    }

    /**
     * Detaches an observer from its accessor. The accessor itself stays cached and filed in its
     * callers, so a later register of the same class reuses it without creating or filing
     * anything.
     */
    public void unregister(Object object) {
        // Same hierarchy walk as register, done before taking the lock because it reads only the
        // static $EventAccessorMap and no instance state.
        Class clazz = object.getClass();
        Class accessorRegisterClazz = ly.img.android.events.$EventAccessorMap.classAccessorsMap.get(clazz);

        while (accessorRegisterClazz == null) {
            clazz = clazz.getSuperclass();
            accessorRegisterClazz = ly.img.android.events.$EventAccessorMap.classAccessorsMap.get(clazz);
            if(clazz == null || clazz == Object.class) {
                break;
            }
        }

        // The lock covers only the cache read; the removal below runs after it is released.
        eventAccessorLock.lock();
        EventSetInterface eventSetInterface = eventAccessors.get(accessorRegisterClazz);
        eventAccessorLock.unlock();

        // Null when no class in the hierarchy maps to an accessor, or when no object of that
        // accessor class was ever registered; in both cases there is nothing to remove.
        if (eventSetInterface != null) {
            eventSetInterface.remove(object);

        }
    }

    ////////////////////////////////////////////////////
    // EventBus inner classes
    ////////////////////////////////////////////////////

    public int getObserverOffset(Class clazz) {
    // Returns the first id of the block owned by the given state class. The tests compare with ==,
    // so a subclass of a listed class does not match and falls through to -1. An event's id is
    // this offset plus its position in the block: HistoryState gives 31, and 31 + 1 = 32 =
    // HistoryState_REDO.
    if(clazz == AssetConfig.class) {
return 0;
}
if(clazz == BrushSettings.class) {
return 2;
}
if(clazz == EditorShowState.class) {
return 16;
}
if(clazz == EditorLoadSettings.class) {
return 7;
}
if(clazz == EditorSaveSettings.class) {
return 12;
}
if(clazz == LayerListSettings.class) {
return 37;
}
if(clazz == ProgressState.class) {
return 45;
}
if(clazz == TransformSettings.class) {
return 51;
}
if(clazz == HistoryState.class) {
return 31;
}

        // Any class not listed above, including null, yields -1, which is not a valid id and must
        // not be used as an array index.
        return -1;
    }

    /**
     * Holds, for one event id and one thread mode, every accessor filed for that event together
     * with the EventCall used to invoke them. It is created only in the PESDKEvents constructor
     * and filled only by addToCallerLists.
     */
    protected static class EventCaller {
        /**
         * Held by add and by the whole dispatch loop, so an add from another thread waits until a
         * running pass ends. Being reentrant, it can be taken again by a thread that already holds
         * it.
         */
        protected final Lock writeLock = new ReentrantLock();
        protected CallSet<EventSetInterface> objects;
        /**
         * The CALL_INTERFACE of the $EventCall type matching this slot; callAll passes each stored
         * accessor to it in turn.
         */
        protected EventCall eventCall;
        /**
         * The same array object as PESDKEvents.initStates, not a copy; add passes it on to each
         * accessor it receives.
         */
        protected boolean[] initStates;
        protected StateHandler stateHandler;

        protected String workerName;

        /**
         * All four values are kept as given; the CallSet is created empty and gains entries only
         * through add.
         */
        public EventCaller(StateHandler stateHandler, boolean[] initStates, String workerName, EventCall eventCall) {
            this.stateHandler = stateHandler;
            this.eventCall = eventCall;
            this.workerName = workerName;
            this.initStates = initStates;
            objects = new CallSet<EventSetInterface>() {};
        }

        /**
         * setHandler runs before the accessor is stored, so it already holds the handler and the
         * state array when a dispatch can first reach it. An accessor that implements both the
         * direct and main-thread types of an event passes through here twice and receives the same
         * two values both times.
         */
        public void add(EventSetInterface object) {
            object.setHandler(stateHandler, initStates);
            // Only the insertion is locked; setHandler above runs outside writeLock.
            writeLock.lock();
            objects.add(object);
            writeLock.unlock();
        }

        /**
         * Runs synchronously on the calling thread and returns only after every stored accessor
         * has been passed to eventCall once. The lock is held for the whole loop, so the set of
         * accessors cannot change through add partway through a pass.
         */
        public void callAll() {
            writeLock.lock();
            for (EventSetInterface object : objects) {
                eventCall.call(object);
            }
            writeLock.unlock();
        }
    }

    /**
     * Variant of EventCaller that does not call accessors directly. It hands a shared runnable to
     * ThreadUtils.runOnMainThread and merges calls that arrive before that runnable starts.
     */
    protected static final class EventCallerOnMain extends EventCaller {
        /**
         * True from the moment a pass is handed to runOnMainThread until that pass starts running;
         * volatile so the write in the runnable is seen by the thread calling callAll.
         */
        protected volatile boolean waitForCalled = false;

        public EventCallerOnMain(StateHandler stateHandler, boolean[] initStates, String workerName, EventCall eventCall) {
            super(stateHandler, initStates, workerName, eventCall);
        }

        /**
         * One runnable instance is created per caller and reused for every scheduled pass.
         */
        ThreadUtils.MainThreadRunnable mainThreadRunnable = new ThreadUtils.MainThreadRunnable() {
            @Override
            public void run() {
                // The flag is cleared before the loop, not after it, so a callAll that arrives
                // while accessors are being called schedules a fresh pass instead of being
                // dropped. Example: three callAll calls before the runnable starts yield one pass,
                // and a fourth during that pass yields a second pass.
                waitForCalled = false;
                // Same locking as the direct caller's loop, so an add from another thread waits
                // for this pass to finish.
                writeLock.lock();
                for (EventSetInterface object : objects) {
                    eventCall.call(object);
                }
                writeLock.unlock();
            }
        };

        /**
         * synchronized makes the test and the set of waitForCalled one step among concurrent
         * callers, so two threads cannot both find it false and schedule twice. The runnable
         * clears the flag without this monitor and relies on the field being volatile.
         */
        @Override
        public synchronized void callAll() {
            // A pass is already scheduled and has not started yet; it will reach every accessor
            // present when it runs, so this call is merged into it.
            if(waitForCalled) {
                return;
            }
            waitForCalled = true;
            // Returns without waiting for the runnable to run; the caller's thread never calls
            // accessors itself in this variant.
            ThreadUtils.runOnMainThread(mainThreadRunnable);
        }
    }

    @Keep
    public PESDKEvents() {}

    /**
     * Builds all routing state: for each id from 0 to 58 it records the name in idMap and creates
     * one direct caller and one main-thread caller. Both callers are given this stateHandler,
     * which they later hand to the accessors they receive.
     */
    @Keep
    public PESDKEvents(StateHandler stateHandler) {
        // Created once, before any caller exists, so the same array reference reaches all 118
        // callers (59 ids times two).
        initStates = new boolean[EVENT_COUNT];
        eventCallerList = new EventCaller[EVENT_COUNT];
        eventCallerMainThreadList = new EventCaller[EVENT_COUNT];

// Each id repeats the same three steps: its name goes into idMap, slot id of eventCallerList gets
// an EventCaller with the plain CALL_INTERFACE, and the same slot of eventCallerMainThreadList
// gets an EventCallerOnMain with the MainThread one. The index used must equal the constant of the
// same name.
idMap.put("AssetConfig_CONFIG_DIRTY", 0);
    eventCallerList[0] = new EventCaller(stateHandler, initStates, "AssetConfig_CONFIG_DIRTY", $EventCall_AssetConfig_CONFIG_DIRTY.CALL_INTERFACE);
    eventCallerMainThreadList[0] = new EventCallerOnMain(stateHandler, initStates, "AssetConfig_CONFIG_DIRTY", $EventCall_AssetConfig_CONFIG_DIRTY_MainThread.CALL_INTERFACE);
idMap.put("AssetConfig_STATE_REVERTED", 1);
    eventCallerList[1] = new EventCaller(stateHandler, initStates, "AssetConfig_STATE_REVERTED", $EventCall_AssetConfig_STATE_REVERTED.CALL_INTERFACE);
    eventCallerMainThreadList[1] = new EventCallerOnMain(stateHandler, initStates, "AssetConfig_STATE_REVERTED", $EventCall_AssetConfig_STATE_REVERTED_MainThread.CALL_INTERFACE);
// BrushSettings entries, ids 2 to 6, begin here in the same order as their constants.
idMap.put("BrushSettings_STATE_REVERTED", 2);
    eventCallerList[2] = new EventCaller(stateHandler, initStates, "BrushSettings_STATE_REVERTED", $EventCall_BrushSettings_STATE_REVERTED.CALL_INTERFACE);
    eventCallerMainThreadList[2] = new EventCallerOnMain(stateHandler, initStates, "BrushSettings_STATE_REVERTED", $EventCall_BrushSettings_STATE_REVERTED_MainThread.CALL_INTERFACE);
idMap.put("BrushSettings_SIZE", 3);
    eventCallerList[3] = new EventCaller(stateHandler, initStates, "BrushSettings_SIZE", $EventCall_BrushSettings_SIZE.CALL_INTERFACE);
    eventCallerMainThreadList[3] = new EventCallerOnMain(stateHandler, initStates, "BrushSettings_SIZE", $EventCall_BrushSettings_SIZE_MainThread.CALL_INTERFACE);
idMap.put("BrushSettings_COLOR", 4);
    eventCallerList[4] = new EventCaller(stateHandler, initStates, "BrushSettings_COLOR", $EventCall_BrushSettings_COLOR.CALL_INTERFACE);
    eventCallerMainThreadList[4] = new EventCallerOnMain(stateHandler, initStates, "BrushSettings_COLOR", $EventCall_BrushSettings_COLOR_MainThread.CALL_INTERFACE);
idMap.put("BrushSettings_HARDNESS", 5);
    eventCallerList[5] = new EventCaller(stateHandler, initStates, "BrushSettings_HARDNESS", $EventCall_BrushSettings_HARDNESS.CALL_INTERFACE);
    eventCallerMainThreadList[5] = new EventCallerOnMain(stateHandler, initStates, "BrushSettings_HARDNESS", $EventCall_BrushSettings_HARDNESS_MainThread.CALL_INTERFACE);
idMap.put("BrushSettings_EDIT_MODE", 6);
    eventCallerList[6] = new EventCaller(stateHandler, initStates, "BrushSettings_EDIT_MODE", $EventCall_BrushSettings_EDIT_MODE.CALL_INTERFACE);
    eventCallerMainThreadList[6] = new EventCallerOnMain(stateHandler, initStates, "BrushSettings_EDIT_MODE", $EventCall_BrushSettings_EDIT_MODE_MainThread.CALL_INTERFACE);
// EditorLoadSettings entries, ids 7 to 11.
idMap.put("EditorLoadSettings_STATE_REVERTED", 7);
    eventCallerList[7] = new EventCaller(stateHandler, initStates, "EditorLoadSettings_STATE_REVERTED", $EventCall_EditorLoadSettings_STATE_REVERTED.CALL_INTERFACE);
    eventCallerMainThreadList[7] = new EventCallerOnMain(stateHandler, initStates, "EditorLoadSettings_STATE_REVERTED", $EventCall_EditorLoadSettings_STATE_REVERTED_MainThread.CALL_INTERFACE);
idMap.put("EditorLoadSettings_SOURCE_IMAGE", 8);
    eventCallerList[8] = new EventCaller(stateHandler, initStates, "EditorLoadSettings_SOURCE_IMAGE", $EventCall_EditorLoadSettings_SOURCE_IMAGE.CALL_INTERFACE);
    eventCallerMainThreadList[8] = new EventCallerOnMain(stateHandler, initStates, "EditorLoadSettings_SOURCE_IMAGE", $EventCall_EditorLoadSettings_SOURCE_IMAGE_MainThread.CALL_INTERFACE);
idMap.put("EditorLoadSettings_SOURCE_IMAGE_INFO", 9);
    eventCallerList[9] = new EventCaller(stateHandler, initStates, "EditorLoadSettings_SOURCE_IMAGE_INFO", $EventCall_EditorLoadSettings_SOURCE_IMAGE_INFO.CALL_INTERFACE);
    eventCallerMainThreadList[9] = new EventCallerOnMain(stateHandler, initStates, "EditorLoadSettings_SOURCE_IMAGE_INFO", $EventCall_EditorLoadSettings_SOURCE_IMAGE_INFO_MainThread.CALL_INTERFACE);
idMap.put("EditorLoadSettings_PREVIEW_IMAGE_READY", 10);
    eventCallerList[10] = new EventCaller(stateHandler, initStates, "EditorLoadSettings_PREVIEW_IMAGE_READY", $EventCall_EditorLoadSettings_PREVIEW_IMAGE_READY.CALL_INTERFACE);
    eventCallerMainThreadList[10] = new EventCallerOnMain(stateHandler, initStates, "EditorLoadSettings_PREVIEW_IMAGE_READY", $EventCall_EditorLoadSettings_PREVIEW_IMAGE_READY_MainThread.CALL_INTERFACE);
idMap.put("EditorLoadSettings_IMAGE_IS_BROKEN", 11);
    eventCallerList[11] = new EventCaller(stateHandler, initStates, "EditorLoadSettings_IMAGE_IS_BROKEN", $EventCall_EditorLoadSettings_IMAGE_IS_BROKEN.CALL_INTERFACE);
    eventCallerMainThreadList[11] = new EventCallerOnMain(stateHandler, initStates, "EditorLoadSettings_IMAGE_IS_BROKEN", $EventCall_EditorLoadSettings_IMAGE_IS_BROKEN_MainThread.CALL_INTERFACE);
// EditorSaveSettings entries, ids 12 to 15, with STATE_REVERTED last as in the constants.
idMap.put("EditorSaveSettings_OUTPUT_PATH", 12);
    eventCallerList[12] = new EventCaller(stateHandler, initStates, "EditorSaveSettings_OUTPUT_PATH", $EventCall_EditorSaveSettings_OUTPUT_PATH.CALL_INTERFACE);
    eventCallerMainThreadList[12] = new EventCallerOnMain(stateHandler, initStates, "EditorSaveSettings_OUTPUT_PATH", $EventCall_EditorSaveSettings_OUTPUT_PATH_MainThread.CALL_INTERFACE);
idMap.put("EditorSaveSettings_JPEG_QUALITY", 13);
    eventCallerList[13] = new EventCaller(stateHandler, initStates, "EditorSaveSettings_JPEG_QUALITY", $EventCall_EditorSaveSettings_JPEG_QUALITY.CALL_INTERFACE);
    eventCallerMainThreadList[13] = new EventCallerOnMain(stateHandler, initStates, "EditorSaveSettings_JPEG_QUALITY", $EventCall_EditorSaveSettings_JPEG_QUALITY_MainThread.CALL_INTERFACE);
idMap.put("EditorSaveSettings_CHANGE_SIZE", 14);
    eventCallerList[14] = new EventCaller(stateHandler, initStates, "EditorSaveSettings_CHANGE_SIZE", $EventCall_EditorSaveSettings_CHANGE_SIZE.CALL_INTERFACE);
    eventCallerMainThreadList[14] = new EventCallerOnMain(stateHandler, initStates, "EditorSaveSettings_CHANGE_SIZE", $EventCall_EditorSaveSettings_CHANGE_SIZE_MainThread.CALL_INTERFACE);
idMap.put("EditorSaveSettings_STATE_REVERTED", 15);
    eventCallerList[15] = new EventCaller(stateHandler, initStates, "EditorSaveSettings_STATE_REVERTED", $EventCall_EditorSaveSettings_STATE_REVERTED.CALL_INTERFACE);
    eventCallerMainThreadList[15] = new EventCallerOnMain(stateHandler, initStates, "EditorSaveSettings_STATE_REVERTED", $EventCall_EditorSaveSettings_STATE_REVERTED_MainThread.CALL_INTERFACE);
idMap.put("EditorShowState_CHANGE_SIZE", 16);
    eventCallerList[16] = new EventCaller(stateHandler, initStates, "EditorShowState_CHANGE_SIZE", $EventCall_EditorShowState_CHANGE_SIZE.CALL_INTERFACE);
    eventCallerMainThreadList[16] = new EventCallerOnMain(stateHandler, initStates, "EditorShowState_CHANGE_SIZE", $EventCall_EditorShowState_CHANGE_SIZE_MainThread.CALL_INTERFACE);
idMap.put("EditorShowState_IMAGE_RECT", 17);
    eventCallerList[17] = new EventCaller(stateHandler, initStates, "EditorShowState_IMAGE_RECT", $EventCall_EditorShowState_IMAGE_RECT.CALL_INTERFACE);
    eventCallerMainThreadList[17] = new EventCallerOnMain(stateHandler, initStates, "EditorShowState_IMAGE_RECT", $EventCall_EditorShowState_IMAGE_RECT_MainThread.CALL_INTERFACE);
idMap.put("EditorShowState_EDIT_MODE", 18);
    eventCallerList[18] = new EventCaller(stateHandler, initStates, "EditorShowState_EDIT_MODE", $EventCall_EditorShowState_EDIT_MODE.CALL_INTERFACE);
    eventCallerMainThreadList[18] = new EventCallerOnMain(stateHandler, initStates, "EditorShowState_EDIT_MODE", $EventCall_EditorShowState_EDIT_MODE_MainThread.CALL_INTERFACE);
idMap.put("EditorShowState_IS_READY", 19);
    eventCallerList[19] = new EventCaller(stateHandler, initStates, "EditorShowState_IS_READY", $EventCall_EditorShowState_IS_READY.CALL_INTERFACE);
    eventCallerMainThreadList[19] = new EventCallerOnMain(stateHandler, initStates, "EditorShowState_IS_READY", $EventCall_EditorShowState_IS_READY_MainThread.CALL_INTERFACE);
idMap.put("EditorShowState_CANVAS_MODE", 20);
    eventCallerList[20] = new EventCaller(stateHandler, initStates, "EditorShowState_CANVAS_MODE", $EventCall_EditorShowState_CANVAS_MODE.CALL_INTERFACE);
    eventCallerMainThreadList[20] = new EventCallerOnMain(stateHandler, initStates, "EditorShowState_CANVAS_MODE", $EventCall_EditorShowState_CANVAS_MODE_MainThread.CALL_INTERFACE);
idMap.put("EditorShowState_STAGE_OVERLAP", 21);
    eventCallerList[21] = new EventCaller(stateHandler, initStates, "EditorShowState_STAGE_OVERLAP", $EventCall_EditorShowState_STAGE_OVERLAP.CALL_INTERFACE);
    eventCallerMainThreadList[21] = new EventCallerOnMain(stateHandler, initStates, "EditorShowState_STAGE_OVERLAP", $EventCall_EditorShowState_STAGE_OVERLAP_MainThread.CALL_INTERFACE);
idMap.put("EditorShowState_PREVIEW_IS_READY", 22);
    eventCallerList[22] = new EventCaller(stateHandler, initStates, "EditorShowState_PREVIEW_IS_READY", $EventCall_EditorShowState_PREVIEW_IS_READY.CALL_INTERFACE);
    eventCallerMainThreadList[22] = new EventCallerOnMain(stateHandler, initStates, "EditorShowState_PREVIEW_IS_READY", $EventCall_EditorShowState_PREVIEW_IS_READY_MainThread.CALL_INTERFACE);
idMap.put("EditorShowState_TRANSFORMATION", 23);
    eventCallerList[23] = new EventCaller(stateHandler, initStates, "EditorShowState_TRANSFORMATION", $EventCall_EditorShowState_TRANSFORMATION.CALL_INTERFACE);
    eventCallerMainThreadList[23] = new EventCallerOnMain(stateHandler, initStates, "EditorShowState_TRANSFORMATION", $EventCall_EditorShowState_TRANSFORMATION_MainThread.CALL_INTERFACE);
idMap.put("EditorShowState_UI_OVERLAY_INVALID", 24);
    eventCallerList[24] = new EventCaller(stateHandler, initStates, "EditorShowState_UI_OVERLAY_INVALID", $EventCall_EditorShowState_UI_OVERLAY_INVALID.CALL_INTERFACE);
    eventCallerMainThreadList[24] = new EventCallerOnMain(stateHandler, initStates, "EditorShowState_UI_OVERLAY_INVALID", $EventCall_EditorShowState_UI_OVERLAY_INVALID_MainThread.CALL_INTERFACE);
idMap.put("EditorShowState_LAYER_DOUBLE_TAPPED", 25);
    eventCallerList[25] = new EventCaller(stateHandler, initStates, "EditorShowState_LAYER_DOUBLE_TAPPED", $EventCall_EditorShowState_LAYER_DOUBLE_TAPPED.CALL_INTERFACE);
    eventCallerMainThreadList[25] = new EventCallerOnMain(stateHandler, initStates, "EditorShowState_LAYER_DOUBLE_TAPPED", $EventCall_EditorShowState_LAYER_DOUBLE_TAPPED_MainThread.CALL_INTERFACE);
idMap.put("EditorShowState_PREVIEW_DIRTY", 26);
    eventCallerList[26] = new EventCaller(stateHandler, initStates, "EditorShowState_PREVIEW_DIRTY", $EventCall_EditorShowState_PREVIEW_DIRTY.CALL_INTERFACE);
    eventCallerMainThreadList[26] = new EventCallerOnMain(stateHandler, initStates, "EditorShowState_PREVIEW_DIRTY", $EventCall_EditorShowState_PREVIEW_DIRTY_MainThread.CALL_INTERFACE);
idMap.put("EditorShowState_PREVIEW_RENDERED", 27);
    eventCallerList[27] = new EventCaller(stateHandler, initStates, "EditorShowState_PREVIEW_RENDERED", $EventCall_EditorShowState_PREVIEW_RENDERED.CALL_INTERFACE);
    eventCallerMainThreadList[27] = new EventCallerOnMain(stateHandler, initStates, "EditorShowState_PREVIEW_RENDERED", $EventCall_EditorShowState_PREVIEW_RENDERED_MainThread.CALL_INTERFACE);
idMap.put("EditorShowState_LAYER_TOUCH_START", 28);
    eventCallerList[28] = new EventCaller(stateHandler, initStates, "EditorShowState_LAYER_TOUCH_START", $EventCall_EditorShowState_LAYER_TOUCH_START.CALL_INTERFACE);
    eventCallerMainThreadList[28] = new EventCallerOnMain(stateHandler, initStates, "EditorShowState_LAYER_TOUCH_START", $EventCall_EditorShowState_LAYER_TOUCH_START_MainThread.CALL_INTERFACE);
idMap.put("EditorShowState_LAYER_TOUCH_END", 29);
    eventCallerList[29] = new EventCaller(stateHandler, initStates, "EditorShowState_LAYER_TOUCH_END", $EventCall_EditorShowState_LAYER_TOUCH_END.CALL_INTERFACE);
    eventCallerMainThreadList[29] = new EventCallerOnMain(stateHandler, initStates, "EditorShowState_LAYER_TOUCH_END", $EventCall_EditorShowState_LAYER_TOUCH_END_MainThread.CALL_INTERFACE);
idMap.put("EditorShowState_STATE_REVERTED", 30);
    eventCallerList[30] = new EventCaller(stateHandler, initStates, "EditorShowState_STATE_REVERTED", $EventCall_EditorShowState_STATE_REVERTED.CALL_INTERFACE);
    eventCallerMainThreadList[30] = new EventCallerOnMain(stateHandler, initStates, "EditorShowState_STATE_REVERTED", $EventCall_EditorShowState_STATE_REVERTED_MainThread.CALL_INTERFACE);
// HistoryState entries, ids 31 to 36.
idMap.put("HistoryState_UNDO", 31);
    eventCallerList[31] = new EventCaller(stateHandler, initStates, "HistoryState_UNDO", $EventCall_HistoryState_UNDO.CALL_INTERFACE);
    eventCallerMainThreadList[31] = new EventCallerOnMain(stateHandler, initStates, "HistoryState_UNDO", $EventCall_HistoryState_UNDO_MainThread.CALL_INTERFACE);
idMap.put("HistoryState_REDO", 32);
    eventCallerList[32] = new EventCaller(stateHandler, initStates, "HistoryState_REDO", $EventCall_HistoryState_REDO.CALL_INTERFACE);
    eventCallerMainThreadList[32] = new EventCallerOnMain(stateHandler, initStates, "HistoryState_REDO", $EventCall_HistoryState_REDO_MainThread.CALL_INTERFACE);
idMap.put("HistoryState_HISTORY_LEVEL_LIST_CREATED", 33);
    eventCallerList[33] = new EventCaller(stateHandler, initStates, "HistoryState_HISTORY_LEVEL_LIST_CREATED", $EventCall_HistoryState_HISTORY_LEVEL_LIST_CREATED.CALL_INTERFACE);
    eventCallerMainThreadList[33] = new EventCallerOnMain(stateHandler, initStates, "HistoryState_HISTORY_LEVEL_LIST_CREATED", $EventCall_HistoryState_HISTORY_LEVEL_LIST_CREATED_MainThread.CALL_INTERFACE);
idMap.put("HistoryState_CURRENT_STATE_UPDATED", 34);
    eventCallerList[34] = new EventCaller(stateHandler, initStates, "HistoryState_CURRENT_STATE_UPDATED", $EventCall_HistoryState_CURRENT_STATE_UPDATED.CALL_INTERFACE);
    eventCallerMainThreadList[34] = new EventCallerOnMain(stateHandler, initStates, "HistoryState_CURRENT_STATE_UPDATED", $EventCall_HistoryState_CURRENT_STATE_UPDATED_MainThread.CALL_INTERFACE);
idMap.put("HistoryState_HISTORY_CREATED", 35);
    eventCallerList[35] = new EventCaller(stateHandler, initStates, "HistoryState_HISTORY_CREATED", $EventCall_HistoryState_HISTORY_CREATED.CALL_INTERFACE);
    eventCallerMainThreadList[35] = new EventCallerOnMain(stateHandler, initStates, "HistoryState_HISTORY_CREATED", $EventCall_HistoryState_HISTORY_CREATED_MainThread.CALL_INTERFACE);
idMap.put("HistoryState_STATE_REVERTED", 36);
    eventCallerList[36] = new EventCaller(stateHandler, initStates, "HistoryState_STATE_REVERTED", $EventCall_HistoryState_STATE_REVERTED.CALL_INTERFACE);
    eventCallerMainThreadList[36] = new EventCallerOnMain(stateHandler, initStates, "HistoryState_STATE_REVERTED", $EventCall_HistoryState_STATE_REVERTED_MainThread.CALL_INTERFACE);
// LayerListSettings entries, ids 37 to 44.
idMap.put("LayerListSettings_STATE_REVERTED", 37);
    eventCallerList[37] = new EventCaller(stateHandler, initStates, "LayerListSettings_STATE_REVERTED", $EventCall_LayerListSettings_STATE_REVERTED.CALL_INTERFACE);
    eventCallerMainThreadList[37] = new EventCallerOnMain(stateHandler, initStates, "LayerListSettings_STATE_REVERTED", $EventCall_LayerListSettings_STATE_REVERTED_MainThread.CALL_INTERFACE);
idMap.put("LayerListSettings_ADD_LAYER", 38);
    eventCallerList[38] = new EventCaller(stateHandler, initStates, "LayerListSettings_ADD_LAYER", $EventCall_LayerListSettings_ADD_LAYER.CALL_INTERFACE);
    eventCallerMainThreadList[38] = new EventCallerOnMain(stateHandler, initStates, "LayerListSettings_ADD_LAYER", $EventCall_LayerListSettings_ADD_LAYER_MainThread.CALL_INTERFACE);
idMap.put("LayerListSettings_LAYER_LIST", 39);
    eventCallerList[39] = new EventCaller(stateHandler, initStates, "LayerListSettings_LAYER_LIST", $EventCall_LayerListSettings_LAYER_LIST.CALL_INTERFACE);
    eventCallerMainThreadList[39] = new EventCallerOnMain(stateHandler, initStates, "LayerListSettings_LAYER_LIST", $EventCall_LayerListSettings_LAYER_LIST_MainThread.CALL_INTERFACE);
idMap.put("LayerListSettings_REMOVE_LAYER", 40);
    eventCallerList[40] = new EventCaller(stateHandler, initStates, "LayerListSettings_REMOVE_LAYER", $EventCall_LayerListSettings_REMOVE_LAYER.CALL_INTERFACE);
    eventCallerMainThreadList[40] = new EventCallerOnMain(stateHandler, initStates, "LayerListSettings_REMOVE_LAYER", $EventCall_LayerListSettings_REMOVE_LAYER_MainThread.CALL_INTERFACE);
idMap.put("LayerListSettings_SELECTED_LAYER", 41);
    eventCallerList[41] = new EventCaller(stateHandler, initStates, "LayerListSettings_SELECTED_LAYER", $EventCall_LayerListSettings_SELECTED_LAYER.CALL_INTERFACE);
    eventCallerMainThreadList[41] = new EventCallerOnMain(stateHandler, initStates, "LayerListSettings_SELECTED_LAYER", $EventCall_LayerListSettings_SELECTED_LAYER_MainThread.CALL_INTERFACE);
idMap.put("LayerListSettings_BACKGROUND_COLOR", 42);
    eventCallerList[42] = new EventCaller(stateHandler, initStates, "LayerListSettings_BACKGROUND_COLOR", $EventCall_LayerListSettings_BACKGROUND_COLOR.CALL_INTERFACE);
    eventCallerMainThreadList[42] = new EventCallerOnMain(stateHandler, initStates, "LayerListSettings_BACKGROUND_COLOR", $EventCall_LayerListSettings_BACKGROUND_COLOR_MainThread.CALL_INTERFACE);
idMap.put("LayerListSettings_BRING_TO_FRONT", 43);
    eventCallerList[43] = new EventCaller(stateHandler, initStates, "LayerListSettings_BRING_TO_FRONT", $EventCall_LayerListSettings_BRING_TO_FRONT.CALL_INTERFACE);
    eventCallerMainThreadList[43] = new EventCallerOnMain(stateHandler, initStates, "LayerListSettings_BRING_TO_FRONT", $EventCall_LayerListSettings_BRING_TO_FRONT_MainThread.CALL_INTERFACE);
idMap.put("LayerListSettings_PREVIEW_DIRTY", 44);
    eventCallerList[44] = new EventCaller(stateHandler, initStates, "LayerListSettings_PREVIEW_DIRTY", $EventCall_LayerListSettings_PREVIEW_DIRTY.CALL_INTERFACE);
    eventCallerMainThreadList[44] = new EventCallerOnMain(stateHandler, initStates, "LayerListSettings_PREVIEW_DIRTY", $EventCall_LayerListSettings_PREVIEW_DIRTY_MainThread.CALL_INTERFACE);
// ProgressState entries, ids 45 to 50.
idMap.put("ProgressState_PREVIEW_BUSY", 45);
    eventCallerList[45] = new EventCaller(stateHandler, initStates, "ProgressState_PREVIEW_BUSY", $EventCall_ProgressState_PREVIEW_BUSY.CALL_INTERFACE);
    eventCallerMainThreadList[45] = new EventCallerOnMain(stateHandler, initStates, "ProgressState_PREVIEW_BUSY", $EventCall_ProgressState_PREVIEW_BUSY_MainThread.CALL_INTERFACE);
idMap.put("ProgressState_PREVIEW_IDLE", 46);
    eventCallerList[46] = new EventCaller(stateHandler, initStates, "ProgressState_PREVIEW_IDLE", $EventCall_ProgressState_PREVIEW_IDLE.CALL_INTERFACE);
    eventCallerMainThreadList[46] = new EventCallerOnMain(stateHandler, initStates, "ProgressState_PREVIEW_IDLE", $EventCall_ProgressState_PREVIEW_IDLE_MainThread.CALL_INTERFACE);
idMap.put("ProgressState_EXPORT_START", 47);
    eventCallerList[47] = new EventCaller(stateHandler, initStates, "ProgressState_EXPORT_START", $EventCall_ProgressState_EXPORT_START.CALL_INTERFACE);
    eventCallerMainThreadList[47] = new EventCallerOnMain(stateHandler, initStates, "ProgressState_EXPORT_START", $EventCall_ProgressState_EXPORT_START_MainThread.CALL_INTERFACE);
idMap.put("ProgressState_EXPORT_FINISH", 48);
    eventCallerList[48] = new EventCaller(stateHandler, initStates, "ProgressState_EXPORT_FINISH", $EventCall_ProgressState_EXPORT_FINISH.CALL_INTERFACE);
    eventCallerMainThreadList[48] = new EventCallerOnMain(stateHandler, initStates, "ProgressState_EXPORT_FINISH", $EventCall_ProgressState_EXPORT_FINISH_MainThread.CALL_INTERFACE);
idMap.put("ProgressState_EXPORT_PROGRESS", 49);
    eventCallerList[49] = new EventCaller(stateHandler, initStates, "ProgressState_EXPORT_PROGRESS", $EventCall_ProgressState_EXPORT_PROGRESS.CALL_INTERFACE);
    eventCallerMainThreadList[49] = new EventCallerOnMain(stateHandler, initStates, "ProgressState_EXPORT_PROGRESS", $EventCall_ProgressState_EXPORT_PROGRESS_MainThread.CALL_INTERFACE);
idMap.put("ProgressState_STATE_REVERTED", 50);
    eventCallerList[50] = new EventCaller(stateHandler, initStates, "ProgressState_STATE_REVERTED", $EventCall_ProgressState_STATE_REVERTED.CALL_INTERFACE);
    eventCallerMainThreadList[50] = new EventCallerOnMain(stateHandler, initStates, "ProgressState_STATE_REVERTED", $EventCall_ProgressState_STATE_REVERTED_MainThread.CALL_INTERFACE);
// TransformSettings entries, ids 51 to 58.
idMap.put("TransformSettings_STATE_REVERTED", 51);
    eventCallerList[51] = new EventCaller(stateHandler, initStates, "TransformSettings_STATE_REVERTED", $EventCall_TransformSettings_STATE_REVERTED.CALL_INTERFACE);
    eventCallerMainThreadList[51] = new EventCallerOnMain(stateHandler, initStates, "TransformSettings_STATE_REVERTED", $EventCall_TransformSettings_STATE_REVERTED_MainThread.CALL_INTERFACE);
idMap.put("TransformSettings_ASPECT", 52);
    eventCallerList[52] = new EventCaller(stateHandler, initStates, "TransformSettings_ASPECT", $EventCall_TransformSettings_ASPECT.CALL_INTERFACE);
    eventCallerMainThreadList[52] = new EventCallerOnMain(stateHandler, initStates, "TransformSettings_ASPECT", $EventCall_TransformSettings_ASPECT_MainThread.CALL_INTERFACE);
idMap.put("TransformSettings_CROP_RECT", 53);
    eventCallerList[53] = new EventCaller(stateHandler, initStates, "TransformSettings_CROP_RECT", $EventCall_TransformSettings_CROP_RECT.CALL_INTERFACE);
    eventCallerMainThreadList[53] = new EventCallerOnMain(stateHandler, initStates, "TransformSettings_CROP_RECT", $EventCall_TransformSettings_CROP_RECT_MainThread.CALL_INTERFACE);
idMap.put("TransformSettings_ROTATION", 54);
    eventCallerList[54] = new EventCaller(stateHandler, initStates, "TransformSettings_ROTATION", $EventCall_TransformSettings_ROTATION.CALL_INTERFACE);
    eventCallerMainThreadList[54] = new EventCallerOnMain(stateHandler, initStates, "TransformSettings_ROTATION", $EventCall_TransformSettings_ROTATION_MainThread.CALL_INTERFACE);
idMap.put("TransformSettings_ORIENTATION", 55);
    eventCallerList[55] = new EventCaller(stateHandler, initStates, "TransformSettings_ORIENTATION", $EventCall_TransformSettings_ORIENTATION.CALL_INTERFACE);
    eventCallerMainThreadList[55] = new EventCallerOnMain(stateHandler, initStates, "TransformSettings_ORIENTATION", $EventCall_TransformSettings_ORIENTATION_MainThread.CALL_INTERFACE);
idMap.put("TransformSettings_ORIENTATION_OFFSET", 56);
    eventCallerList[56] = new EventCaller(stateHandler, initStates, "TransformSettings_ORIENTATION_OFFSET", $EventCall_TransformSettings_ORIENTATION_OFFSET.CALL_INTERFACE);
    eventCallerMainThreadList[56] = new EventCallerOnMain(stateHandler, initStates, "TransformSettings_ORIENTATION_OFFSET", $EventCall_TransformSettings_ORIENTATION_OFFSET_MainThread.CALL_INTERFACE);
idMap.put("TransformSettings_HORIZONTAL_FLIP", 57);
    eventCallerList[57] = new EventCaller(stateHandler, initStates, "TransformSettings_HORIZONTAL_FLIP", $EventCall_TransformSettings_HORIZONTAL_FLIP.CALL_INTERFACE);
    eventCallerMainThreadList[57] = new EventCallerOnMain(stateHandler, initStates, "TransformSettings_HORIZONTAL_FLIP", $EventCall_TransformSettings_HORIZONTAL_FLIP_MainThread.CALL_INTERFACE);
// Id 58 is EVENT_COUNT - 1, the last slot, so after this point every slot in both caller arrays
// holds a caller.
idMap.put("TransformSettings_CROP_RECT_TRANSLATE", 58);
    eventCallerList[58] = new EventCaller(stateHandler, initStates, "TransformSettings_CROP_RECT_TRANSLATE", $EventCall_TransformSettings_CROP_RECT_TRANSLATE.CALL_INTERFACE);
    eventCallerMainThreadList[58] = new EventCallerOnMain(stateHandler, initStates, "TransformSettings_CROP_RECT_TRANSLATE", $EventCall_TransformSettings_CROP_RECT_TRANSLATE_MainThread.CALL_INTERFACE);
}
    ////////////////////////////////////////////////////
    // EventBus GeneratorPart
    ////////////////////////////////////////////////////

    protected void addToCallerLists(EventSetInterface accessor) {
        // Every test runs on its own rather than in an else-if chain, so one accessor joins every
        // slot whose $EventCall type it implements, direct and main-thread alike. It is called
        // only from register while eventAccessorLock is held, once per newly created accessor. An
        // accessor that matches no type joins no slot and is reached only through add and remove.
        if (accessor instanceof $EventCall_AssetConfig_CONFIG_DIRTY) {eventCallerList[0].add(accessor);}
if (accessor instanceof $EventCall_AssetConfig_CONFIG_DIRTY_MainThread) {eventCallerMainThreadList[0].add(accessor);}
if (accessor instanceof $EventCall_AssetConfig_STATE_REVERTED) {eventCallerList[1].add(accessor);}
if (accessor instanceof $EventCall_AssetConfig_STATE_REVERTED_MainThread) {eventCallerMainThreadList[1].add(accessor);}
// BrushSettings types, filed into slots 2 to 6 of both lists.
if (accessor instanceof $EventCall_BrushSettings_STATE_REVERTED) {eventCallerList[2].add(accessor);}
if (accessor instanceof $EventCall_BrushSettings_STATE_REVERTED_MainThread) {eventCallerMainThreadList[2].add(accessor);}
if (accessor instanceof $EventCall_BrushSettings_SIZE) {eventCallerList[3].add(accessor);}
if (accessor instanceof $EventCall_BrushSettings_SIZE_MainThread) {eventCallerMainThreadList[3].add(accessor);}
if (accessor instanceof $EventCall_BrushSettings_COLOR) {eventCallerList[4].add(accessor);}
if (accessor instanceof $EventCall_BrushSettings_COLOR_MainThread) {eventCallerMainThreadList[4].add(accessor);}
if (accessor instanceof $EventCall_BrushSettings_HARDNESS) {eventCallerList[5].add(accessor);}
if (accessor instanceof $EventCall_BrushSettings_HARDNESS_MainThread) {eventCallerMainThreadList[5].add(accessor);}
if (accessor instanceof $EventCall_BrushSettings_EDIT_MODE) {eventCallerList[6].add(accessor);}
if (accessor instanceof $EventCall_BrushSettings_EDIT_MODE_MainThread) {eventCallerMainThreadList[6].add(accessor);}
// EditorLoadSettings types, slots 7 to 11.
if (accessor instanceof $EventCall_EditorLoadSettings_STATE_REVERTED) {eventCallerList[7].add(accessor);}
if (accessor instanceof $EventCall_EditorLoadSettings_STATE_REVERTED_MainThread) {eventCallerMainThreadList[7].add(accessor);}
if (accessor instanceof $EventCall_EditorLoadSettings_SOURCE_IMAGE) {eventCallerList[8].add(accessor);}
if (accessor instanceof $EventCall_EditorLoadSettings_SOURCE_IMAGE_MainThread) {eventCallerMainThreadList[8].add(accessor);}
if (accessor instanceof $EventCall_EditorLoadSettings_SOURCE_IMAGE_INFO) {eventCallerList[9].add(accessor);}
if (accessor instanceof $EventCall_EditorLoadSettings_SOURCE_IMAGE_INFO_MainThread) {eventCallerMainThreadList[9].add(accessor);}
if (accessor instanceof $EventCall_EditorLoadSettings_PREVIEW_IMAGE_READY) {eventCallerList[10].add(accessor);}
if (accessor instanceof $EventCall_EditorLoadSettings_PREVIEW_IMAGE_READY_MainThread) {eventCallerMainThreadList[10].add(accessor);}
if (accessor instanceof $EventCall_EditorLoadSettings_IMAGE_IS_BROKEN) {eventCallerList[11].add(accessor);}
if (accessor instanceof $EventCall_EditorLoadSettings_IMAGE_IS_BROKEN_MainThread) {eventCallerMainThreadList[11].add(accessor);}
// EditorSaveSettings types, slots 12 to 15.
if (accessor instanceof $EventCall_EditorSaveSettings_OUTPUT_PATH) {eventCallerList[12].add(accessor);}
if (accessor instanceof $EventCall_EditorSaveSettings_OUTPUT_PATH_MainThread) {eventCallerMainThreadList[12].add(accessor);}
if (accessor instanceof $EventCall_EditorSaveSettings_JPEG_QUALITY) {eventCallerList[13].add(accessor);}
if (accessor instanceof $EventCall_EditorSaveSettings_JPEG_QUALITY_MainThread) {eventCallerMainThreadList[13].add(accessor);}
if (accessor instanceof $EventCall_EditorSaveSettings_CHANGE_SIZE) {eventCallerList[14].add(accessor);}
if (accessor instanceof $EventCall_EditorSaveSettings_CHANGE_SIZE_MainThread) {eventCallerMainThreadList[14].add(accessor);}
if (accessor instanceof $EventCall_EditorSaveSettings_STATE_REVERTED) {eventCallerList[15].add(accessor);}
if (accessor instanceof $EventCall_EditorSaveSettings_STATE_REVERTED_MainThread) {eventCallerMainThreadList[15].add(accessor);}
// EditorShowState types, slots 16 to 30.
if (accessor instanceof $EventCall_EditorShowState_CHANGE_SIZE) {eventCallerList[16].add(accessor);}
if (accessor instanceof $EventCall_EditorShowState_CHANGE_SIZE_MainThread) {eventCallerMainThreadList[16].add(accessor);}
if (accessor instanceof $EventCall_EditorShowState_IMAGE_RECT) {eventCallerList[17].add(accessor);}
if (accessor instanceof $EventCall_EditorShowState_IMAGE_RECT_MainThread) {eventCallerMainThreadList[17].add(accessor);}
if (accessor instanceof $EventCall_EditorShowState_EDIT_MODE) {eventCallerList[18].add(accessor);}
if (accessor instanceof $EventCall_EditorShowState_EDIT_MODE_MainThread) {eventCallerMainThreadList[18].add(accessor);}
if (accessor instanceof $EventCall_EditorShowState_IS_READY) {eventCallerList[19].add(accessor);}
if (accessor instanceof $EventCall_EditorShowState_IS_READY_MainThread) {eventCallerMainThreadList[19].add(accessor);}
if (accessor instanceof $EventCall_EditorShowState_CANVAS_MODE) {eventCallerList[20].add(accessor);}
if (accessor instanceof $EventCall_EditorShowState_CANVAS_MODE_MainThread) {eventCallerMainThreadList[20].add(accessor);}
if (accessor instanceof $EventCall_EditorShowState_STAGE_OVERLAP) {eventCallerList[21].add(accessor);}
if (accessor instanceof $EventCall_EditorShowState_STAGE_OVERLAP_MainThread) {eventCallerMainThreadList[21].add(accessor);}
if (accessor instanceof $EventCall_EditorShowState_PREVIEW_IS_READY) {eventCallerList[22].add(accessor);}
if (accessor instanceof $EventCall_EditorShowState_PREVIEW_IS_READY_MainThread) {eventCallerMainThreadList[22].add(accessor);}
if (accessor instanceof $EventCall_EditorShowState_TRANSFORMATION) {eventCallerList[23].add(accessor);}
if (accessor instanceof $EventCall_EditorShowState_TRANSFORMATION_MainThread) {eventCallerMainThreadList[23].add(accessor);}
if (accessor instanceof $EventCall_EditorShowState_UI_OVERLAY_INVALID) {eventCallerList[24].add(accessor);}
if (accessor instanceof $EventCall_EditorShowState_UI_OVERLAY_INVALID_MainThread) {eventCallerMainThreadList[24].add(accessor);}
if (accessor instanceof $EventCall_EditorShowState_LAYER_DOUBLE_TAPPED) {eventCallerList[25].add(accessor);}
if (accessor instanceof $EventCall_EditorShowState_LAYER_DOUBLE_TAPPED_MainThread) {eventCallerMainThreadList[25].add(accessor);}
if (accessor instanceof $EventCall_EditorShowState_PREVIEW_DIRTY) {eventCallerList[26].add(accessor);}
if (accessor instanceof $EventCall_EditorShowState_PREVIEW_DIRTY_MainThread) {eventCallerMainThreadList[26].add(accessor);}
if (accessor instanceof $EventCall_EditorShowState_PREVIEW_RENDERED) {eventCallerList[27].add(accessor);}
if (accessor instanceof $EventCall_EditorShowState_PREVIEW_RENDERED_MainThread) {eventCallerMainThreadList[27].add(accessor);}
if (accessor instanceof $EventCall_EditorShowState_LAYER_TOUCH_START) {eventCallerList[28].add(accessor);}
if (accessor instanceof $EventCall_EditorShowState_LAYER_TOUCH_START_MainThread) {eventCallerMainThreadList[28].add(accessor);}
if (accessor instanceof $EventCall_EditorShowState_LAYER_TOUCH_END) {eventCallerList[29].add(accessor);}
if (accessor instanceof $EventCall_EditorShowState_LAYER_TOUCH_END_MainThread) {eventCallerMainThreadList[29].add(accessor);}
if (accessor instanceof $EventCall_EditorShowState_STATE_REVERTED) {eventCallerList[30].add(accessor);}
if (accessor instanceof $EventCall_EditorShowState_STATE_REVERTED_MainThread) {eventCallerMainThreadList[30].add(accessor);}
// HistoryState types, slots 31 to 36.
if (accessor instanceof $EventCall_HistoryState_UNDO) {eventCallerList[31].add(accessor);}
if (accessor instanceof $EventCall_HistoryState_UNDO_MainThread) {eventCallerMainThreadList[31].add(accessor);}
if (accessor instanceof $EventCall_HistoryState_REDO) {eventCallerList[32].add(accessor);}
if (accessor instanceof $EventCall_HistoryState_REDO_MainThread) {eventCallerMainThreadList[32].add(accessor);}
if (accessor instanceof $EventCall_HistoryState_HISTORY_LEVEL_LIST_CREATED) {eventCallerList[33].add(accessor);}
if (accessor instanceof $EventCall_HistoryState_HISTORY_LEVEL_LIST_CREATED_MainThread) {eventCallerMainThreadList[33].add(accessor);}
if (accessor instanceof $EventCall_HistoryState_CURRENT_STATE_UPDATED) {eventCallerList[34].add(accessor);}
if (accessor instanceof $EventCall_HistoryState_CURRENT_STATE_UPDATED_MainThread) {eventCallerMainThreadList[34].add(accessor);}
if (accessor instanceof $EventCall_HistoryState_HISTORY_CREATED) {eventCallerList[35].add(accessor);}
if (accessor instanceof $EventCall_HistoryState_HISTORY_CREATED_MainThread) {eventCallerMainThreadList[35].add(accessor);}
if (accessor instanceof $EventCall_HistoryState_STATE_REVERTED) {eventCallerList[36].add(accessor);}
if (accessor instanceof $EventCall_HistoryState_STATE_REVERTED_MainThread) {eventCallerMainThreadList[36].add(accessor);}
// LayerListSettings types, slots 37 to 44.
if (accessor instanceof $EventCall_LayerListSettings_STATE_REVERTED) {eventCallerList[37].add(accessor);}
if (accessor instanceof $EventCall_LayerListSettings_STATE_REVERTED_MainThread) {eventCallerMainThreadList[37].add(accessor);}
if (accessor instanceof $EventCall_LayerListSettings_ADD_LAYER) {eventCallerList[38].add(accessor);}
if (accessor instanceof $EventCall_LayerListSettings_ADD_LAYER_MainThread) {eventCallerMainThreadList[38].add(accessor);}
if (accessor instanceof $EventCall_LayerListSettings_LAYER_LIST) {eventCallerList[39].add(accessor);}
if (accessor instanceof $EventCall_LayerListSettings_LAYER_LIST_MainThread) {eventCallerMainThreadList[39].add(accessor);}
if (accessor instanceof $EventCall_LayerListSettings_REMOVE_LAYER) {eventCallerList[40].add(accessor);}
if (accessor instanceof $EventCall_LayerListSettings_REMOVE_LAYER_MainThread) {eventCallerMainThreadList[40].add(accessor);}
if (accessor instanceof $EventCall_LayerListSettings_SELECTED_LAYER) {eventCallerList[41].add(accessor);}
if (accessor instanceof $EventCall_LayerListSettings_SELECTED_LAYER_MainThread) {eventCallerMainThreadList[41].add(accessor);}
if (accessor instanceof $EventCall_LayerListSettings_BACKGROUND_COLOR) {eventCallerList[42].add(accessor);}
if (accessor instanceof $EventCall_LayerListSettings_BACKGROUND_COLOR_MainThread) {eventCallerMainThreadList[42].add(accessor);}
if (accessor instanceof $EventCall_LayerListSettings_BRING_TO_FRONT) {eventCallerList[43].add(accessor);}
if (accessor instanceof $EventCall_LayerListSettings_BRING_TO_FRONT_MainThread) {eventCallerMainThreadList[43].add(accessor);}
if (accessor instanceof $EventCall_LayerListSettings_PREVIEW_DIRTY) {eventCallerList[44].add(accessor);}
if (accessor instanceof $EventCall_LayerListSettings_PREVIEW_DIRTY_MainThread) {eventCallerMainThreadList[44].add(accessor);}
// ProgressState types, slots 45 to 50.
if (accessor instanceof $EventCall_ProgressState_PREVIEW_BUSY) {eventCallerList[45].add(accessor);}
if (accessor instanceof $EventCall_ProgressState_PREVIEW_BUSY_MainThread) {eventCallerMainThreadList[45].add(accessor);}
if (accessor instanceof $EventCall_ProgressState_PREVIEW_IDLE) {eventCallerList[46].add(accessor);}
if (accessor instanceof $EventCall_ProgressState_PREVIEW_IDLE_MainThread) {eventCallerMainThreadList[46].add(accessor);}
if (accessor instanceof $EventCall_ProgressState_EXPORT_START) {eventCallerList[47].add(accessor);}
if (accessor instanceof $EventCall_ProgressState_EXPORT_START_MainThread) {eventCallerMainThreadList[47].add(accessor);}
if (accessor instanceof $EventCall_ProgressState_EXPORT_FINISH) {eventCallerList[48].add(accessor);}
if (accessor instanceof $EventCall_ProgressState_EXPORT_FINISH_MainThread) {eventCallerMainThreadList[48].add(accessor);}
if (accessor instanceof $EventCall_ProgressState_EXPORT_PROGRESS) {eventCallerList[49].add(accessor);}
if (accessor instanceof $EventCall_ProgressState_EXPORT_PROGRESS_MainThread) {eventCallerMainThreadList[49].add(accessor);}
if (accessor instanceof $EventCall_ProgressState_STATE_REVERTED) {eventCallerList[50].add(accessor);}
if (accessor instanceof $EventCall_ProgressState_STATE_REVERTED_MainThread) {eventCallerMainThreadList[50].add(accessor);}
// TransformSettings types, slots 51 to 58; the slot index in each pair must match the constant
// with the same suffix, or events would reach the wrong accessors.
if (accessor instanceof $EventCall_TransformSettings_STATE_REVERTED) {eventCallerList[51].add(accessor);}
if (accessor instanceof $EventCall_TransformSettings_STATE_REVERTED_MainThread) {eventCallerMainThreadList[51].add(accessor);}
if (accessor instanceof $EventCall_TransformSettings_ASPECT) {eventCallerList[52].add(accessor);}
if (accessor instanceof $EventCall_TransformSettings_ASPECT_MainThread) {eventCallerMainThreadList[52].add(accessor);}
if (accessor instanceof $EventCall_TransformSettings_CROP_RECT) {eventCallerList[53].add(accessor);}
if (accessor instanceof $EventCall_TransformSettings_CROP_RECT_MainThread) {eventCallerMainThreadList[53].add(accessor);}
if (accessor instanceof $EventCall_TransformSettings_ROTATION) {eventCallerList[54].add(accessor);}
if (accessor instanceof $EventCall_TransformSettings_ROTATION_MainThread) {eventCallerMainThreadList[54].add(accessor);}
if (accessor instanceof $EventCall_TransformSettings_ORIENTATION) {eventCallerList[55].add(accessor);}
if (accessor instanceof $EventCall_TransformSettings_ORIENTATION_MainThread) {eventCallerMainThreadList[55].add(accessor);}
if (accessor instanceof $EventCall_TransformSettings_ORIENTATION_OFFSET) {eventCallerList[56].add(accessor);}
if (accessor instanceof $EventCall_TransformSettings_ORIENTATION_OFFSET_MainThread) {eventCallerMainThreadList[56].add(accessor);}
if (accessor instanceof $EventCall_TransformSettings_HORIZONTAL_FLIP) {eventCallerList[57].add(accessor);}
if (accessor instanceof $EventCall_TransformSettings_HORIZONTAL_FLIP_MainThread) {eventCallerMainThreadList[57].add(accessor);}
// Last pair, slot 58. An id added to the constants needs a pair of tests here as well, or
// accessors implementing its types would never be called.
if (accessor instanceof $EventCall_TransformSettings_CROP_RECT_TRANSLATE) {eventCallerList[58].add(accessor);}
if (accessor instanceof $EventCall_TransformSettings_CROP_RECT_TRANSLATE_MainThread) {eventCallerMainThreadList[58].add(accessor);}
    }
}
