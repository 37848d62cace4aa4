/*
 * Tests how StateHandler delivers BrushSettings events to listeners found through
 * $EventAccessorMap.classAccessorsMap. ListenerAccessor adds the name of each firing-thread event
 * to every Listener it holds, and counts main-thread SIZE calls separately. setUp maps Listener
 * and LateListener to separate accessor classes before creating the handler. The tests check
 * setter order and stored values, the white default brush, and a burst delivered at once but only
 * once on the main thread. They also check unregistering one of two objects, subclasses resolved
 * through a superclass accessor, registration during delivery, and revertState.
 */
package ly.img.android.pesdk.backend.brush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ly.img.android.events.$EventAccessorMap;
import ly.img.android.events.$EventCall_BrushSettings_COLOR;
import ly.img.android.events.$EventCall_BrushSettings_HARDNESS;
import ly.img.android.events.$EventCall_BrushSettings_SIZE;
import ly.img.android.events.$EventCall_BrushSettings_SIZE_MainThread;
import ly.img.android.events.$EventCall_BrushSettings_STATE_REVERTED;
import ly.img.android.pesdk.backend.brush.models.Brush;
import ly.img.android.pesdk.backend.brush.models.Painting;
import ly.img.android.pesdk.backend.model.EventSetInterface;
import ly.img.android.pesdk.backend.model.state.BrushSettings;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;
import ly.img.android.pesdk.utils.CallSet;

@RunWith(RobolectricTestRunner.class)
public class StateEventsTest {

    /**
     * Records firing-thread event names in order, and counts main-thread SIZE calls separately.
     */
    public static class Listener {
        final List<String> events = new ArrayList<>();
        int mainThreadSizeCalls = 0;
        Listener registerOnEvent;
        StateHandler stateHandler;

        /**
         * If registerOnEvent is set, it is registered during the first event after it is set and
         * then cleared, so it is registered only once.
         */
        void onEvent(String event) {
            events.add(event);
            if (registerOnEvent != null) {
                stateHandler.registerListener(registerOnEvent);
                registerOnEvent = null;
            }
        }
    }

    /**
     * Has no accessor of its own: resolved through Listener's.
     */
    public static class SubListener extends Listener {
    }

    /**
     * Has an accessor class of its own.
     */
    public static class LateListener extends Listener {
    }

    /**
     * Four firing-thread event interfaces plus the main-thread SIZE interface; add casts, so only
     * Listener objects and their subclasses fit.
     */
    public static class ListenerAccessor implements EventSetInterface,
            $EventCall_BrushSettings_SIZE, $EventCall_BrushSettings_COLOR, $EventCall_BrushSettings_HARDNESS,
            $EventCall_BrushSettings_STATE_REVERTED, $EventCall_BrushSettings_SIZE_MainThread {
        private final CallSet<Listener> listeners = new CallSet<>();

        @Override
        public void setHandler(StateHandler stateHandler, boolean[] initStates) {
        }

        @Override
        public void add(Object object) {
            listeners.add((Listener) object);
        }

        @Override
        public void remove(Object object) {
            listeners.remove(object);
        }

        /**
         * Delivers the same name to each registered listener, in the CallSet's iteration order.
         */
        private void call(String event) {
            for (Listener listener : listeners) {
                listener.onEvent(event);
            }
        }

        @Override
        public void $callEvent_BrushSettings_SIZE() {
            call("SIZE");
        }

        @Override
        public void $callEvent_BrushSettings_COLOR() {
            call("COLOR");
        }

        @Override
        public void $callEvent_BrushSettings_HARDNESS() {
            call("HARDNESS");
        }

        @Override
        public void $callEvent_BrushSettings_STATE_REVERTED() {
            call("STATE_REVERTED");
        }

        @Override
        public void $callEvent_BrushSettings_SIZE_MainThread() {
            // Main-thread calls only increment a counter, so events holds firing-thread deliveries
            // alone.
            for (Listener listener : listeners) {
                listener.mainThreadSizeCalls++;
            }
        }
    }

    /**
     * Gives LateListener an accessor class of its own, separate from the one Listener objects
     * share.
     */
    public static class LateAccessor extends ListenerAccessor {
    }

    private StateHandler stateHandler;
    private BrushSettings brushSettings;

    @Before
    public void setUp() {
        $EventAccessorMap.classAccessorsMap.put(Listener.class, ListenerAccessor.class);
        $EventAccessorMap.classAccessorsMap.put(LateListener.class, LateAccessor.class);
        stateHandler = new StateHandler();
        brushSettings = stateHandler.getStateModel(BrushSettings.class);
    }

    private Listener register(Listener listener) {
        listener.stateHandler = stateHandler;
        stateHandler.registerListener(listener);
        return listener;
    }

    @Test
    public void brushSettingsAreKeptPackedAndReachListeners() {
        Listener listener = register(new Listener());

        brushSettings.setBrushSize(0.2f).setBrushHardness(0.7f).setBrushColor(Color.BLUE);

        assertEquals(0.2f, brushSettings.getBrushSize(), 0f);
        assertEquals(0.7f, brushSettings.getBrushHardness(), 0f);
        assertEquals(Color.BLUE, brushSettings.getBrushColor());
        Brush brush = brushSettings.getBrush();
        assertEquals(0.2f, brush.getSize(), 0f);
        assertEquals(0.7f, brush.getHardness(), 0f);
        assertEquals(Color.BLUE, brush.getColor());
        // Events arrive in the order the setters ran.
        assertEquals(Arrays.asList("SIZE", "HARDNESS", "COLOR"), listener.events);
    }

    @Test
    public void getBrushBeforeAnyColorIsWhite() {
        assertFalse(brushSettings.hasBrushColor());
        assertEquals(Color.WHITE, brushSettings.getBrush().getColor());
        assertFalse(brushSettings.hasBrushColor());
    }

    @Test
    public void eventsReachTheFiringThreadAndTheMainThreadOncePerBurst() {
        Listener listener = register(new Listener());
        // An object whose class has no accessor is ignored and does not throw.
        stateHandler.registerListener(new Object()); // no accessor: ignored

        brushSettings.setBrushSize(0.1f);
        brushSettings.setBrushSize(0.2f);
        brushSettings.setBrushSize(0.3f);
        // All three sets are delivered at once on the firing thread, while the main-thread call
        // waits for the looper.
        assertEquals(3, listener.events.size());
        assertEquals(0, listener.mainThreadSizeCalls);
        shadowOf(Looper.getMainLooper()).idle();
        // The three queued SIZE changes are delivered to the main thread as one call.
        assertEquals(1, listener.mainThreadSizeCalls);

        stateHandler.unregisterListener(listener);
        brushSettings.setBrushSize(0.4f);
        shadowOf(Looper.getMainLooper()).idle();
        // After unregistering, neither thread delivers the new change.
        assertEquals(3, listener.events.size());
        assertEquals(1, listener.mainThreadSizeCalls);
    }

    @Test
    public void unregisteringTheFirstOfTwoObjectsOfOneClassRemovesIt() {
        Listener first = register(new Listener());
        // Both objects share one accessor, so unregistering must remove the right one.
        Listener second = register(new Listener());

        stateHandler.unregisterListener(first);
        brushSettings.setBrushSize(0.3f);

        assertEquals(0, first.events.size());
        assertEquals(Arrays.asList("SIZE"), second.events);
    }

    @Test
    public void subclassIsResolvedThroughItsSuperclassAccessor() {
        Listener listener = register(new Listener());
        // register returns a Listener, so the cast gets the subclass back.
        SubListener subListener = (SubListener) register(new SubListener());

        brushSettings.setBrushSize(0.3f);
        // The subclass uses Listener's accessor; unregistering it leaves the plain listener
        // receiving COLOR.
        stateHandler.unregisterListener(subListener);
        brushSettings.setBrushColor(Color.RED);

        assertEquals(Arrays.asList("SIZE"), subListener.events);
        assertEquals(Arrays.asList("SIZE", "COLOR"), listener.events);
    }

    @Test
    public void listenerMayRegisterAnotherDuringDelivery() {
        Listener listener = register(new Listener());
        Listener late = new LateListener();
        // The late listener is registered inside the SIZE delivery, so it misses SIZE and receives
        // only COLOR.
        listener.registerOnEvent = late;

        brushSettings.setBrushSize(0.3f);
        brushSettings.setBrushColor(Color.RED);

        assertEquals(Arrays.asList("SIZE", "COLOR"), listener.events);
        assertEquals(Arrays.asList("COLOR"), late.events);
    }

    @Test
    public void revertStateBringsThePaintingBackToTheBindSnapshot() {
        Listener listener = register(new Listener());
        Painting painting = brushSettings.getPainting();
        // A chunk is started, given one point and finalized before the revert.
        painting.startPaintChunk(brushSettings.getBrush());
        painting.addPoint(new float[]{0.5f, 0.5f});
        painting.finalizePaintChunk();
        assertEquals(1, painting.getPaintChunks().size());

        // The revert drops the chunk, clears hasNonDefaults and fires only STATE_REVERTED, with no
        // SIZE or COLOR.
        brushSettings.revertState();

        assertEquals(0, painting.getPaintChunks().size());
        assertFalse(brushSettings.hasNonDefaults());
        assertEquals(Arrays.asList("STATE_REVERTED"), listener.events);
    }
}
