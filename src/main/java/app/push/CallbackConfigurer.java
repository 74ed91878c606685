package app.push;

import app.push.net.ResponseCallback;

import h.j_2;

public final class CallbackConfigurer extends h.n.b.e_2 implements h.n.a.b<ResponseCallback, j_2> {
  public final PushManager manager;

  @Override
  public Object c(Object o) {

    ResponseCallback $receiver = (ResponseCallback) o;
    // Each configured callback gets its own response handler bound to this configurer's manager;
    // the failure handler is shared.
    $receiver.responseHandler = new SendResponseHandler(this);
    $receiver.failureHandler = ErrorLogger.INSTANCE;

    return j_2.a;
  }

  public CallbackConfigurer(PushManager manager) {
    super(1);
    this.manager = manager;
  }
}
