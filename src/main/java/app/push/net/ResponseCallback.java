/*
 * Adapts okhttp's Callback to two Kotlin function fields, so Kotlin lambdas can take the outcome.
 * Both fields must be set before the call is enqueued, and okhttp runs them on its own threads.
 */
package app.push.net;

import java.io.IOException;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/** Hands a response to responseHandler and a failed call to failureHandler. */
public final class ResponseCallback implements Callback {
  public Function1<Response, Unit> responseHandler;
  public Function1<IOException, Unit> failureHandler;

  @Override
  public void onResponse(Call call, Response response) {
    responseHandler.invoke(response);
  }

  @Override
  public void onFailure(Call call, IOException e) {
    failureHandler.invoke(e);
  }
}
