/*
 * Defines a feed search contract with four calls and carries it between processes over Binder. A
 * client gets an IFeedSearchProvider from Stub.asInterface. Inside the same process that yields
 * the service object itself; otherwise it yields a Proxy, which writes the interface token and
 * arguments into a Parcel, sends them under a fixed transaction code and reads back the reply. On
 * the service side Stub.onTransact checks the token, reads the arguments for that code, calls the
 * subclass implementation and writes a no-exception header, then the result. Both ends must agree
 * on the codes and on the field order inside each Parcel.
 */
package ac.mdiq.podcini.sources;

import ac.mdiq.podcini.shared.FeedSearchResult;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import java.util.List;

public interface IFeedSearchProvider extends IInterface {
  /**
   * Written first into every call Parcel and checked by enforceInterface. It is also the key
   * attachInterface and queryLocalInterface use to find a local object, so both ends must use the
   * same string.
   */
  String DESCRIPTOR = "ac.mdiq.podcini.sources.IFeedSearchProvider";

  List<FeedSearchResult> search(String query) throws RemoteException;

  String lookupUrl(String url) throws RemoteException;

  boolean urlNeedsLookup(String url) throws RemoteException;

  String getName() throws RemoteException;

  abstract class Stub extends Binder implements IFeedSearchProvider {
    /**
     * Codes are offsets from FIRST_CALL_TRANSACTION, which is 1, so getName is 1, urlNeedsLookup
     * 2, search 3 and lookupUrl 4. Renumbering one breaks any peer that still uses the old
     * numbers.
     */
    static final int TRANSACTION_urlNeedsLookup = (IBinder.FIRST_CALL_TRANSACTION + 1);

    static final int TRANSACTION_getName = (IBinder.FIRST_CALL_TRANSACTION);

    static final int TRANSACTION_lookupUrl = (IBinder.FIRST_CALL_TRANSACTION + 3);

    static final int TRANSACTION_search = (IBinder.FIRST_CALL_TRANSACTION + 2);

    public Stub() {
      // Registers this object under DESCRIPTOR, so asInterface in the same process hands it back
      // directly instead of wrapping it in a Proxy.
      this.attachInterface(this, DESCRIPTOR);
    }

    public static IFeedSearchProvider asInterface(IBinder obj) {
      if ((obj==null)) {
        return null;
      }
      // Returns the object registered by attachInterface when the binder lives in this process, so
      // calls skip parceling. For a remote binder this is null and a Proxy is built instead.
      IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof IFeedSearchProvider))) {
        return ((IFeedSearchProvider) iin);
      }
      return new IFeedSearchProvider.Stub.Proxy(obj);
    }

    @Override
    public IBinder asBinder() {
      return this;
    }

    @Override
    public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
      // User-defined transaction codes carry the interface token
      if (code >= IBinder.FIRST_CALL_TRANSACTION && code <= IBinder.LAST_CALL_TRANSACTION) {
        // enforceInterface throws if the caller's token differs, so a Parcel meant for another
        // interface is rejected before any argument is read.
        data.enforceInterface(DESCRIPTOR);
      }
      switch (code) {
        case TRANSACTION_urlNeedsLookup: {
          String url;
          url = data.readString();
          boolean _result = this.urlNeedsLookup(url);
          // The no-exception header must come before the result, because Proxy calls readException
          // before it reads the value.
          reply.writeNoException();
          // Booleans travel as an int, 1 for true and 0 for false; Proxy treats any nonzero value
          // as true.
          reply.writeInt(((_result)?(1):(0)));
          break;
        }
        case TRANSACTION_getName: {
          String _result = this.getName();
          reply.writeNoException();
          reply.writeString(_result);
          break;
        }
        case TRANSACTION_lookupUrl: {
          String url;
          url = data.readString();
          String _result = this.lookupUrl(url);
          reply.writeNoException();
          reply.writeString(_result);
          break;
        }
        case TRANSACTION_search: {
          String query;
          query = data.readString();
          List<FeedSearchResult> _result = this.search(query);
          reply.writeNoException();
          // Writes the size, or -1 for a null list, then for each item a 1-or-0 marker followed by
          // its fields. Proxy reads this layout back with createTypedArrayList.
          _Parcel.writeTypedList(reply, _result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
          break;
        }
        default: {
          // Codes outside the four calls go to Binder.onTransact, which handles the system codes
          // and reports any other code as not handled.
          return super.onTransact(code, data, reply, flags);
        }
      }
      // True tells Binder the code was handled and the reply is filled.
      return true;
    }

    /**
     * Client-side object holding the remote binder. Each call obtains two pooled Parcels, blocks
     * in transact until the service replies and recycles both in finally, even when transact or
     * readException throws.
     */
    private static final class Proxy implements IFeedSearchProvider {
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
      public String getName() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        String _result;
        try {
          data.writeInterfaceToken(DESCRIPTOR);
          // Flags 0 make this a two-way call that waits for the reply.
          mRemote.transact(TRANSACTION_getName, data, reply, 0);
          // Rethrows an exception the service wrote in place of the no-exception header, before
          // any result is read.
          reply.readException();
          _result = reply.readString();
        } finally {
          reply.recycle();
          data.recycle();
        }
        return _result;
      }

      @Override
      public boolean urlNeedsLookup(String url) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        boolean _result;
        try {
          data.writeInterfaceToken(DESCRIPTOR);
          data.writeString(url);
          mRemote.transact(TRANSACTION_urlNeedsLookup, data, reply, 0);
          reply.readException();
          _result = reply.readInt()!=0;
        } finally {
          reply.recycle();
          data.recycle();
        }
        return _result;
      }

      @Override
      public List<FeedSearchResult> search(String query) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        List<FeedSearchResult> _result;
        try {
          data.writeInterfaceToken(DESCRIPTOR);
          data.writeString(query);
          mRemote.transact(TRANSACTION_search, data, reply, 0);
          reply.readException();
          // Rebuilds each item with FeedSearchResult.CREATOR. A count of -1 gives a null list
          // rather than an empty one.
          _result = reply.createTypedArrayList(FeedSearchResult.CREATOR);
        } finally {
          reply.recycle();
          data.recycle();
        }
        return _result;
      }

      @Override
      public String lookupUrl(String url) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        String _result;
        try {
          data.writeInterfaceToken(DESCRIPTOR);
          data.writeString(url);
          mRemote.transact(TRANSACTION_lookupUrl, data, reply, 0);
          reply.readException();
          _result = reply.readString();
        } finally {
          reply.recycle();
          data.recycle();
        }
        return _result;
      }
    }
  }

  /**
   * Implementation with no Binder behind it: every call returns null or false, and asBinder
   * returns null.
   */
  class Default implements IFeedSearchProvider {
    @Override
    public List<FeedSearchResult> search(String query) throws RemoteException {
      return null;
    }

    @Override
    public String lookupUrl(String url) throws RemoteException {
      return null;
    }

    @Override
    public boolean urlNeedsLookup(String url) throws RemoteException {
      return false;
    }

    @Override
    public String getName() throws RemoteException {
      return null;
    }
    @Override
    public android.os.IBinder asBinder() {
      return null;
    }
  }

  /**
   * Marker-based helpers. A possibly null Parcelable is encoded as 0, or as 1 followed by its
   * fields; a list is encoded as its size followed by such entries.
   */
  class _Parcel {
    private static <T> T readTypedObject(Parcel parcel, Parcelable.Creator<T> c) {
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

    private static <T extends Parcelable> void writeTypedList(Parcel parcel, List<T> value, int flags) {
      if (value == (null)) {
        // Using -1 lets the reader tell a null list from an empty one, which is written as size 0.
        parcel.writeInt(-1);
      } else {
        int _n = value.size();
        parcel.writeInt(_n);
        for (int _i = 0; (_i < _n); _i += 1) {
           writeTypedObject(parcel, value.get(_i), flags);
        }
      }
    }
  }
}
