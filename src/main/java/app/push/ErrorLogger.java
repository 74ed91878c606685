/*
 * Logs an I/O failure as one debug line under the PUSH_LOG tag; CallbackConfigurer installs the
 * INSTANCE singleton as its failure handler.
 */
package app.push;

import android.util.Log;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import java.io.IOException;

public final class ErrorLogger extends Lambda<Unit> implements Function1<IOException, Unit> {
  public static final ErrorLogger INSTANCE = new ErrorLogger();

  @Override
  public Unit invoke(IOException error) {

    // String.valueOf gives "null" rather than throwing for a null error.
    String msg = String.valueOf(error);
    Log.d("PUSH_LOG", msg);
    return Unit.INSTANCE;
  }

  public ErrorLogger() {
    super(1);
  }
}
