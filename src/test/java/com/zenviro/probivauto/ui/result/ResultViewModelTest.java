/*
 * Checks ResultViewModel against HTTP servers started by the inherited test helpers. The first
 * test shows that each lookup sends a request to a VIN path or a plate path, or sends nothing,
 * depending on the query's length. The second shows that bad input, a failed database insert and
 * an unreachable server each put a message on the error LiveData.
 */
package com.zenviro.probivauto.ui.result;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.sun.net.httpserver.HttpServer;
import com.zenviro.probivauto.AppTestBase;
import com.zenviro.probivauto.data.data_model.OwnerShipPeriod;

import org.junit.Test;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ResultViewModelTest extends AppTestBase {

    /**
     * Fires all six lookups for one query. The count check below relies on each of them sending at
     * most one request.
     */
    private static void askEverything(ResultViewModel model, String query) {
        model.searchInfo(query);
        model.getDtp(query);
        model.getTo(query);
        model.getAds(query);
        model.getPhoto(query);
        model.getOsago(query);
    }

    @Test
    public void lengthRoutesToVinOrPlateEndpointsOrNowhere() throws IOException {
        List<String> asked = Collections.synchronizedList(new ArrayList<>());
        // Records each request's path and query and answers it with an empty JSON object.
        HttpServer recorder = answerWith(exchange -> {
            asked.add(exchange.getRequestURI().getPath() + "?" + exchange.getRequestURI().getQuery());
            exchange.sendResponseHeaders(200, 2);
            exchange.getResponseBody().write("{}".getBytes());
            exchange.close();
        });
        try {
            ResultViewModel model = new ResultViewModel((Application) context());
            // The queries have lengths 0, 7, 10, 16, 17, 8 and 9. By the expected set, only the
            // 17-character query reaches the vin paths, only the 8- and 9-character queries reach
            // the gos paths, and the rest send nothing.
            for (String query : new String[] {"", "A123BC7", "A123BC7770", "XTA210990Y276543",
                    "XTA210990Y2765432", "A123BC77", "A123BC777"}) {
                askEverything(model, query);
            }
            Set<String> expected = new HashSet<>();
            for (String path : new String[] {"search", "dtp", "to", "ads", "photo", "osago"}) {
                expected.add("/" + path + "/vin?vin=XTA210990Y2765432");
                // Accidents have no plate path, so the expectation comes to 6 vin requests plus 5
                // × 2 gos requests, 16 in all.
                if (!path.equals("dtp")) {
                    expected.add("/" + path + "/gos?gos=A123BC77");
                    expected.add("/" + path + "/gos?gos=A123BC777");
                }
            }
            // Waits for the 16 requests. The set comparison checks which paths were hit, and the
            // size check that follows catches a duplicate request, which the set would hide.
            idleUntil(() -> asked.size() >= expected.size());
            assertEquals(expected, new HashSet<>(asked));
            assertEquals(expected.size(), asked.size());
        } finally {
            // Runs even when an assertion fails, so the recorder never keeps its port.
            recorder.stop(0);
        }
    }

    @Test
    public void badInputNetworkAndDatabaseFailuresReachTheErrorStream() {
        ResultViewModel badInput = new ResultViewModel((Application) context());
        // "A123" fits neither length. The error is read at once without idling, so it must be set
        // before searchInfo returns.
        badInput.searchInfo("A123");
        assertEquals("Некорректный госномер", badInput.getError().getValue());

        ResultViewModel database = new ResultViewModel((Application) context());
        database.insertOwnerShipPeriod(new OwnerShipPeriod(424242, "01.01.2020", "", "Физическое лицо"));
        idleUntil(() -> "Ошибка при обращении к базе данных".equals(database.getError().getValue()));

        // Points api.url at the discard port on loopback, where a connection is expected to fail.
        // The property is set before the third model is built and is not restored afterwards.
        System.setProperty("api.url", "http://127.0.0.1:9/");
        ResultViewModel offline = new ResultViewModel((Application) context());
        offline.searchInfo("XTA210990Y2765432");
        idleUntil(() -> "Ошибка отправки данных".equals(offline.getError().getValue()));
    }
}
