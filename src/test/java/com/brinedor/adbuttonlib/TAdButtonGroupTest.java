/*
 * Checks that a button group fills its slots with the served promotions in order. It also checks
 * that a slot at a position with no promotion stays hidden, and that the tapped promotion's
 * address reaches the click listener.
 */
package com.brinedor.adbuttonlib;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.brinedor.adbuttonlib.model.FotoAdStrategy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TAdButtonGroupTest {

    @Test
    public void slotsShowTheServedPromotionsAndTapHandsOnItsAddress() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        TAdButtonGroup group = TAdButtonGroup.getInstance(host);
        group.initialize(host);
        TAdButton[] slots = {new TAdButton(host), new TAdButton(host), new TAdButton(host)};
        for (int i = 0; i < slots.length; i++) {
            group.addButton(slots[i], i);
        }
        TAdButton beyond = new TAdButton(host);
        // The test expects no promotion at position 40, so this button must end up hidden and its
        // tap must not be reported.
        group.addButton(beyond, 40);
        List<String> clicked = new ArrayList<>();
        // Each reported click appends its address, so the list's size counts the taps that were
        // delivered.
        group.setOnAdButtonClickedListener(clicked::add);
        group.resume();

        FotoAdStrategy.loadStrategyOnceOnStartRemoved(host);
        // Polls up to 50 times at 100 ms, about five seconds, idling the main looper so posted
        // results run, until the last slot has an item.
        for (int i = 0; i < 50 && slots[2].getAdItem() == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        List<AdItem> items = FotoAdStrategy.getAdItems(host);
        // Slot i must show item i, so the group maps positions directly to list indexes.
        for (int i = 0; i < slots.length; i++) {
            assertEquals(View.VISIBLE, slots[i].getVisibility());
            assertEquals(items.get(i).getName(), slots[i].getAdItem().getName());
        }
        assertEquals(View.GONE, beyond.getVisibility());

        slots[1].performClick();
        beyond.performClick();
        // Only slot 1's tap is counted and the hidden button's tap is dropped; the address
        // delivered must be a store details link.
        assertEquals(1, clicked.size());
        assertTrue(clicked.get(0), clicked.get(0).startsWith("https://play.google.com/store/apps/details?id="));
        assertEquals(items.get(1).getUrl(), clicked.get(0));
    }
}
