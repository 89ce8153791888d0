/*
 * Runs each NetworkRequest on one of three worker threads. A worker builds an HttpGet or HttpPost,
 * lets the request add to it, and sends it with one shared pooled client. It rejects non-2xx or
 * empty responses, then has the request's parser read the headers and then the body. The result,
 * or the wrapped error, is posted to the main looper. init must run once before getInstance
 * returns anything.
 */
package com.renrelor.network;

import android.content.Context;
import android.os.Handler;

import com.renrelor.exception.ContentException;
import com.renrelor.exception.RequestException;
import com.renrelor.exception.ResponseException;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;
import org.apache.http.util.EntityUtils;

/**
 * Executes NetworkRequests with Apache HttpClient on a small pool of worker threads. The parser
 * reads the response on the worker; onComplete / onFailure run on the main thread.
 */
public final class NetworkManager {

    /**
     * Written under init's class lock; getInstance reads it without one.
     */
    private static NetworkManager instance;

    private final Handler mainHandler;
    /**
     * At most three requests run at once; the rest wait in the pool's queue.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(3);
    // The classic client, as Android ships it: it leaves gzip bodies compressed, and the parsers
    // choose parseGzip from the Content-Encoding header.
    private final HttpClient client = new DefaultHttpClient(new PoolingClientConnectionManager());

    private NetworkManager(Context context) {
        // Callbacks posted to this handler run on the main thread.
        mainHandler = new Handler(context.getMainLooper());
    }

    /**
     * Only the first call creates the manager; later calls keep it.
     */
    public static synchronized void init(Context context) {
        if (instance == null) {
            // The application context is preferred, so the static instance does not keep an
            // Activity alive.
            instance = new NetworkManager(context.getApplicationContext() == null ? context : context.getApplicationContext());
        }
    }

    /**
     * Null until init has run.
     */
    public static NetworkManager getInstance() {
        return instance;
    }

    public final <T> void execute(final NetworkRequest<T> request) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Exactly one callback is posted per request: either the result, or any
                    // exception from perform wrapped in a RequestException.
                    final T result = perform(request);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            request.onComplete(result);
                        }
                    });
                } catch (Exception e) {
                    // Built on the worker and captured as final so the posted Runnable can use it.
                    final RequestException error = new RequestException(e);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            request.onFailure(error);
                        }
                    });
                }
            }
        });
    }

    private <T> T perform(NetworkRequest<T> request) throws Exception {
        HttpUriRequest httpRequest;
        if (request.method == BaseRequest.POST) {
            HttpPost post = new HttpPost(request.uri);
            // Only a POST carries the entity; a GET drops it.
            post.setEntity(request.entity);
            httpRequest = post;
        } else {
            httpRequest = new HttpGet(request.uri);
        }
        // Runs before client.execute, so any headers it adds go out with the request.
        request.processReadyRequest(httpRequest);
        HttpResponse response = client.execute(httpRequest);
        HttpEntity entity = response.getEntity();
        int status = response.getStatusLine().getStatusCode();
        if (status < 200 || status >= 300) {
            // Draining the body returns the connection to the pool. A 404, for example, then
            // surfaces as "HTTP 404 for" followed by the URI.
            EntityUtils.consumeQuietly(entity);
            throw new ResponseException("HTTP " + status + " for " + request.uri);
        }
        if (entity == null) {
            // A 2xx response with no body fails here, before any parser runs.
            throw new ContentException("no content for " + request.uri);
        }
        try {
            // The parser receives the headers before the body.
            request.parser.onHeaderParsed(response.getAllHeaders());
            Header encoding = entity.getContentEncoding();
            // Only a Content-Encoding of exactly gzip, in any letter case, picks parseGzip;
            // anything else goes to parse.
            if (encoding != null && "gzip".equalsIgnoreCase(encoding.getValue())) {
                return request.parser.parseGzip(entity, request);
            }
            return request.parser.parse(entity, request);
        } finally {
            // Frees the connection when a parser stopped before the end of the body.
            EntityUtils.consumeQuietly(entity);
        }
    }
}
