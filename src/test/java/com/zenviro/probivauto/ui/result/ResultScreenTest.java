/*
 * Runs searches through SearchActivity's "search" action against the test server. It checks the
 * filled cards, the row saved to the database, the error type left in preferences, the
 * nothing-found dialog, the fixed sample report and reopening a saved result by id. stored reads
 * the database on an io thread, and storedWithPeriods polls it until the save has finished with
 * its periods.
 */
package com.zenviro.probivauto.ui.result;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;
import com.zenviro.probivauto.AppTestBase;
import com.zenviro.probivauto.R;
import com.zenviro.probivauto.SearchActivity;
import com.zenviro.probivauto.data.DataBaseConnector;
import com.zenviro.probivauto.data.data_model.Result;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.List;

public class ResultScreenTest extends AppTestBase {

    private static SearchActivity open(String query) {
        // A 17-character query is sent as a VIN; any other length is sent as a plate.
        return Robolectric.buildActivity(SearchActivity.class,
                searchIntent("search").putExtra("vin", query.length() == 17).putExtra("searchInfo", query))
                .setup().get();
    }

    private static String text(SearchActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The adapter must already be set, or this throws.
     */
    private static int items(SearchActivity activity, int id) {
        return ((RecyclerView) activity.findViewById(id)).getAdapter().getItemCount();
    }

    private static int visibility(SearchActivity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    /** Every stored result with its periods, read off the main thread as Room asks. */
    private static List<Result> stored() {
        DataBaseConnector db = DataBaseConnector.getDatabase(context());
        // Blocks the calling thread until the read on the io thread finishes.
        return Single.fromCallable(() -> {
            List<Result> all = db.resultDao().getAllResults().blockingGet();
            for (Result result : all) {
                // Each result gets its periods by id from the second DAO.
                result.ownerShipPeriod = db.ownerShipPeriodDao().getOwnerShip(result.id).blockingGet();
            }
            return all;
        }).subscribeOn(Schedulers.io()).blockingGet();
    }

    private static Result storedWithPeriods(int periods) {
        // Polls until exactly one result is saved with the given number of periods; stored() runs
        // up to three times per check.
        idleUntil(() -> stored().size() == 1 && stored().get(0).ownerShipPeriod.size() == periods);
        return stored().get(0);
    }

    /**
     * 0 when no error was stored.
     */
    private static int errorType() {
        return context().getSharedPreferences("ERROR", Context.MODE_PRIVATE).getInt("ERROR_TYPE", 0);
    }

    @Test
    public void vinSearchFillsEveryCardAndStoresTheResult() {
        SearchActivity activity = open("XTA210990Y2765432");
        // The VIN search fills its cards at different times, so this waits for the model, the
        // hidden OSAGO progress bar, and the photo and declaration adapters before asserting.
        idleUntil(() -> !text(activity, R.id.mark_or_model).isEmpty()
                && visibility(activity, R.id.progressBar_osago) == View.GONE
                && ((RecyclerView) activity.findViewById(R.id.photos)).getAdapter() != null
                && ((RecyclerView) activity.findViewById(R.id.declare_list)).getAdapter() != null);
        assertEquals("ВАЗ 21099", text(activity, R.id.mark_or_model));
        assertEquals("Петров Сергей", text(activity, R.id.fio));
        assertEquals(2, items(activity, R.id.dtps));
        assertEquals("011250012101234", text(activity, R.id.num));
        assertEquals("2021-01-01", text(activity, R.id.date_to));
        assertEquals(2, items(activity, R.id.declare_list));
        assertEquals(2, items(activity, R.id.photos));
        assertEquals("АО СОГАЗ", text(activity, R.id.company));
        // The saved row must have both periods before its first period's date is checked.
        Result row = storedWithPeriods(2);
        assertEquals("XTA210990Y2765432", row.requestString);
        assertEquals("15.03.2000", row.ownerShipPeriod.get(0).from);
    }

    @Test
    public void plateSearchShowsSummaryWithoutAccidents() {
        SearchActivity activity = open("А123ВС777");
        idleUntil(() -> !text(activity, R.id.mark_or_model).isEmpty()
                && ((RecyclerView) activity.findViewById(R.id.declare_list)).getAdapter() != null);
        assertEquals("KIA RIO", text(activity, R.id.mark_or_model));
        assertEquals("Иванова Анна", text(activity, R.id.fio));
        assertEquals(1, items(activity, R.id.declare_list));
        // The plate answer has no accidents, so the accident card is hidden.
        assertEquals(View.GONE, visibility(activity, R.id.card_dtp));
    }

    @Test
    public void serverErrorGivesType2AndUnparseableAnswerType1() throws IOException {
        // A 17-character unknown VIN: the server's error makes the activity finish and store type
        // 2.
        SearchActivity unknown = open("XTA00000000000000");
        idleUntil(unknown::isFinishing);
        assertEquals(2, errorType());

        // An HTML body with status 200 cannot be parsed as an answer, so the next search stores
        // type 1.
        HttpServer junk = answerWith(exchange -> {
            byte[] body = "<html>Service unavailable</html>".getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        try {
            SearchActivity unparseable = open("А123ВС777");
            idleUntil(unparseable::isFinishing);
            assertEquals(1, errorType());
        } finally {
            // Stops the server even when an assert fails.
            junk.stop(0);
        }
    }

    @Test
    public void carsWithOnlyRegistrationSayNothingFound() {
        // Each row holds the query, the expected model and the expected owner; the VIN car has no
        // owner, so fio stays empty.
        String[][] cars = {{"X9FMXXEEBMCB12345", "FORD FOCUS", ""}, {"В789ОР50", "SKODA RAPID", "Смирнов Олег"}};
        for (String[] car : cars) {
            SearchActivity activity = open(car[0]);
            // Waits for the nothing-found dialog, then dismisses it so that the next car's dialog
            // is the one read.
            idleUntil(() -> "Мы ничего не смогли найти".equals(toastText()));
            ShadowDialog.getLatestDialog().dismiss();
            assertEquals(car[1], text(activity, R.id.mark_or_model));
            assertEquals(car[2], text(activity, R.id.fio));
            for (int card : new int[] {R.id.card_dtp, R.id.card_to, R.id.card_declare, R.id.card_photo, R.id.card_osago}) {
                // The query is the failure message, so a failing card names its car.
                assertEquals(car[0], View.GONE, visibility(activity, card));
            }
        }
    }

    @Test
    public void sampleReportShowsFixedData() {
        // The type extra opens the fixed sample report; counts are read straight after setup, with
        // no wait.
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class,
                searchIntent("search").putExtra("type", true)).setup().get();
        assertEquals(2, items(activity, R.id.result_ts));
        assertEquals(1, items(activity, R.id.dtps));
    }

    @Test
    public void savedResultOpensByIdWithoutTheServer() {
        SearchActivity first = open("А123ВС777");
        idleUntil(() -> !text(first, R.id.mark_or_model).isEmpty());
        long id = storedWithPeriods(1).id;
        // Points api.url away from the test server, so the second screen can show the report only
        // by loading the saved row.
        System.setProperty("api.url", "http://127.0.0.1:9/");
        SearchActivity saved = Robolectric.buildActivity(SearchActivity.class,
                searchIntent("search").putExtra("id", id)).setup().get();
        // Waits for both the header text and the periods list before reading them.
        idleUntil(() -> !text(saved, R.id.mark_or_model).isEmpty()
                && ((RecyclerView) saved.findViewById(R.id.result_ts)).getAdapter() != null);
        assertEquals("KIA RIO", text(saved, R.id.mark_or_model));
        assertEquals("А123ВС777", text(saved, R.id.vin_or_gos));
        assertEquals("Иванова Анна", text(saved, R.id.fio));
        // The plate result was saved with one period, so one item is listed.
        assertEquals(1, items(saved, R.id.result_ts));
    }
}
