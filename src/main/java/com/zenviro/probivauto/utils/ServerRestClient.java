package com.zenviro.probivauto.utils;

import com.android.billingclient.api.Purchase;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Blocking HTTP client of the lookup server. Every call runs synchronously on the calling thread,
 * so callers must use a background thread, and each returned Response must be read or closed by
 * the caller. The server address comes from the system property "api.url" (default
 * http://localhost:8080/), read when an instance is created.
 */
public class ServerRestClient {
    /**
     * One client is shared by all instances, so its connection pool and threads are shared too.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final HttpUrl baseUrl;

    private ServerRestClient(HttpUrl baseUrl) {
        this.baseUrl = baseUrl;
    }

    public static ServerRestClient newInstance() {
        // api.url is read only here, so changing the property affects only instances created
        // afterwards. A malformed value makes HttpUrl.get throw IllegalArgumentException.
        return new ServerRestClient(HttpUrl.get(System.getProperty("api.url", "http://localhost:8080/")));
    }

    public Response getFromVin(String vin) throws IOException { return get("search/vin", "vin", vin); }

    public Response getFromGos(String gos) throws IOException { return get("search/gos", "gos", gos); }

    public Response getTO_VIN(String vin) throws IOException { return get("to/vin", "vin", vin); }

    public Response getTO_Gos(String gos) throws IOException { return get("to/gos", "gos", gos); }

    public Response getDTP_VIN(String vin) throws IOException { return get("dtp/vin", "vin", vin); }

    public Response getPhoto_VIN(String vin) throws IOException { return get("photo/vin", "vin", vin); }

    public Response getPhoto_Gos(String gos) throws IOException { return get("photo/gos", "gos", gos); }

    public Response getOSAGO_VIN(String vin) throws IOException { return get("osago/vin", "vin", vin); }

    public Response getOSAGO_Gos(String gos) throws IOException { return get("osago/gos", "gos", gos); }

    public Response getOSAGO_FINAL(String id) throws IOException { return get("osago/final", "id", id); }

    public Response getAds_VIN(String vin) throws IOException { return get("ads/vin", "vin", vin); }

    public Response getAds_Gos(String gos) throws IOException { return get("ads/gos", "gos", gos); }

    /** GET of a server path (a leading slash is ignored) with the user's uuid, e.g. "/info". */
    public Response getFromApinomer(String path, String uuid) throws IOException {
        // Only one leading slash is dropped. For example, "/info" and "info" both request base +
        // "info?uuid=…".
        return get(path.startsWith("/") ? path.substring(1) : path, "uuid", uuid);
    }

    /** Reports a purchase (its product id and token) for the user as a form POST to "subs". */
    public Response postSubs(Purchase purchase, String uuid) throws IOException {
        // The fields are sent form-encoded (application/x-www-form-urlencoded) in the order added.
        return post("subs", new FormBody.Builder()
                .add("uuid", uuid)
                .add("sku", purchase.getSku())
                .add("token", purchase.getPurchaseToken())
                .build());
    }

    /** Sends a feedback message as a form POST to "feedback". */
    public Response postFeedback(String email, String message, String uuid) throws IOException {
        return post("feedback", new FormBody.Builder()
                .add("uuid", uuid)
                .add("email", email)
                .add("message", message)
                .build());
    }

    /** GET of path with one URL-encoded query parameter. */
    private Response get(String path, String name, String value) throws IOException {
        // addPathSegments splits on "/" and encodes each segment. The query value is
        // percent-encoded, so a plate with Cyrillic letters or spaces arrives intact.
        HttpUrl url = baseUrl.newBuilder()
                .addPathSegments(path)
                .addQueryParameter(name, value)
                .build();
        // execute() blocks and throws IOException only on network failure. An HTTP error status
        // still returns a Response, so callers must check code() and close the body.
        return CLIENT.newCall(new Request.Builder().url(url).get().build()).execute();
    }

    private Response post(String path, RequestBody body) throws IOException {
        HttpUrl url = baseUrl.newBuilder().addPathSegments(path).build();
        // Behaves like get: it blocks, error statuses are returned rather than thrown, and the
        // caller closes the body.
        return CLIENT.newCall(new Request.Builder().url(url).post(body).build()).execute();
    }
}
