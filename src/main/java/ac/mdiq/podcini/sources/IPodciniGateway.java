/*
 * Exposes one entry object through which a client reaches a ProviderAttrs value and three further
 * Binder interfaces: a feed searcher, a media searcher and a Provider. A client wraps the gateway
 * binder with Stub.asInterface. Each getter then sends a request holding only the token and
 * receives either a parcelled ProviderAttrs or a binder. The Proxy wraps that binder again with
 * the matching asInterface, so calls on the returned interfaces go back over Binder to objects
 * held by the serving side. Stub.onTransact checks the token, calls the implementation and writes
 * the result after a no-exception header.
 */
package ac.mdiq.podcini.sources;

import ac.mdiq.podcini.shared.ProviderAttrs;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public interface IPodciniGateway extends IInterface {
  /**
   * Must match on both ends: it is the token checked per call and the key for finding a local
   * implementation.
   */
  String DESCRIPTOR = "ac.mdiq.podcini.sources.IPodciniGateway";

  ProviderAttrs getAttributes() throws RemoteException;

  IFeedSearchProvider getSearchProvider() throws RemoteException;

  IMediaSearchProvider getMediaSearcher() throws RemoteException;

  Provider getProvider() throws RemoteException;

  abstract class Stub extends Binder implements IPodciniGateway {
    /**
     * With FIRST_CALL_TRANSACTION at 1, getAttributes is 1, getSearchProvider 2, getMediaSearcher
     * 3 and getProvider 4. Both ends need the same numbers.
     */
    static final int TRANSACTION_getMediaSearcher = (IBinder.FIRST_CALL_TRANSACTION + 2);

    static final int TRANSACTION_getProvider = (IBinder.FIRST_CALL_TRANSACTION + 3);

    static final int TRANSACTION_getAttributes = (IBinder.FIRST_CALL_TRANSACTION);

    static final int TRANSACTION_getSearchProvider = (IBinder.FIRST_CALL_TRANSACTION + 1);

    public Stub() {
      this.attachInterface(this, DESCRIPTOR);
    }

    public static IPodciniGateway asInterface(IBinder obj) {
      if ((obj==null)) {
        return null;
      }
      // A local gateway is returned as itself, so its getters hand back the real objects. A remote
      // one gets a Proxy.
      IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof IPodciniGateway))) {
        return ((IPodciniGateway) iin);
      }
      return new IPodciniGateway.Stub.Proxy(obj);
    }

    @Override
    public IBinder asBinder() {
      return this;
    }

    @Override
    public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
      // User-defined transaction codes carry the interface token
      if (code >= IBinder.FIRST_CALL_TRANSACTION && code <= IBinder.LAST_CALL_TRANSACTION) {
        // enforceInterface throws if the token differs from DESCRIPTOR, before the implementation
        // is called.
        data.enforceInterface(DESCRIPTOR);
      }
      switch (code) {
        case TRANSACTION_getAttributes: {
          ProviderAttrs _result = this.getAttributes();
          // The header precedes the value because Proxy calls readException first.
          reply.writeNoException();
          // A null result is written as a single 0.
          _Parcel.writeTypedObject(reply, _result, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
          break;
        }
        case TRANSACTION_getSearchProvider: {
          IFeedSearchProvider _result = this.getSearchProvider();
          reply.writeNoException();
          // writeStrongInterface writes the result's binder, or a null binder when the result is
          // null, so the service object is referenced rather than copied.
          reply.writeStrongInterface(_result);
          break;
        }
        case TRANSACTION_getMediaSearcher: {
          IMediaSearchProvider _result = this.getMediaSearcher();
          reply.writeNoException();
          reply.writeStrongInterface(_result);
          break;
        }
        case TRANSACTION_getProvider: {
          Provider _result = this.getProvider();
          reply.writeNoException();
          reply.writeStrongInterface(_result);
          break;
        }
        default: {
          // Other codes go to Binder.onTransact, which handles system codes and reports the rest
          // as not handled.
          return super.onTransact(code, data, reply, flags);
        }
      }
      return true;
    }

    /**
     * Client-side object holding the gateway binder. Each getter uses two pooled Parcels, waits in
     * transact and recycles both in finally, even on failure.
     */
    private static final class Proxy implements IPodciniGateway {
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

      @Override
      public ProviderAttrs getAttributes() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        ProviderAttrs _result;
        try {
          data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(TRANSACTION_getAttributes, data, reply, 0);
          reply.readException();
          // Reads the 1-or-0 marker before building with ProviderAttrs.CREATOR, so a null result
          // on the service side arrives here as null.
          _result = _Parcel.readTypedObject(reply, ProviderAttrs.CREATOR);
        } finally {
          reply.recycle();
          data.recycle();
        }
        return _result;
      }

      @Override
      public IFeedSearchProvider getSearchProvider() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        IFeedSearchProvider _result;
        try {
          data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(TRANSACTION_getSearchProvider, data, reply, 0);
          reply.readException();
          // asInterface turns the received binder into the local object or a Proxy, and turns a
          // null binder into null. The result stays usable after the reply Parcel is recycled
          // because it holds the binder, not the Parcel.
          _result = IFeedSearchProvider.Stub.asInterface(reply.readStrongBinder());
        } finally {
          reply.recycle();
          data.recycle();
        }
        return _result;
      }

      @Override
      public IMediaSearchProvider getMediaSearcher() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        IMediaSearchProvider _result;
        try {
          data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(TRANSACTION_getMediaSearcher, data, reply, 0);
          reply.readException();
          _result = IMediaSearchProvider.Stub.asInterface(reply.readStrongBinder());
        } finally {
          reply.recycle();
          data.recycle();
        }
        return _result;
      }

      @Override
      public Provider getProvider() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        Provider _result;
        try {
          data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(TRANSACTION_getProvider, data, reply, 0);
          reply.readException();
          // Same wrapping as the searchers: a null binder gives null, and a local one gives the
          // object itself.
          _result = (Provider.Stub.asInterface(reply.readStrongBinder()));
        } finally {
          reply.recycle();
          data.recycle();
        }
        return _result;
      }
    }
  }

  /**
   * Implementation with no Binder behind it: every getter returns null, and asBinder returns null.
   */
  class Default implements IPodciniGateway {
    @Override
    public ProviderAttrs getAttributes() throws RemoteException {
      return null;
    }

    @Override
    public IFeedSearchProvider getSearchProvider() throws RemoteException {
      return null;
    }

    @Override
    public IMediaSearchProvider getMediaSearcher() throws RemoteException {
      return null;
    }

    @Override
    public Provider getProvider() throws RemoteException {
      return null;
    }
    @Override
    public android.os.IBinder asBinder() {
      return null;
    }
  }

  /**
   * Only single-object helpers are needed here, since getAttributes is the one call in this
   * interface that returns a Parcelable.
   */
  class _Parcel {
    private static <T> T readTypedObject(Parcel parcel, Parcelable.Creator<T> c) {
      // A marker of 0 means the writer had null; any other value means the object's fields follow.
      if (parcel.readInt() != 0) {
        return c.createFromParcel(parcel);
      } else {
        return null;
      }
    }

    private static <T extends Parcelable> void writeTypedObject(Parcel parcel, T value, int parcelableFlags) {
      if (value != null) {
        parcel.writeInt(1);
        value.writeToParcel(parcel, parcelableFlags);
      } else {
        parcel.writeInt(0);
      }
    }
  }
}
