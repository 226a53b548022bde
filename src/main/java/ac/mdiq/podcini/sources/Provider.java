package ac.mdiq.podcini.sources;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * Binder contract of a source plug-in's media provider, as IPodciniGateway hands it out. Callers
 * may get the local object or a cross-process proxy and must not depend on which one they hold.
 */
public interface Provider extends IInterface {
  String DESCRIPTOR = "ac.mdiq.podcini.sources.Provider";

  abstract class Stub extends Binder implements Provider {
    public Stub() {
      this.attachInterface(this, DESCRIPTOR);
    }

    /**
     * Returns null for a null binder, the object itself when it lives in this process, and a
     * Proxy otherwise.
     */
    public static Provider asInterface(IBinder obj) {
      if ((obj==null)) {
        return null;
      }
      IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof Provider))) {
        return ((Provider) iin);
      }
      return new Provider.Stub.Proxy(obj);
    }

    @Override
    public IBinder asBinder() {
      return this;
    }

    private static final class Proxy implements Provider {
      private IBinder mRemote;

      Proxy(IBinder remote) {
        mRemote = remote;
      }

      @Override
      public IBinder asBinder() {
        return mRemote;
      }

      public final String getInterfaceDescriptor() {
        return DESCRIPTOR;
      }
    }
  }

  /** Has no binder to send to another process. */
  class Default implements Provider {
    @Override
    public IBinder asBinder() {
      return null;
    }
  }
}
