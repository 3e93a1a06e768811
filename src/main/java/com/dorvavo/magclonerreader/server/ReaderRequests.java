package com.dorvavo.magclonerreader.server;

import android.content.Context;
import android.net.Uri;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.dorvavo.magclonerreader.R;
import com.dorvavo.magclonerreader.application.ReaderApplication;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.File;
import java.nio.charset.StandardCharsets;

/**
 * The client of the app's server: one request queue, one base URL and JSON answers parsed with
 * Gson into the datamodel classes, whose field names are the JSON keys.
 *
 * The base URL is the string resource server_url; the system property server.url, read at each
 * request, overrides it. The component holds the one instance.
 */
public class ReaderRequests {

    private final RequestQueue queue;
    private final String defaultUrl;
    private final Gson gson = new Gson();

    public ReaderRequests(Context context) {
        queue = new RequestQueue(new DiskBasedCache(new File(context.getCacheDir(), "volley")),
                new BasicNetwork(new HurlStack()));
        queue.start();
        defaultUrl = context.getString(R.string.server_url);
    }

    public static ReaderRequests getInstance(Context context) {
        return ((ReaderApplication) context.getApplicationContext()).getAppComponent().readerRequests;
    }

    /** The server's address for a path with its query parameters, given as name, value pairs. */
    public String url(String path, String... query) {
        Uri.Builder builder = Uri.parse(System.getProperty("server.url", defaultUrl)).buildUpon().appendEncodedPath(path);
        for (int i = 0; i + 1 < query.length; i += 2) {
            if (query[i + 1] != null) builder.appendQueryParameter(query[i], query[i + 1]);
        }
        return builder.build().toString();
    }

    /** Sends a GET, or a POST with the JSON of body, and answers with the parsed reply. */
    public <T> Request<T> send(int method, String url, Object body, Class<T> type,
                               Response.Listener<T> listener, Response.ErrorListener errorListener) {
        return queue.add(new GsonRequest<>(method, url, body == null ? null : gson.toJson(body), type, listener, errorListener));
    }

    private class GsonRequest<T> extends Request<T> {

        private final String body;
        private final Class<T> type;
        private final Response.Listener<T> listener;

        GsonRequest(int method, String url, String body, Class<T> type,
                    Response.Listener<T> listener, Response.ErrorListener errorListener) {
            super(method, url, errorListener);
            this.body = body;
            this.type = type;
            this.listener = listener;
            setShouldCache(false);
        }

        @Override
        public String getBodyContentType() {
            return "application/json; charset=utf-8";
        }

        @Override
        public byte[] getBody() {
            return body == null ? null : body.getBytes(StandardCharsets.UTF_8);
        }

        @Override
        protected Response<T> parseNetworkResponse(NetworkResponse response) {
            try {
                String json = new String(response.data, StandardCharsets.UTF_8);
                return Response.success(gson.fromJson(json, type), HttpHeaderParser.parseCacheHeaders(response));
            } catch (JsonSyntaxException e) {
                return Response.error(new ParseError(e));
            }
        }

        @Override
        protected void deliverResponse(T response) {
            if (listener != null) listener.onResponse(response);
        }
    }
}
