/*
 * Defines the calls the app makes on a source plug-in's media provider and carries them over
 * Binder. asInterface hands out either the local Stub implementation, which is called directly, or
 * a Proxy. The Proxy writes the interface token and arguments into a Parcel, transacts with the
 * call's code and reads the reply. On the plug-in side, Stub.onTransact checks the token, decodes
 * the arguments, calls the implementation and writes the result. Both sides must agree on the
 * codes and on the _Parcel encoding: an int 1 or 0 before each object, and a count or -1 before
 * each list.
 */
package ac.mdiq.podcini.sources;

import ac.mdiq.podcini.shared.AudioSpec;
import ac.mdiq.podcini.shared.CaptionSpec;
import ac.mdiq.podcini.shared.EpisodeIPC;
import ac.mdiq.podcini.shared.FeedIPC;
import ac.mdiq.podcini.shared.VideoSpec;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import java.util.List;

/**
 * Binder contract of a source plug-in's media provider, as IPodciniGateway hands it out. Callers
 * may get the local object or a cross-process proxy and must not depend on which one they hold.
 */
public interface Provider extends IInterface {
  /**
   * Each proxy call writes this token and onTransact enforces it; attachInterface and
   * queryLocalInterface also use it as their key, so both sides need the same string.
   */
  String DESCRIPTOR = "ac.mdiq.podcini.sources.Provider";

  /** The feed at [url] as the plug-in has it now, with its episodes; null when it has none. */
  FeedIPC feedToUpdate(String url) throws RemoteException;

  /**
   * The proxy returns null when the plug-in answers with a null list.
   */
  List<AudioSpec> getAudioSpecs(EpisodeIPC episode) throws RemoteException;

  /** Video streams with their sound (muxed). */
  List<VideoSpec> getVideoSpecs(EpisodeIPC episode) throws RemoteException;

  /** Video streams without sound, to be played with one of the audio streams. */
  List<VideoSpec> getVideoOnlySpecs(EpisodeIPC episode) throws RemoteException;

  /**
   * saveCaptions treats a null or empty answer as no captions.
   */
  List<CaptionSpec> getCaptionSpecs(EpisodeIPC episode) throws RemoteException;

  abstract class Stub extends Binder implements Provider {
    /**
     * Codes count up from FIRST_CALL_TRANSACTION in method order. Proxy and onTransact share these
     * constants, so a renumbering has to reach both sides of the connection.
     */
    static final int TRANSACTION_feedToUpdate = (IBinder.FIRST_CALL_TRANSACTION);

    static final int TRANSACTION_getAudioSpecs = (IBinder.FIRST_CALL_TRANSACTION + 1);

    static final int TRANSACTION_getVideoSpecs = (IBinder.FIRST_CALL_TRANSACTION + 2);

    static final int TRANSACTION_getVideoOnlySpecs = (IBinder.FIRST_CALL_TRANSACTION + 3);

    static final int TRANSACTION_getCaptionSpecs = (IBinder.FIRST_CALL_TRANSACTION + 4);

    public Stub() {
      // Registers this object under DESCRIPTOR so that asInterface, in the same process, gets it
      // back from queryLocalInterface.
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
      // The instanceof check keeps a local interface of another type from being cast; such a
      // binder gets a Proxy instead.
      if (((iin!=null)&&(iin instanceof Provider))) {
        return ((Provider) iin);
      }
      return new Provider.Stub.Proxy(obj);
    }

    @Override
    public IBinder asBinder() {
      // The Stub is itself the Binder that is sent to other processes.
      return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      // Only user call codes carry the token; system codes below this range go straight to
      // super.onTransact, and enforceInterface throws on a token mismatch.
      if (code >= IBinder.FIRST_CALL_TRANSACTION && code <= IBinder.LAST_CALL_TRANSACTION) {
        data.enforceInterface(DESCRIPTOR);
      }
      switch (code) {
        case TRANSACTION_feedToUpdate: {
          // The url travels as a plain string, matching the proxy's writeString.
          FeedIPC _result = this.feedToUpdate(data.readString());
          // The zero exception header comes before the result, which is what the proxy's
          // readException expects.
          reply.writeNoException();
          _Parcel.writeTypedObject(reply, _result, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
          break;
        }
        case TRANSACTION_getAudioSpecs: {
          // The episode arrives as a typed object, so it is null when the caller sent null.
          List<AudioSpec> _result = this.getAudioSpecs(_Parcel.readTypedObject(data, EpisodeIPC.CREATOR));
          reply.writeNoException();
          // Example: two specs are written as the count 2, then 1 and the fields of each spec; a
          // null list is written as -1.
          _Parcel.writeTypedList(reply, _result, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
          break;
        }
        case TRANSACTION_getVideoSpecs: {
          List<VideoSpec> _result = this.getVideoSpecs(_Parcel.readTypedObject(data, EpisodeIPC.CREATOR));
          reply.writeNoException();
          _Parcel.writeTypedList(reply, _result, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
          break;
        }
        case TRANSACTION_getVideoOnlySpecs: {
          List<VideoSpec> _result = this.getVideoOnlySpecs(_Parcel.readTypedObject(data, EpisodeIPC.CREATOR));
          reply.writeNoException();
          _Parcel.writeTypedList(reply, _result, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
          break;
        }
        case TRANSACTION_getCaptionSpecs: {
          List<CaptionSpec> _result = this.getCaptionSpecs(_Parcel.readTypedObject(data, EpisodeIPC.CREATOR));
          reply.writeNoException();
          _Parcel.writeTypedList(reply, _result, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
          break;
        }
        default: {
          // Codes not handled here go to Binder's own handling.
          return super.onTransact(code, data, reply, flags);
        }
      }
      // True tells Binder the call was handled.
      return true;
    }

    private static final class Proxy implements Provider {
      private IBinder mRemote;

      Proxy(IBinder remote) {
        mRemote = remote;
      }

      @Override
      public IBinder asBinder() {
        // Returning the remote binder means a proxy that is passed on still refers to the
        // plug-in's object.
        return mRemote;
      }

      public final String getInterfaceDescriptor() {
        return DESCRIPTOR;
      }

      @Override
      public FeedIPC feedToUpdate(String url) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          // The token goes first, because onTransact checks it before reading the url.
          data.writeInterfaceToken(DESCRIPTOR);
          data.writeString(url);
          mRemote.transact(TRANSACTION_feedToUpdate, data, reply, 0);
          // Throws when the reply starts with an exception header instead of the zero written by
          // writeNoException.
          reply.readException();
          return _Parcel.readTypedObject(reply, FeedIPC.CREATOR);
        } finally {
          reply.recycle();
          data.recycle();
        }
      }

      /** Sends [episode] as a typed object and reads the typed list the plug-in answers. */
      private <T> List<T> specs(int code, EpisodeIPC episode, Parcelable.Creator<T> creator) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken(DESCRIPTOR);
          // Written as a typed object to match the readTypedObject call in onTransact.
          _Parcel.writeTypedObject(data, episode, 0);
          mRemote.transact(code, data, reply, 0);
          reply.readException();
          // Reads the count and then each item behind its 1 or 0 marker, the format writeTypedList
          // writes; a count of -1 gives a null list.
          return reply.createTypedArrayList(creator);
        } finally {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public List<AudioSpec> getAudioSpecs(EpisodeIPC episode) throws RemoteException {
        return specs(TRANSACTION_getAudioSpecs, episode, AudioSpec.CREATOR);
      }

      @Override
      public List<VideoSpec> getVideoSpecs(EpisodeIPC episode) throws RemoteException {
        return specs(TRANSACTION_getVideoSpecs, episode, VideoSpec.CREATOR);
      }

      @Override
      public List<VideoSpec> getVideoOnlySpecs(EpisodeIPC episode) throws RemoteException {
        return specs(TRANSACTION_getVideoOnlySpecs, episode, VideoSpec.CREATOR);
      }

      @Override
      public List<CaptionSpec> getCaptionSpecs(EpisodeIPC episode) throws RemoteException {
        return specs(TRANSACTION_getCaptionSpecs, episode, CaptionSpec.CREATOR);
      }
    }
  }

  /** Has no binder to send to another process. */
  class Default implements Provider {
    @Override
    public FeedIPC feedToUpdate(String url) throws RemoteException {
      return null;
    }

    @Override
    public List<AudioSpec> getAudioSpecs(EpisodeIPC episode) throws RemoteException {
      return null;
    }

    @Override
    public List<VideoSpec> getVideoSpecs(EpisodeIPC episode) throws RemoteException {
      return null;
    }

    @Override
    public List<VideoSpec> getVideoOnlySpecs(EpisodeIPC episode) throws RemoteException {
      return null;
    }

    @Override
    public List<CaptionSpec> getCaptionSpecs(EpisodeIPC episode) throws RemoteException {
      return null;
    }

    @Override
    public IBinder asBinder() {
      return null;
    }
  }

  class _Parcel {
    private static <T> T readTypedObject(Parcel parcel, Parcelable.Creator<T> c) {
      // A leading 0 stands for a null object, a non-zero int for one that follows.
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
      if (value == null) {
        // -1 keeps a null list apart from an empty one, which is written as a count of 0.
        parcel.writeInt(-1);
      } else {
        parcel.writeInt(value.size());
        for (T item : value) {
          writeTypedObject(parcel, item, flags);
        }
      }
    }
  }
}
