/*
 * Drives the feedback screen of SearchActivity against the test server. A valid send must reach
 * the server, clear the message, thank the user and remember the e-mail. A 500 reply must keep the
 * message and show no dialog. Invalid input must be refused with a dialog and send nothing. The
 * send helper reuses one activity across calls within a test.
 */
package com.zenviro.probivauto.ui.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.widget.EditText;

import com.sun.net.httpserver.HttpServer;
import com.zenviro.probivauto.AppTestBase;
import com.zenviro.probivauto.R;
import com.zenviro.probivauto.SearchActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class FeedbackScreenTest extends AppTestBase {

    /**
     * Created by the first send call and kept for later calls in the same test.
     */
    private SearchActivity activity;

    private void send(String email, String message) {
        if (activity == null) {
            // Opens the screen with the "feedback" action and waits until the send button exists
            // before any field is filled.
            activity = Robolectric.buildActivity(SearchActivity.class, searchIntent("feedback")).setup().get();
            idleUntil(() -> activity.findViewById(R.id.buttonSend) != null);
        }
        ((EditText) activity.findViewById(R.id.email)).setText(email);
        ((EditText) activity.findViewById(R.id.message)).setText(message);
        activity.findViewById(R.id.buttonSend).performClick();
    }

    @Test
    public void messageIsSentAndTheAddressRemembered() {
        // Counted first so that only this test's message is checked, whatever the server already
        // holds.
        int before = server.feedbackMessages().size();
        send("driver@example.com", "Не находит мой номер");
        EditText message = activity.findViewById(R.id.message);
        // An emptied message field is the sign that the send has finished.
        idleUntil(() -> message.getText().length() == 0);
        List<String> received = server.feedbackMessages();
        assertEquals(before + 1, received.size());
        assertEquals("Не находит мой номер", received.get(before));
        assertEquals("Мы получили ваше письмо и\u00A0ответим как можно скорее!", toastText());
        assertEquals("driver@example.com",
                context().getSharedPreferences("settings", Context.MODE_PRIVATE).getString("email", null));
    }

    @Test
    public void serverErrorIsNotThankedAndKeepsTheMessage() throws IOException {
        AtomicInteger posts = new AtomicInteger();
        // Replies 500 with no body (length -1) and counts each request only after closing the
        // exchange.
        HttpServer failing = answerWith(exchange -> {
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
            posts.incrementAndGet();
        });
        try {
            send("driver@example.com", "Не находит мой номер");
            int[] rounds = {0};
            // Because of short-circuit evaluation, rounds grows only once the single POST has been
            // seen. The loop then runs 31 more checks, giving the app time to react before the
            // asserts.
            idleUntil(() -> posts.get() == 1 && ++rounds[0] > 30);
            assertNull(toastText());
            assertEquals("Не находит мой номер", ((EditText) activity.findViewById(R.id.message)).getText().toString());
        } finally {
            failing.stop(0);
        }
    }

    @Test
    public void badAddressOrEmptyMessageIsRefused() {
        int before = server.feedbackMessages().size();
        String[][] cases = {
                {"driver@", "Привет", "Вы ввели некорректный e-mail адрес!"},
                {"", "Привет", "Вы ввели некорректный e-mail адрес!"},
                {"driver@example.com", "", "Вы забыли написать нам сообщение!"}};
        for (String[] c : cases) {
            send(c[0], c[1]);
            idleUntil(() -> true);
            // The case's e-mail is the failure message, so a failing assert names its case.
            assertEquals(c[0], c[2], toastText());
        }
        assertEquals(before, server.feedbackMessages().size());
        // Even the case with a valid address and an empty message must not store the e-mail.
        assertNull(context().getSharedPreferences("settings", Context.MODE_PRIVATE).getString("email", null));
    }
}
