/*
 * Handles the server's reply to a registration post. On HTTP 200 it copies the time the request
 * was built into the last-successful-send setting, then logs the response body. It reaches the
 * PushManager through the configurer that created it.
 */
package app.push;

import android.util.Log;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import java.io.IOException;
import java.io.UncheckedIOException;

import okhttp3.Response;
import okhttp3.ResponseBody;

public final class SendResponseHandler extends Lambda<Unit> implements Function1<Response, Unit> {
  public final CallbackConfigurer configurer;

  @Override
  public Unit invoke(Response response) {

    if (response.code() == 200) {
      // updateAt was set just before the request was built, so it becomes updateSendAt; any other
      // code leaves the stored value unchanged.
      configurer.manager.setUpdateSendAt(configurer.manager.updateAt);
    }

    StringBuilder builder = new StringBuilder("sendRegistrationToServer : ");
    ResponseBody responseBody = response.body();
    String bodyText = null;
    if (responseBody != null) {
      // Reads the body in its charset and closes it, on failure too.
      try {
        bodyText = responseBody.string();
      } catch (IOException error) {
        // Wrapped unchecked because invoke cannot declare IOException.
        throw new UncheckedIOException(error);
      }
    }

    // A missing body appends the text "null".
    String msg = builder.append(bodyText).toString();
    Log.d("PUSH_LOG", msg);
    return Unit.INSTANCE;
  }

  public SendResponseHandler(CallbackConfigurer configurer) {
    super(1);
    this.configurer = configurer;
  }
}
