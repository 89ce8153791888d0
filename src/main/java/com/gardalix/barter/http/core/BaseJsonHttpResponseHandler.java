package com.gardalix.barter.http.core;

import org.apache.http.Header;
import org.apache.http.HttpStatus;

import com.loopj.android.http.TextHttpResponseHandler;

/**
 * The response text is turned into JSON_TYPE by parseResponse before the four-argument callbacks
 * run.
 */
public abstract class BaseJsonHttpResponseHandler<JSON_TYPE> extends TextHttpResponseHandler {

    private static final String LOG_TAG = "BaseJsonHttpResponseHandler";

    /**
     * The no-argument form decodes the body as UTF-8.
     */
    public BaseJsonHttpResponseHandler() {
        this("UTF-8");
    }

    public BaseJsonHttpResponseHandler(String encoding) {
        super(encoding);
    }

    /**
     * 当收到一个 HTTP 响应正文时, 返回一个类型为 JSON_TYPE 的对象, 用来进一步处理响应数据
     *
     * @param responseBody 响应内容字符串
     * @param isFailure    判断响应是成功还是失败
     */
    protected abstract JSON_TYPE parseResponse(String responseBody, boolean isFailure) throws Throwable;

    /**
     * 在请求失败时调用, 有响应内容时先解析再回调.
     */
    @Override
    public final void onFailure(final int statusCode, final Header[] headers, final String responseString, final Throwable throwable) {
        // With no body there is nothing to parse, so both the raw and the parsed content arrive as
        // null.
        if (responseString != null) {
            Runnable parser = new JsonFailureRunnable(this, responseString,
                    statusCode, headers, throwable);
            // Parsing runs inline in synchronous mode or on a pool thread. Otherwise it starts a
            // new thread so the calling thread does not parse.
            if (getUseSynchronousMode() || getUsePoolThread())
                parser.run();
            else
                new Thread(parser).start();
        } else {
            onFailure(statusCode, headers, throwable, null, null);
        }
    }

    /**
     * 失败时回调
     *
     * @param statusCode     HTTP 响应状态码
     * @param headers        HTTP 响应头部
     * @param throwable      返回时抛出的异常
     * @param errorResponse  响应内容字符串
     * @param errorResponse1 解析过的响应内容
     */
    public abstract void onFailure(int statusCode, Header[] headers,
                                   Throwable throwable, String errorResponse, JSON_TYPE errorResponse1);

    /**
     * 在请求成功时调用, 状态码不是 204 时先解析再回调.
     */
    @Override
    public final void onSuccess(final int statusCode, final Header[] headers, final String responseString) {
        // 204 No Content carries no body, so parsing is skipped and both response arguments are
        // null.
        if (statusCode != HttpStatus.SC_NO_CONTENT) {
            Runnable parser = new JsonSuccessRunnable(this, responseString,
                    statusCode, headers);
            if (getUseSynchronousMode() || getUsePoolThread())
                parser.run();
            else
                new Thread(parser).start();
        } else {
            onSuccess(statusCode, headers, null, null);
        }
    }

    /**
     * 请求成功时回调
     *
     * @param statusCode  HTTP 响应状态码
     * @param headers     HTTP 响应头部
     * @param response    响应内容字符串 (状态码为 204 时为 null)
     * @param response1   解析过的响应内容 (状态码为 204 时为 null)
     */
    public abstract void onSuccess(int statusCode, Header[] headers,
                                   String response, JSON_TYPE response1);

    /** Lets the parser runnables beside this class hand their callback to the response thread. */
    void postResult(Runnable callback) {
        postRunnable(callback);
    }
}
