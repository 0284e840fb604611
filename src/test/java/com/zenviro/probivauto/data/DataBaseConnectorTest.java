/*
 * Round-trips a Result and its ownership periods through the Room database, and checks that
 * replacing a Result by id, or deleting its row, leaves it with no periods.
 */
package com.zenviro.probivauto.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zenviro.probivauto.AppTestBase;
import com.zenviro.probivauto.data.data_model.OwnerShipPeriod;
import com.zenviro.probivauto.data.data_model.Result;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import org.junit.Test;

import java.util.concurrent.Callable;

public class DataBaseConnectorTest extends AppTestBase {

    /** Room refuses the main thread, so each call runs on a background one. */
    private static <T> T off(Callable<T> call) {
        // blockingGet waits for the io thread and surfaces any failure of the call in the test
        // thread.
        return Single.fromCallable(call).subscribeOn(Schedulers.io()).blockingGet();
    }

    private static Result result(String request, String color) {
        return new Result(request, "+7916", "Петров", "Сергей", "7701", "ВАЗ 21099", "2000",
                "B1", color, "1499", "70", "E1", "Седан", "P1");
    }

    @Test
    public void resultAndPeriodsRoundTripAndPeriodsGoWithTheirResult() {
        DataBaseConnector db = DataBaseConnector.getDatabase(context());
        // insert returns the new row id, which links both periods to this result.
        long id = off(() -> db.resultDao().insert(result("XTA210990Y2765432", "Серый")));
        off(() -> db.ownerShipPeriodDao().insert(new OwnerShipPeriod(id, "15.03.2000", "20.06.2012", "Физическое лицо")));
        off(() -> db.ownerShipPeriodDao().insert(new OwnerShipPeriod(id, "21.06.2012", "", "Физическое лицо")));

        assertEquals(id, off(() -> db.resultDao().getResult("XTA210990Y2765432").blockingGet()).id);
        assertEquals("XTA210990Y2765432", off(() -> db.resultDao().getResult(id).blockingGet()).requestString);
        // get(1) expects periods back in insertion order: the second one starts 21.06.2012.
        assertEquals("21.06.2012", off(() -> db.ownerShipPeriodDao().getOwnerShip(id).blockingGet()).get(1).from);

        Result replacement = result("XTA210990Y2765432", "Белый");
        replacement.id = id;
        // Inserting with an existing id is expected to replace the row, return the same id and
        // drop the periods stored under it.
        assertEquals(id, (long) off(() -> db.resultDao().insert(replacement)));
        assertEquals("Белый", off(() -> db.resultDao().getResult(id).blockingGet()).color);
        assertTrue(off(() -> db.ownerShipPeriodDao().getOwnerShip(id).blockingGet()).isEmpty());

        off(() -> db.ownerShipPeriodDao().insert(new OwnerShipPeriod(id, "15.03.2000", "", "Физическое лицо")));
        off(() -> {
            // Raw SQL skips the DAO, so the empty period list afterwards must come from the
            // database itself; execSQL returns nothing, hence the true that satisfies Callable.
            db.getOpenHelper().getWritableDatabase().execSQL("DELETE FROM result WHERE id = " + id);
            return true;
        });
        assertTrue(off(() -> db.ownerShipPeriodDao().getOwnerShip(id).blockingGet()).isEmpty());
    }
}
