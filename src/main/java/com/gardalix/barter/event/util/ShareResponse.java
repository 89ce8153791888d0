/*
 * Abstract base for a response that reads an error code, an error string and a transaction from a
 * Bundle under the _wxapi_baseresp_ keys when it is constructed. Subclasses supply buildEntity,
 * which turns the response into an HTTP entity.
 */
package com.gardalix.barter.event.util;

import android.os.Bundle;

import com.renrelor.exception.ContentException;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.json.JSONException;

public abstract class ShareResponse<T> {
  public int errCode;
  public String errStr;
  public String transaction;

  public ShareResponse(Bundle bundle) {
    parseBundle(bundle);
  }

  public abstract HttpEntity buildEntity() throws IOException, ContentException, JSONException;

  public void parseBundle(Bundle bundle) {
    // If the key is missing, getInt returns 0 and getString returns null.
    errCode = bundle.getInt("_wxapi_baseresp_errcode");
    errStr = bundle.getString("_wxapi_baseresp_errstr");
    transaction = bundle.getString("_wxapi_baseresp_transaction");
  }
}
