/*
 * Fills a ResponseCallback's two handler fields before the call is queued: replies go to a
 * SendResponseHandler bound to this configurer, and I/O failures go to the shared ErrorLogger.
 */
package app.push;

import app.push.net.ResponseCallback;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class CallbackConfigurer extends Lambda<Unit> implements Function1<ResponseCallback, Unit> {
  public final PushManager manager;

  @Override
  public Unit invoke(ResponseCallback $receiver) {

    // The handler reaches PushManager through this configurer's manager field.
    $receiver.responseHandler = new SendResponseHandler(this);
    $receiver.failureHandler = ErrorLogger.INSTANCE;

    return Unit.INSTANCE;
  }

  public CallbackConfigurer(PushManager manager) {
    // Arity 1 matches invoke's single receiver argument.
    super(1);
    this.manager = manager;
  }
}
