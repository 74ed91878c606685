package app.push;

import android.util.Log;

import h.j_2;

import i.f0;
import i.h0;

public final class SendResponseHandler extends h.n.b.e_2 implements h.n.a.b<f0, j_2> {
  public final CallbackConfigurer configurer;

  @Override
  public Object c(Object o) {

    f0 response = (f0) o;
    // Only status 200 marks the registration as sent. Any other status still has its body logged.
    if (response.e == 200) {
      configurer.manager.setUpdateSendAt(configurer.manager.updateAt);
    }

    StringBuilder builder = new StringBuilder("sendRegistrationToServer : ");
    h0 responseBody = response.h_3;
    String bodyText = null;
    // A missing body is logged as the text "null".
    if (responseBody != null) {
      j.g_2 source = responseBody.K();
      try {
        bodyText = source.D(i.k0.c_2.q(source, responseBody.a()));
      } catch (Throwable error) {
        // Closes the source with the failure attached, then rethrows it.
        try {
          throw error;
        } finally {
          BottomNavHelper.g(source, error);
        }
      }
      // Closes the source on the success path too.
      BottomNavHelper.g(source, null);
    }

    String msg = builder.append(bodyText).toString();
    Log.d("PUSH_LOG", msg);
    return j_2.a;
  }

  public SendResponseHandler(CallbackConfigurer configurer) {
    super(1);
    this.configurer = configurer;
  }
}
