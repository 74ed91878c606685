package c.b.a.a;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.android.vending.billing.StoreBinder;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/** Stand-in for Play Billing's client: binds the store service and runs calls off the main thread. */
public final class d_2 extends c_2 {
  /** 0 idle, 1 connecting, 2 connected, 3 closed. */
  public int a_4;
  public final String b_3 = "3.0.3";
  public final s d;
  public final Context e;
  public a g;
  /** Whether the bound store acknowledges purchases. */
  public boolean i;
  /** The bound store, null while not connected. */
  public StoreBinder store;

  final Handler main = new Handler(Looper.getMainLooper());
  private final ExecutorService executor = Executors.newCachedThreadPool();

  public d_2(boolean enablePendingPurchases, Context context, g_2 listener) {
    this.e = context;
    this.d = new s(context, listener);
  }

  public boolean a() {
    return a_4 == 2 && store != null;
  }

  /** Runs the call off the main thread; onTimeout runs on the main thread if it takes too long. */
  public Future<?> b(Callable<?> call, long timeoutMs, Runnable onTimeout) {
    Future<?> future = executor.submit(call);
    main.postDelayed(() -> {
      if (!future.isDone()) {
        future.cancel(true);
        onTimeout.run();
      }
    }, timeoutMs);
    return future;
  }

  /** The result for a call that could not be scheduled. */
  public f_2 d() {
    return p.l;
  }

  /** The connection to the store service; it reports to the state listener. */
  public final class a implements ServiceConnection {
    private final e_2 listener;

    public a(e_2 listener, Object marker) {
      this.listener = listener;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
      if (!(service instanceof StoreBinder)) {
        a_4 = 0;
        listener.b(p.c_4);
        return;
      }
      store = (StoreBinder) service;
      i = true;
      a_4 = 2;
      listener.b(p.k);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
      store = null;
      a_4 = 0;
      listener.a();
    }
  }
}
