/*
 * Checks each of the three ToastDialog.getInstance forms: resource ids for both texts, a resource
 * title with a plain message, and two plain strings. Each dialog must show at once with its title
 * and description, and both the close button and the outside area must dismiss it.
 */
package com.zenviro.probivauto.ui.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.TextView;

import com.zenviro.probivauto.AppTestBase;
import com.zenviro.probivauto.R;
import com.zenviro.probivauto.SearchActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ToastDialogTest extends AppTestBase {

    /**
     * Returns the shown text of a view in the dialog; the id must name a TextView in that dialog's
     * layout or the cast fails.
     */
    private static String text(AlertDialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void everyFormShowsItsTextsAndClosesByButtonOrOutside() {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        String error = activity.getString(R.string.error_title);
        // Each pass builds three fresh dialogs, because those of the previous pass are already
        // closed, and dismisses them through a different view.
        for (int closer : new int[]{R.id.close_toast, R.id.toast_outside}) {
            AlertDialog[] dialogs = {
                    ToastDialog.getInstance(activity, R.string.error_title, R.string.no_subs),
                    ToastDialog.getInstance(activity, R.string.error_title, "Нет сети"),
                    ToastDialog.getInstance(activity, "Внимание!", "Нет сети")};
            // Row i holds the expected title and description for dialogs[i], so both arrays must
            // keep the same order.
            String[][] texts = {{error, activity.getString(R.string.no_subs)}, {error, "Нет сети"}, {"Внимание!", "Нет сети"}};
            for (int i = 0; i < dialogs.length; i++) {
                assertTrue(dialogs[i].isShowing());
                assertEquals(texts[i][0], text(dialogs[i], R.id.toast_title));
                assertEquals(texts[i][1], text(dialogs[i], R.id.toast_description));
                dialogs[i].findViewById(closer).performClick();
                assertFalse(dialogs[i].isShowing());
            }
        }
    }
}
