/*
 * Tests of InterstitialHelperBase. Network fixes the ad state and loaded flag and logs "ad" when
 * an ad is shown and "action" when the action runs, all into the one shared events list whose
 * order the tests assert. The show tests drive the ad callbacks by hand. The receiver test sets
 * the static playPending and currentAudioItem fields, which tearDown resets. A last test
 * round-trips an AudioItem through a Parcel.
 */
package com.mivorio.dev716924.app816071;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class InterstitialHelperBaseTest {
    /**
     * Shared by every Network; cleared before each case so only that case's order is compared.
     */
    private final List<String> events = new ArrayList<String>();

    /** An ad network with an ad loaded (or not) and the given state, logging what happens. */
    private final class Network extends InterstitialHelperBase {
        final int state;
        final boolean loaded;

        Network(int state, boolean loaded) {
            this.state = state;
            this.loaded = loaded;
        }

        @Override protected boolean isAvailable() { return true; }
        @Override protected boolean init(Activity activity) { return true; }
        @Override protected int getAdState() { return state; }
        @Override protected boolean isLoaded() { return loaded; }
        @Override protected void loadAd() { }

        @Override
        protected boolean showAd() {
            events.add("ad");
            // Logs before returning loaded, so "ad" appears even with no ad loaded, as the last
            // show case expects.
            return loaded;
        }

        void show() {
            show(new Runnable() {
                @Override
                public void run() {
                    events.add("action");
                }
            });
        }
    }

    @After
    public void tearDown() {
        // Static state, reset after each test so one test's values don't carry into the next.
        InterstitialHelperBase.playPending = false;
        InterstitialHelperBase.currentAudioItem = null;
    }

    @Test
    public void showRunsTheActionOnceAtTheMomentItsStateNames() {
        // RUN_BEFORE runs the action first; RUN_IMMEDIATELY runs it right after the ad within the
        // same call.
        new Network(AdState.RUN_BEFORE, true).show();
        assertEquals("[action, ad]", events.toString());
        events.clear();
        new Network(AdState.RUN_IMMEDIATELY, true).show();
        assertEquals("[ad, action]", events.toString());

        events.clear();
        final Network onShow = new Network(AdState.RUN_ON_SHOW, true);
        onShow.show();
        assertEquals("[ad]", events.toString());
        onShow.onAdShown();
        onShow.onAdClosed();
        // Checked only after both callbacks, so this shows the action ran once by close, not which
        // callback ran it.
        assertEquals("[ad, action]", events.toString());

        events.clear();
        final Network onClose = new Network(AdState.RUN_ON_CLOSE, true);
        onClose.show();
        onClose.onAdShown();
        // Being shown alone does not run a RUN_ON_CLOSE action; the close does.
        assertEquals("[ad]", events.toString());
        onClose.onAdClosed();
        assertEquals("[ad, action]", events.toString());

        // With no ad to show, the action runs at once whatever the state.
        events.clear();
        new Network(AdState.RUN_ON_CLOSE, false).show();
        assertEquals("[ad, action]", events.toString());
    }

    private static void receive(String state) {
        // Empty action and empty extra key: the state string travels under the key "".
        new InterstitialHelperBase.AudioServiceReceiver().onReceive(RuntimeEnvironment.getApplication(),
                new Intent("").putExtra("", state));
    }

    @Test
    public void onlyAPausedBroadcastWhilePlayIsPendingTakesTheItemItCarries() {
        final AudioItem previous = new AudioItem();
        InterstitialHelperBase.currentAudioItem = previous;
        // With no play pending, a Paused broadcast leaves the item alone.
        receive("Paused");
        assertSame(previous, InterstitialHelperBase.currentAudioItem);

        InterstitialHelperBase.playPending = true;
        receive("Playing");
        // Playing does not clear the pending flag; only Paused does.
        assertTrue(InterstitialHelperBase.playPending);
        receive("Paused");
        assertFalse(InterstitialHelperBase.playPending);
        // This broadcast carries its state, not an item, under the one key.
        assertNull(InterstitialHelperBase.currentAudioItem);
    }

    @Test
    public void anAudioItemCrossesAParcel() {
        final Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(new AudioItem(), 0);
        // Rewinds so the read starts where the write began; the class loader resolves the
        // AudioItem class the write recorded.
        parcel.setDataPosition(0);
        assertTrue(parcel.readParcelable(AudioItem.class.getClassLoader()) instanceof AudioItem);
        parcel.recycle();
    }
}
