/*
 * Opens the email page through the router and checks its title. It then checks the text of row 2,
 * that tapping that row toasts the same text, and that the back view finishes the activity.
 */
package com.quavafen.landlord.module.email;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quavafen.landlord.R;
import com.quavafen.landlord.TestUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EmailActivityTest {

    @Test
    public void emailPageListsRowsAndCloses() throws Exception {
        TestUtil.reinitRouter();
        Activity a = TestUtil.openRoute("/main/EmailActivity", EmailActivity.class).get();
        assertEquals(a.getString(R.string.email_center), ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
        RecyclerView list = a.findViewById(R.id.rlv_email_list);
        // RecyclerView binds rows during layout; until the looper runs,
        // findViewHolderForAdapterPosition finds no holder for position 2.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(2);
        assertEquals("position : 2", ((TextView) row.itemView.findViewById(R.id.tv_message)).getText().toString());
        row.itemView.performClick();
        assertEquals("position : 2", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.view_back).performClick();
        assertTrue(a.isFinishing());
    }
}
