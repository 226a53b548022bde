/*
 * Defines an episode search contract and carries it between processes over Binder. searchQuick
 * takes a query, search takes a query and an int limit, and getMoreItems takes nothing; all three
 * return EpisodeIPC lists, while getName returns a string. Stub.asInterface gives the local object
 * within one process, or a Proxy that parcels the token and arguments, sends them under a fixed
 * code and decodes the reply. Stub.onTransact runs the reverse path on the service side, and both
 * sides must keep the same codes and field order.
 */
package ac.mdiq.podcini.sources;

import ac.mdiq.podcini.shared.EpisodeIPC;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import java.util.List;

public interface IMediaSearchProvider extends IInterface {
  /**
   * Checked on every call and used as the lookup key for local objects, so it must match on both
   * ends. It differs from the IFeedSearchProvider token, so each interface refuses Parcels meant
   * for the other.
   */
  String DESCRIPTOR = "ac.mdiq.podcini.sources.IMediaSearchProvider";

  List<EpisodeIPC> searchQuick(String query) throws RemoteException;

  List<EpisodeIPC> search(String query, int limit) throws RemoteException;

  List<EpisodeIPC> getMoreItems() throws RemoteException;

  String getName() throws RemoteException;

  abstract class Stub extends Binder implements IMediaSearchProvider {
    /**
     * With FIRST_CALL_TRANSACTION at 1, getName is 1, searchQuick 2, search 3 and getMoreItems 4.
     * These numbers overlap those of IFeedSearchProvider, so only the descriptor check tells the
     * two apart.
     */
    static final int TRANSACTION_getMoreItems = (IBinder.FIRST_CALL_TRANSACTION + 3);

    static final int TRANSACTION_getName = (IBinder.FIRST_CALL_TRANSACTION);

    static final int TRANSACTION_searchQuick = (IBinder.FIRST_CALL_TRANSACTION + 1);

    static final int TRANSACTION_search = (IBinder.FIRST_CALL_TRANSACTION + 2);

    public Stub() {
      // Registering here lets asInterface in the same process return this object directly, with no
      // parceling.
      this.attachInterface(this, DESCRIPTOR);
    }

    public static IMediaSearchProvider asInterface(IBinder obj) {
      if ((obj==null)) {
        return null;
      }
      // Finds the object registered by attachInterface when the binder is local. A remote binder
      // gives null here and is wrapped in a Proxy.
      IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof IMediaSearchProvider))) {
        return ((IMediaSearchProvider) iin);
      }
      return new IMediaSearchProvider.Stub.Proxy(obj);
    }

    @Override
    public IBinder asBinder() {
      return this;
    }

    @Override
    public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
      // User-defined transaction codes carry the interface token
      if (code >= IBinder.FIRST_CALL_TRANSACTION && code <= IBinder.LAST_CALL_TRANSACTION) {
        // enforceInterface throws on a token mismatch, before any argument is read.
        data.enforceInterface(DESCRIPTOR);
      }
      switch (code) {
        case TRANSACTION_getName: {
          String _result = this.getName();
          // The header goes first because Proxy calls readException before it reads the string.
          reply.writeNoException();
          reply.writeString(_result);
          break;
        }
        case TRANSACTION_searchQuick: {
          String query;
          query = data.readString();
          List<EpisodeIPC> _result = this.searchQuick(query);
          reply.writeNoException();
          _Parcel.writeTypedList(reply, _result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
          break;
        }
        case TRANSACTION_search: {
          // Arguments are read in the order Proxy writes them, the query string first and then the
          // limit int; swapping either side would misread both.
          String query;
          query = data.readString();
          int limit;
          limit = data.readInt();
          List<EpisodeIPC> _result = this.search(query, limit);
          reply.writeNoException();
          // Writes the size, or -1 for null, then a 1-or-0 marker and the fields of each
          // EpisodeIPC. createTypedArrayList on the Proxy side reads this layout back.
          _Parcel.writeTypedList(reply, _result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
          break;
        }
        case TRANSACTION_getMoreItems: {
          // Nothing beyond the token is read for this code.
          List<EpisodeIPC> _result = this.getMoreItems();
          reply.writeNoException();
          _Parcel.writeTypedList(reply, _result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
          break;
        }
        default: {
          // Any other code goes to Binder.onTransact, which handles system codes and reports the
          // rest as not handled.
          return super.onTransact(code, data, reply, flags);
        }
      }
      return true;
    }

    /**
     * Client-side object holding the remote binder. Each call uses two pooled Parcels and recycles
     * both in finally, even if transact or readException throws.
     */
    private static final class Proxy implements IMediaSearchProvider {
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
          // Flags 0 make this a blocking two-way call.
          mRemote.transact(TRANSACTION_getName, data, reply, 0);
          // Rethrows any exception the service wrote in place of the no-exception header.
          reply.readException();
          _result = reply.readString();
        } finally {
          reply.recycle();
          data.recycle();
        }
        return _result;
      }

      @Override
      public List<EpisodeIPC> searchQuick(String query) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        List<EpisodeIPC> _result;
        try {
          data.writeInterfaceToken(DESCRIPTOR);
          data.writeString(query);
          mRemote.transact(TRANSACTION_searchQuick, data, reply, 0);
          reply.readException();
          // Rebuilds each item with EpisodeIPC.CREATOR. A count of -1 yields null, not an empty
          // list, so callers must handle both.
          _result = reply.createTypedArrayList(EpisodeIPC.CREATOR);
        } finally {
          reply.recycle();
          data.recycle();
        }
        return _result;
      }

      @Override
      public List<EpisodeIPC> search(String query, int limit) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        List<EpisodeIPC> _result;
        try {
          data.writeInterfaceToken(DESCRIPTOR);
          data.writeString(query);
          // The limit is written after the query to match the read order in onTransact. It is sent
          // as given, with no range check on this side.
          data.writeInt(limit);
          mRemote.transact(TRANSACTION_search, data, reply, 0);
          reply.readException();
          _result = reply.createTypedArrayList(EpisodeIPC.CREATOR);
        } finally {
          reply.recycle();
          data.recycle();
        }
        return _result;
      }

      @Override
      public List<EpisodeIPC> getMoreItems() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        List<EpisodeIPC> _result;
        try {
          data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(TRANSACTION_getMoreItems, data, reply, 0);
          reply.readException();
          _result = reply.createTypedArrayList(EpisodeIPC.CREATOR);
        } finally {
          reply.recycle();
          data.recycle();
        }
        return _result;
      }
    }
  }

  /**
   * Implementation with no Binder behind it: each list call and getName returns null, and asBinder
   * returns null.
   */
  class Default implements IMediaSearchProvider {
    @Override
    public List<EpisodeIPC> searchQuick(String query) throws RemoteException {
      return null;
    }

    @Override
    public List<EpisodeIPC> search(String query, int limit) throws RemoteException {
      return null;
    }

    @Override
    public List<EpisodeIPC> getMoreItems() throws RemoteException {
      return null;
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
   * Helpers for the list wire format: a possibly null item is 0, or 1 followed by its fields, and
   * a list is its size followed by such items.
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
        // Using -1 separates a null list from an empty one, which is written as size 0.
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
