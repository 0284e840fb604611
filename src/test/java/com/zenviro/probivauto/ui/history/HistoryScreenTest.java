/*
 * Saves two searches in the database, then opens the history screen. Both must be listed in saving
 * order, and tapping the second must open its saved report with its model, request and one
 * ownership period, under the number-search title.
 */
package com.zenviro.probivauto.ui.history;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenviro.probivauto.AppTestBase;
import com.zenviro.probivauto.R;
import com.zenviro.probivauto.SearchActivity;
import com.zenviro.probivauto.data.DataBaseConnector;
import com.zenviro.probivauto.data.data_model.OwnerShipPeriod;
import com.zenviro.probivauto.data.data_model.Result;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.CompletableFuture;

public class HistoryScreenTest extends AppTestBase {

    /**
     * Inserts one Result and ties one ownership period to it through the row id that insert
     * returns.
     */
    private static void save(String request, String model, String from, String to) {
        DataBaseConnector db = DataBaseConnector.getDatabase(context());
        Result result = new Result();
        result.requestString = request;
        result.markaModel = model;
        long id = db.resultDao().insert(result);
        db.ownerShipPeriodDao().insert(new OwnerShipPeriod(id, from, to, "Физическое лицо"));
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void savedResultsAreListedAndATapOpensTheSavedReport() {
        // The inserts run on another thread, and join blocks until both are done, so the rows
        // exist before the activity starts.
        CompletableFuture.runAsync(() -> {
            save("XTA210990Y2765432", "ВАЗ 21099", "2010", "2015");
            save("А123ВС777", "KIA RIO", "2016", "2020");
        }).join();
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, searchIntent("history")).setup().get();
        RecyclerView list = activity.findViewById(R.id.history_view);
        // Waits until the RecyclerView has laid out both rows.
        idleUntil(() -> list.getChildCount() == 2);
        assertEquals("ВАЗ 21099", text(list.getChildAt(0), R.id.mark_or_model));
        assertEquals("А123ВС777", text(list.getChildAt(1), R.id.vin_or_gos));

        list.getChildAt(1).performClick();
        // The report's RecyclerView gets an adapter only once the saved data is loaded, so this
        // waits for that and not just for the fragment.
        idleUntil(() -> activity.getSupportFragmentManager().findFragmentById(R.id.content).getView()
                .<RecyclerView>findViewById(R.id.result_ts).getAdapter() != null);
        View report = activity.getSupportFragmentManager().findFragmentById(R.id.content).getView();
        // The top bar lies outside the fragment, so its title is read from the window's decor
        // view.
        assertEquals("Результат поиска по номеру", text(activity.getWindow().getDecorView(), R.id.topbar_title));
        assertEquals("KIA RIO", text(report, R.id.mark_or_model));
        assertEquals("А123ВС777", text(report, R.id.vin_or_gos));
        // One saved period gives one list item.
        assertEquals(1, report.<RecyclerView>findViewById(R.id.result_ts).getAdapter().getItemCount());
    }
}
