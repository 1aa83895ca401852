/*
 * Defines a cross-process contract for a media player over Android Binder. The interface lists the
 * player's queries and commands. Stub turns each incoming transaction into a call on a local
 * implementation. Proxy turns each call on a remote binder into a transaction. Each of the 36
 * methods has a fixed code from 1 to 36, and Proxy writes the interface token and arguments in
 * exactly the order Stub reads them, so a code, an argument or its order can only change on both
 * sides at once. Callers get an instance through Stub.asInterface, which picks a local
 * implementation or wraps the binder in a new Proxy.
 */
package fm.castbox.player;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Messenger;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * Every method declares RemoteException because, through Proxy, each call becomes a synchronous
 * Binder transaction that can fail in transport or carry back an exception raised by the
 * implementation; an implementation found locally by Stub.asInterface is called directly instead.
 */
public interface IPlayerProxy extends IInterface {
   /**
    * Transaction 1; the reply carries one int, passed through unchanged, so any meaning of the
    * value belongs to the implementation.
    */
   int getStatus() throws RemoteException;

   /**
    * Transaction 15: one string goes out and one string comes back, both through Parcel string
    * encoding, which also carries null.
    */
   String resolveUrl(String url) throws RemoteException;

   void setPlayMode(int mode) throws RemoteException;

   /**
    * Transaction 17; only the callback's binder crosses the process boundary, and the receiving
    * side rebuilds an interface object from that binder.
    */
   void registerCallback(IPlayerCallback callback) throws RemoteException;

   /**
    * Transaction 20; the four strings and the long are written and read in this parameter order,
    * so reordering parameters here without changing both Proxy and Stub would silently swap
    * values.
    */
   void startPlayback(String id, String url, String title, String imageUrl, long position) throws RemoteException;

   void setLooping(boolean looping) throws RemoteException;

   boolean setVolume(float volume) throws RemoteException;

   /**
    * Transaction 9; the int is written before the long, and Stub reads them in that same order.
    */
   boolean seekToIndex(int index, long position) throws RemoteException;

   boolean seekTo(long position) throws RemoteException;

   void setPlaybackRate(float rate) throws RemoteException;

   void setRepeatMode(int mode) throws RemoteException;

   void unregisterCallback(IPlayerCallback callback) throws RemoteException;

   boolean isPrepared() throws RemoteException;

   boolean skipTo(long position) throws RemoteException;

   void setPitch(float pitch) throws RemoteException;

   boolean isBuffering() throws RemoteException;

   boolean isPaused() throws RemoteException;

   boolean isStopped() throws RemoteException;

   boolean isCompleted() throws RemoteException;

   float getSpeed() throws RemoteException;

   int getProgress() throws RemoteException;

   String getTitle() throws RemoteException;

   /**
    * Transaction 14; the list is sent as a Parcel string list and rebuilt on the caller side as a
    * new ArrayList, not the implementation's own object.
    */
   List<String> getPlaylist() throws RemoteException;

   int getQueueSize() throws RemoteException;

   /**
    * Transaction 19; the reply uses a leading presence flag so that a null Messenger can travel,
    * since a Messenger is written as a Parcelable.
    */
   Messenger getMessenger() throws RemoteException;

   boolean isMuted() throws RemoteException;

   void next() throws RemoteException;

   void previous() throws RemoteException;

   boolean isLive() throws RemoteException;

   long getDuration() throws RemoteException;

   String getArtist() throws RemoteException;

   boolean isShuffling() throws RemoteException;

   int getRepeatMode() throws RemoteException;

   float getBufferedRatio() throws RemoteException;

   float getVolume() throws RemoteException;

   /**
    * Transaction 36, the highest code; a new method needs a new unused code in both onTransact and
    * Proxy.
    */
   void playAt(int index) throws RemoteException;

   /**
    * Server-side base class: a concrete subclass supplies the 36 methods, and onTransact unpacks
    * each incoming Parcel, calls the matching method and writes the reply.
    */
   public static abstract class Stub extends Binder implements fm.castbox.player.IPlayerProxy {
      /**
       * Returns null for a null binder, so callers must handle null when a service connection has
       * no binder.
       */
      public static IPlayerProxy asInterface(IBinder binder) {
         IPlayerProxy proxy;
         if (binder == null) {
            proxy = null;
         } else {
            // queryLocalInterface looks up an implementation registered on this binder under the
            // descriptor string; it is the same string every transaction carries as its interface
            // token.
            IInterface local = binder.queryLocalInterface("fm.castbox.player.IPlayerProxy");
            // A local hit is used directly, which skips parceling altogether; any other binder is
            // wrapped in a new Proxy on each call, so two calls with one binder yield two distinct
            // Proxy objects.
            proxy = local != null && local instanceof IPlayerProxy ? (IPlayerProxy) local : new Proxy(binder);
         }
         return proxy;
      }

      /**
       * Dispatches a transaction by code: each case checks the token, reads arguments in the order
       * Proxy wrote them, calls the method, then writes the no-exception header and any result. If
       * the called method throws, nothing more is written here and the exception leaves
       * onTransact.
       */
      @Override
      public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
         // Only the default branch can make this false, by taking the result of Binder's own
         // handling for codes this switch does not know.
         boolean handled = true;
         switch (code) {
            case 1: {
               // enforceInterface reads the token Proxy wrote first and throws SecurityException
               // on a mismatch, so a transaction addressed to another interface never reaches the
               // method.
               data.enforceInterface("fm.castbox.player.IPlayerProxy");
               int status = getStatus();
               // The no-exception header must come before the result, because Proxy's
               // readException consumes it before reading the value.
               reply.writeNoException();
               reply.writeInt(status);
               break;
            }
            case 2: {
               data.enforceInterface("fm.castbox.player.IPlayerProxy");
               boolean prepared = isPrepared();
               reply.writeNoException();
               // Booleans travel as ints, 1 for true and 0 for false; Proxy treats any nonzero int
               // as true.
               reply.writeInt(prepared ? 1 : 0);
               break;
            }
            case 3: {
               data.enforceInterface("fm.castbox.player.IPlayerProxy");
               boolean buffering = isBuffering();
               reply.writeNoException();
               reply.writeInt(buffering ? 1 : 0);
               break;
            }
            case 4: {
               data.enforceInterface("fm.castbox.player.IPlayerProxy");
               boolean paused = isPaused();
               reply.writeNoException();
               reply.writeInt(paused ? 1 : 0);
               break;
            }
            case 5: {
               data.enforceInterface("fm.castbox.player.IPlayerProxy");
               boolean stopped = isStopped();
               reply.writeNoException();
               reply.writeInt(stopped ? 1 : 0);
               break;
            }
            case 6: {
               data.enforceInterface("fm.castbox.player.IPlayerProxy");
               boolean completed = isCompleted();
               reply.writeNoException();
               reply.writeInt(completed ? 1 : 0);
               break;
            }
            case 7: {
               data.enforceInterface("fm.castbox.player.IPlayerProxy");
               // The long is read straight from the Parcel, so the same code number with a
               // different argument type would read garbage rather than fail.
               boolean result = seekTo(data.readLong());
               reply.writeNoException();
               reply.writeInt(result ? 1 : 0);
               break;
            }
            case 8: {
               data.enforceInterface("fm.castbox.player.IPlayerProxy");
               boolean result = skipTo(data.readLong());
               reply.writeNoException();
               reply.writeInt(result ? 1 : 0);
               break;
            }
            case 9: {
               data.enforceInterface("fm.castbox.player.IPlayerProxy");
               // Java evaluates arguments left to right, so readInt consumes the index and
               // readLong the position, matching Proxy's writeInt then writeLong; for index 2 and
               // position 5000 the Parcel holds the int 2 and then the long 5000.
               boolean result = seekToIndex(data.readInt(), data.readLong());
               reply.writeNoException();
               reply.writeInt(result ? 1 : 0);
               break;
            }
            case 10: {
               data.enforceInterface("fm.castbox.player.IPlayerProxy");
               // The float argument and the boolean result are carried with different encodings: a
               // float in, an int flag out.
               boolean result = setVolume(data.readFloat());
               reply.writeNoException();
               reply.writeInt(result ? 1 : 0);
               break;
            }
            case 11: {
               data.enforceInterface("fm.castbox.player.IPlayerProxy");
               float speed = getSpeed();
               reply.writeNoException();
               reply.writeFloat(speed);
               break;
            }
            case 12: {
               data.enforceInterface("fm.castbox.player.IPlayerProxy");
               int progress = getProgress();
               reply.writeNoException();
               reply.writeInt(progress);
               break;
            }
            case 13: {
               data.enforceInterface("fm.castbox.player.IPlayerProxy");
               String title = getTitle();
               reply.writeNoException();
               reply.writeString(title);
               break;
            }
            case 14: {
               data.enforceInterface("fm.castbox.player.IPlayerProxy");
               List<String> playlist = getPlaylist();
               reply.writeNoException();
               // writeStringList writes a count followed by each string, which Proxy reads back
               // with createStringArrayList.
               reply.writeStringList(playlist);
               break;
            }
            case 15: {
               data.enforceInterface("fm.castbox.player.IPlayerProxy");
               // The string argument is read after the token and passed on unchanged; the result
               // string is written after the header.
               String resolved = resolveUrl(data.readString());
               reply.writeNoException();
               reply.writeString(resolved);
               break;
            }
            case 16: {
               data.enforceInterface("fm.castbox.player.IPlayerProxy");
               int queueSize = getQueueSize();
               reply.writeNoException();
               reply.writeInt(queueSize);
               break;
            }
            case 17:
               data.enforceInterface("fm.castbox.player.IPlayerProxy");
               // The strong binder read here is turned back into a callback object before
               // registration; any identity matching between register and unregister depends on
               // that binder.
               registerCallback(IPlayerCallback.PlayerCallbackStub.asInterface(data.readStrongBinder()));
               reply.writeNoException();
               break;
            case 18:
               data.enforceInterface("fm.castbox.player.IPlayerProxy");
               // Mirrors transaction 17, and the binder read here is what the implementation has
               // to match against a registered callback.
               unregisterCallback(IPlayerCallback.PlayerCallbackStub.asInterface(data.readStrongBinder()));
               reply.writeNoException();
               break;
            case 19: {
               data.enforceInterface("fm.castbox.player.IPlayerProxy");
               Messenger messenger = getMessenger();
               reply.writeNoException();
               // A leading 1 means a Messenger follows and a leading 0 means none, which lets
               // Proxy return null without trying to parse an object.
               if (messenger != null) {
                  reply.writeInt(1);
                  // Flag value 1 is Parcelable.PARCELABLE_WRITE_RETURN_VALUE, marking the object
                  // as a return value.
                  messenger.writeToParcel(reply, 1);
                  break;
               }
               reply.writeInt(0);
               break;
            }
            case 20:
               data.enforceInterface("fm.castbox.player.IPlayerProxy");
               // The four readString calls run left to right, so they fill id, url, title and
               // imageUrl in the order Proxy wrote them, followed by the long position.
               startPlayback(data.readString(), data.readString(), data.readString(), data.readString(),
                     data.readLong());
               reply.writeNoException();
               break;
            case 21: {
               data.enforceInterface("fm.castbox.player.IPlayerProxy");
               boolean muted = isMuted();
               reply.writeNoException();
               reply.writeInt(muted ? 1 : 0);
               break;
            }
            case 22:
               data.enforceInterface("fm.castbox.player.IPlayerProxy");
               next();
               reply.writeNoException();
               break;
            case 23:
               data.enforceInterface("fm.castbox.player.IPlayerProxy");
               previous();
               reply.writeNoException();
               break;
            case 24: {
               data.enforceInterface("fm.castbox.player.IPlayerProxy");
               boolean live = isLive();
               reply.writeNoException();
               reply.writeInt(live ? 1 : 0);
               break;
            }
            case 25:
               data.enforceInterface("fm.castbox.player.IPlayerProxy");
               setPlayMode(data.readInt());
               reply.writeNoException();
               break;
            case 26: {
               data.enforceInterface("fm.castbox.player.IPlayerProxy");
               long duration = getDuration();
               reply.writeNoException();
               reply.writeLong(duration);
               break;
            }
            case 27: {
               data.enforceInterface("fm.castbox.player.IPlayerProxy");
               String artist = getArtist();
               reply.writeNoException();
               reply.writeString(artist);
               break;
            }
            case 28:
               data.enforceInterface("fm.castbox.player.IPlayerProxy");
               // Any nonzero int is taken as true, matching Proxy's encoding of true as 1.
               setLooping(data.readInt() != 0);
               reply.writeNoException();
               break;
            case 29: {
               data.enforceInterface("fm.castbox.player.IPlayerProxy");
               boolean shuffling = isShuffling();
               reply.writeNoException();
               reply.writeInt(shuffling ? 1 : 0);
               break;
            }
            case 30:
               data.enforceInterface("fm.castbox.player.IPlayerProxy");
               setRepeatMode(data.readInt());
               reply.writeNoException();
               break;
            case 31: {
               data.enforceInterface("fm.castbox.player.IPlayerProxy");
               int repeatMode = getRepeatMode();
               reply.writeNoException();
               reply.writeInt(repeatMode);
               break;
            }
            case 32:
               data.enforceInterface("fm.castbox.player.IPlayerProxy");
               setPlaybackRate(data.readFloat());
               reply.writeNoException();
               break;
            case 33: {
               data.enforceInterface("fm.castbox.player.IPlayerProxy");
               float bufferedRatio = getBufferedRatio();
               reply.writeNoException();
               reply.writeFloat(bufferedRatio);
               break;
            }
            case 34:
               data.enforceInterface("fm.castbox.player.IPlayerProxy");
               setPitch(data.readFloat());
               reply.writeNoException();
               break;
            case 35: {
               data.enforceInterface("fm.castbox.player.IPlayerProxy");
               float volume = getVolume();
               reply.writeNoException();
               reply.writeFloat(volume);
               break;
            }
            case 36:
               data.enforceInterface("fm.castbox.player.IPlayerProxy");
               playAt(data.readInt());
               reply.writeNoException();
               break;
            // INTERFACE_TRANSACTION comes from IBinder and asks for the descriptor; it is answered
            // without enforceInterface, because the caller may not know the descriptor yet.
            case INTERFACE_TRANSACTION:
               reply.writeString("fm.castbox.player.IPlayerProxy");
               break;
            default:
               // Unknown codes go to Binder's own handling, which serves the other system codes
               // and reports false for codes it does not handle.
               handled = super.onTransact(code, data, reply, flags);
               break;
         }
         return handled;
      }

      /**
       * Client-side implementation: every method obtains two pooled Parcels, writes the token and
       * arguments, makes a synchronous transact with the method's code and decodes the reply.
       */
      private static final class Proxy implements fm.castbox.player.IPlayerProxy {
         /**
          * The binder of the remote Stub; it is set once in the constructor and used for every
          * transaction.
          */
         private IBinder remote;

         Proxy(IBinder remote) {
            this.remote = remote;
         }

         /**
          * Returning the wrapped binder lets this proxy be passed back into other Binder calls,
          * where the binder itself is sent.
          */
         @Override
         public IBinder asBinder() {
            return this.remote;
         }

         /**
          * Shows the pattern used for every value-returning call: token, transact, readException,
          * then read the value in the Stub's reply order.
          */
         @Override
         public float getBufferedRatio() throws RemoteException {
            Parcel data = android.os.Parcel.obtain();
            Parcel reply = android.os.Parcel.obtain();

            float result;
            try {
               // The token must be the first thing written, since Stub's enforceInterface reads it
               // before any argument.
               data.writeInterfaceToken("fm.castbox.player.IPlayerProxy");
               // Flags 0 makes the call synchronous, so the thread blocks until the Stub has
               // filled the reply.
               this.remote.transact(33, data, reply, 0);
               // readException consumes the header written by the Stub and rethrows any exception
               // that came back in its place, so no value is read after a failure.
               reply.readException();
               // The result is copied into a local before the finally block recycles the reply,
               // since a recycled Parcel goes back to the pool and must not be read.
               result = reply.readFloat();
            } finally {
               reply.recycle();
               data.recycle();
            }

            return result;
         }

         @Override
         public int getQueueSize() throws RemoteException {
            Parcel data = android.os.Parcel.obtain();
            Parcel reply = android.os.Parcel.obtain();

            int result;
            try {
               data.writeInterfaceToken("fm.castbox.player.IPlayerProxy");
               this.remote.transact(16, data, reply, 0);
               reply.readException();
               result = reply.readInt();
            } finally {
               reply.recycle();
               data.recycle();
            }

            return result;
         }

         @Override
         public int getStatus() throws RemoteException {
            Parcel data = android.os.Parcel.obtain();
            Parcel reply = android.os.Parcel.obtain();

            int result;
            try {
               data.writeInterfaceToken("fm.castbox.player.IPlayerProxy");
               this.remote.transact(1, data, reply, 0);
               reply.readException();
               result = reply.readInt();
            } finally {
               reply.recycle();
               data.recycle();
            }

            return result;
         }

         @Override
         public float getVolume() throws RemoteException {
            Parcel data = android.os.Parcel.obtain();
            Parcel reply = android.os.Parcel.obtain();

            float result;
            try {
               data.writeInterfaceToken("fm.castbox.player.IPlayerProxy");
               this.remote.transact(35, data, reply, 0);
               reply.readException();
               result = reply.readFloat();
            } finally {
               reply.recycle();
               data.recycle();
            }

            return result;
         }

         /**
          * Reads a 1 or 0 flag from transaction 3; both exits of the labeled block below return
          * the same local, so the result is true exactly when the flag is nonzero.
          */
         @Override
         public boolean isBuffering() throws RemoteException {
            boolean value = false;
            Parcel data = android.os.Parcel.obtain();
            Parcel reply = android.os.Parcel.obtain();

            boolean result;
            // The labeled block lets the true case jump past the plain return after the finally
            // clause has recycled both Parcels, so recycling happens once on either path.
            received: {
               try {
                  data.writeInterfaceToken("fm.castbox.player.IPlayerProxy");
                  this.remote.transact(3, data, reply, 0);
                  reply.readException();
                  // Any nonzero int counts as true, not only 1.
                  if (reply.readInt() != 0) {
                     value = true;
                     break received;
                  }
               } finally {
                  reply.recycle();
                  data.recycle();
               }

               // Reached when the flag is 0, with value still false from its initialisation.
               result = value;
               return result;
            }

            result = value;
            return result;
         }

         /**
          * Same decoding as isBuffering, using transaction 6.
          */
         @Override
         public boolean isCompleted() throws RemoteException {
            boolean value = false;
            Parcel data = android.os.Parcel.obtain();
            Parcel reply = android.os.Parcel.obtain();

            boolean result;
            received: {
               try {
                  data.writeInterfaceToken("fm.castbox.player.IPlayerProxy");
                  this.remote.transact(6, data, reply, 0);
                  reply.readException();
                  if (reply.readInt() != 0) {
                     value = true;
                     break received;
                  }
               } finally {
                  reply.recycle();
                  data.recycle();
               }

               result = value;
               return result;
            }

            result = value;
            return result;
         }

         /**
          * Same decoding as isBuffering, using transaction 24.
          */
         @Override
         public boolean isLive() throws RemoteException {
            boolean value = false;
            Parcel data = android.os.Parcel.obtain();
            Parcel reply = android.os.Parcel.obtain();

            boolean result;
            received: {
               try {
                  data.writeInterfaceToken("fm.castbox.player.IPlayerProxy");
                  this.remote.transact(24, data, reply, 0);
                  reply.readException();
                  if (reply.readInt() != 0) {
                     value = true;
                     break received;
                  }
               } finally {
                  reply.recycle();
                  data.recycle();
               }

               result = value;
               return result;
            }

            result = value;
            return result;
         }

         /**
          * Same decoding as isBuffering, using transaction 21.
          */
         @Override
         public boolean isMuted() throws RemoteException {
            boolean value = false;
            Parcel data = android.os.Parcel.obtain();
            Parcel reply = android.os.Parcel.obtain();

            boolean result;
            received: {
               try {
                  data.writeInterfaceToken("fm.castbox.player.IPlayerProxy");
                  this.remote.transact(21, data, reply, 0);
                  reply.readException();
                  if (reply.readInt() != 0) {
                     value = true;
                     break received;
                  }
               } finally {
                  reply.recycle();
                  data.recycle();
               }

               result = value;
               return result;
            }

            result = value;
            return result;
         }

         /**
          * Same decoding as isBuffering, using transaction 4.
          */
         @Override
         public boolean isPaused() throws RemoteException {
            boolean value = false;
            Parcel data = android.os.Parcel.obtain();
            Parcel reply = android.os.Parcel.obtain();

            boolean result;
            received: {
               try {
                  data.writeInterfaceToken("fm.castbox.player.IPlayerProxy");
                  this.remote.transact(4, data, reply, 0);
                  reply.readException();
                  if (reply.readInt() != 0) {
                     value = true;
                     break received;
                  }
               } finally {
                  reply.recycle();
                  data.recycle();
               }

               result = value;
               return result;
            }

            result = value;
            return result;
         }

         /**
          * Same decoding as isBuffering, using transaction 2.
          */
         @Override
         public boolean isPrepared() throws RemoteException {
            boolean value = false;
            Parcel data = android.os.Parcel.obtain();
            Parcel reply = android.os.Parcel.obtain();

            boolean result;
            received: {
               try {
                  data.writeInterfaceToken("fm.castbox.player.IPlayerProxy");
                  this.remote.transact(2, data, reply, 0);
                  reply.readException();
                  if (reply.readInt() != 0) {
                     value = true;
                     break received;
                  }
               } finally {
                  reply.recycle();
                  data.recycle();
               }

               result = value;
               return result;
            }

            result = value;
            return result;
         }

         /**
          * Same decoding as isBuffering, using transaction 29.
          */
         @Override
         public boolean isShuffling() throws RemoteException {
            boolean value = false;
            Parcel data = android.os.Parcel.obtain();
            Parcel reply = android.os.Parcel.obtain();

            boolean result;
            received: {
               try {
                  data.writeInterfaceToken("fm.castbox.player.IPlayerProxy");
                  this.remote.transact(29, data, reply, 0);
                  reply.readException();
                  if (reply.readInt() != 0) {
                     value = true;
                     break received;
                  }
               } finally {
                  reply.recycle();
                  data.recycle();
               }

               result = value;
               return result;
            }

            result = value;
            return result;
         }

         /**
          * Same decoding as isBuffering, using transaction 5.
          */
         @Override
         public boolean isStopped() throws RemoteException {
            boolean value = false;
            Parcel data = android.os.Parcel.obtain();
            Parcel reply = android.os.Parcel.obtain();

            boolean result;
            received: {
               try {
                  data.writeInterfaceToken("fm.castbox.player.IPlayerProxy");
                  this.remote.transact(5, data, reply, 0);
                  reply.readException();
                  if (reply.readInt() != 0) {
                     value = true;
                     break received;
                  }
               } finally {
                  reply.recycle();
                  data.recycle();
               }

               result = value;
               return result;
            }

            result = value;
            return result;
         }

         /**
          * A command with no arguments: the reply holds only the exception header, and it is still
          * read so that a failure on the other side surfaces here.
          */
         @Override
         public void next() throws RemoteException {
            Parcel data = android.os.Parcel.obtain();
            Parcel reply = android.os.Parcel.obtain();

            try {
               data.writeInterfaceToken("fm.castbox.player.IPlayerProxy");
               this.remote.transact(22, data, reply, 0);
               reply.readException();
            } finally {
               reply.recycle();
               data.recycle();
            }
         }

         /**
          * The index is written as an int right after the token, and the Stub's case 36 reads it
          * back with readInt.
          */
         @Override
         public void playAt(int index) throws RemoteException {
            Parcel data = android.os.Parcel.obtain();
            Parcel reply = android.os.Parcel.obtain();

            try {
               data.writeInterfaceToken("fm.castbox.player.IPlayerProxy");
               data.writeInt(index);
               this.remote.transact(36, data, reply, 0);
               reply.readException();
            } finally {
               reply.recycle();
               data.recycle();
            }
         }

         /**
          * Transaction 23; like next, only the exception header comes back.
          */
         @Override
         public void previous() throws RemoteException {
            Parcel data = android.os.Parcel.obtain();
            Parcel reply = android.os.Parcel.obtain();

            try {
               data.writeInterfaceToken("fm.castbox.player.IPlayerProxy");
               this.remote.transact(23, data, reply, 0);
               reply.readException();
            } finally {
               reply.recycle();
               data.recycle();
            }
         }

         /**
          * Sends the callback as a strong binder, so the receiving process holds a reference to
          * the caller's callback object.
          */
         @Override
         public void registerCallback(IPlayerCallback callback) throws RemoteException {
            Parcel data = android.os.Parcel.obtain();
            Parcel reply = android.os.Parcel.obtain();

            try {
               data.writeInterfaceToken("fm.castbox.player.IPlayerProxy");
               IBinder binder;
               // A null callback is sent as a null binder rather than failing here; what the
               // receiver does with null is up to the implementation.
               if (callback != null) {
                  binder = callback.asBinder();
               } else {
                  binder = null;
               }

               data.writeStrongBinder(binder);
               this.remote.transact(17, data, reply, 0);
               reply.readException();
            } finally {
               reply.recycle();
               data.recycle();
            }
         }

         /**
          * The long position goes out after the token, and the boolean result comes back as an int
          * flag decoded as in isBuffering.
          */
         @Override
         public boolean seekTo(long position) throws RemoteException {
            boolean value = false;
            Parcel data = android.os.Parcel.obtain();
            Parcel reply = android.os.Parcel.obtain();

            boolean result;
            received: {
               try {
                  data.writeInterfaceToken("fm.castbox.player.IPlayerProxy");
                  data.writeLong(position);
                  this.remote.transact(7, data, reply, 0);
                  reply.readException();
                  if (reply.readInt() != 0) {
                     value = true;
                     break received;
                  }
               } finally {
                  reply.recycle();
                  data.recycle();
               }

               result = value;
               return result;
            }

            result = value;
            return result;
         }

         /**
          * The int index is written before the long position; this order is the one Stub's case 9
          * reads.
          */
         @Override
         public boolean seekToIndex(int index, long position) throws RemoteException {
            boolean value = false;
            Parcel data = android.os.Parcel.obtain();
            Parcel reply = android.os.Parcel.obtain();

            boolean result;
            received: {
               try {
                  data.writeInterfaceToken("fm.castbox.player.IPlayerProxy");
                  data.writeInt(index);
                  data.writeLong(position);
                  this.remote.transact(9, data, reply, 0);
                  reply.readException();
                  if (reply.readInt() != 0) {
                     value = true;
                     break received;
                  }
               } finally {
                  reply.recycle();
                  data.recycle();
               }

               result = value;
               return result;
            }

            result = value;
            return result;
         }

         /**
          * The boolean is sent as an int: 1 for true and 0 for false.
          */
         @Override
         public void setLooping(boolean looping) throws RemoteException {
            // The byte flag starts at 0 and is widened to int by writeInt, so false sends 0.
            byte flag = 0;
            Parcel data = android.os.Parcel.obtain();
            Parcel reply = android.os.Parcel.obtain();

            try {
               data.writeInterfaceToken("fm.castbox.player.IPlayerProxy");
               if (looping) {
                  flag = 1;
               }

               data.writeInt(flag);
               this.remote.transact(28, data, reply, 0);
               reply.readException();
            } finally {
               reply.recycle();
               data.recycle();
            }
         }

         /**
          * One float argument and no return value; the exception header is still checked.
          */
         @Override
         public void setPitch(float pitch) throws RemoteException {
            Parcel data = android.os.Parcel.obtain();
            Parcel reply = android.os.Parcel.obtain();

            try {
               data.writeInterfaceToken("fm.castbox.player.IPlayerProxy");
               data.writeFloat(pitch);
               this.remote.transact(34, data, reply, 0);
               reply.readException();
            } finally {
               reply.recycle();
               data.recycle();
            }
         }

         /**
          * Transaction 25; the mode int is passed through as is, with no range check on either
          * side.
          */
         @Override
         public void setPlayMode(int mode) throws RemoteException {
            Parcel data = android.os.Parcel.obtain();
            Parcel reply = android.os.Parcel.obtain();

            try {
               data.writeInterfaceToken("fm.castbox.player.IPlayerProxy");
               data.writeInt(mode);
               this.remote.transact(25, data, reply, 0);
               reply.readException();
            } finally {
               reply.recycle();
               data.recycle();
            }
         }

         /**
          * Transaction 32; the float rate is passed through as is.
          */
         @Override
         public void setPlaybackRate(float rate) throws RemoteException {
            Parcel data = android.os.Parcel.obtain();
            Parcel reply = android.os.Parcel.obtain();

            try {
               data.writeInterfaceToken("fm.castbox.player.IPlayerProxy");
               data.writeFloat(rate);
               this.remote.transact(32, data, reply, 0);
               reply.readException();
            } finally {
               reply.recycle();
               data.recycle();
            }
         }

         /**
          * Transaction 30; pairs with getRepeatMode, transaction 31, which returns an int.
          */
         @Override
         public void setRepeatMode(int mode) throws RemoteException {
            Parcel data = android.os.Parcel.obtain();
            Parcel reply = android.os.Parcel.obtain();

            try {
               data.writeInterfaceToken("fm.castbox.player.IPlayerProxy");
               data.writeInt(mode);
               this.remote.transact(30, data, reply, 0);
               reply.readException();
            } finally {
               reply.recycle();
               data.recycle();
            }
         }

         /**
          * The float goes out and an int flag comes back, decoded as in isBuffering, with nonzero
          * meaning true.
          */
         @Override
         public boolean setVolume(float volume) throws RemoteException {
            boolean value = false;
            Parcel data = android.os.Parcel.obtain();
            Parcel reply = android.os.Parcel.obtain();

            boolean result;
            received: {
               try {
                  data.writeInterfaceToken("fm.castbox.player.IPlayerProxy");
                  data.writeFloat(volume);
                  this.remote.transact(10, data, reply, 0);
                  reply.readException();
                  if (reply.readInt() != 0) {
                     value = true;
                     break received;
                  }
               } finally {
                  reply.recycle();
                  data.recycle();
               }

               result = value;
               return result;
            }

            result = value;
            return result;
         }

         /**
          * Same wire layout as seekTo, a long in and a flag out, but on transaction 8, so the two
          * calls are told apart only by code.
          */
         @Override
         public boolean skipTo(long position) throws RemoteException {
            boolean value = false;
            Parcel data = android.os.Parcel.obtain();
            Parcel reply = android.os.Parcel.obtain();

            boolean result;
            received: {
               try {
                  data.writeInterfaceToken("fm.castbox.player.IPlayerProxy");
                  data.writeLong(position);
                  this.remote.transact(8, data, reply, 0);
                  reply.readException();
                  if (reply.readInt() != 0) {
                     value = true;
                     break received;
                  }
               } finally {
                  reply.recycle();
                  data.recycle();
               }

               result = value;
               return result;
            }

            result = value;
            return result;
         }

         /**
          * Five arguments written in parameter order, which Stub's case 20 relies on through
          * left-to-right argument evaluation.
          */
         @Override
         public void startPlayback(String id, String url, String title, String imageUrl, long position) throws RemoteException {
            Parcel data = android.os.Parcel.obtain();
            Parcel reply = android.os.Parcel.obtain();

            try {
               data.writeInterfaceToken("fm.castbox.player.IPlayerProxy");
               // Each string may be null, which Parcel string encoding carries.
               data.writeString(id);
               data.writeString(url);
               data.writeString(title);
               data.writeString(imageUrl);
               data.writeLong(position);
               this.remote.transact(20, data, reply, 0);
               reply.readException();
            } finally {
               reply.recycle();
               data.recycle();
            }
         }

         /**
          * Sends the same binder that registerCallback sends for the same callback object, so the
          * receiving side can recognise the registration.
          */
         @Override
         public void unregisterCallback(IPlayerCallback callback) throws RemoteException {
            Parcel data = android.os.Parcel.obtain();
            Parcel reply = android.os.Parcel.obtain();

            try {
               data.writeInterfaceToken("fm.castbox.player.IPlayerProxy");
               IBinder binder;
               if (callback != null) {
                  binder = callback.asBinder();
               } else {
                  binder = null;
               }

               data.writeStrongBinder(binder);
               this.remote.transact(18, data, reply, 0);
               reply.readException();
            } finally {
               reply.recycle();
               data.recycle();
            }
         }

         /**
          * The reply holds a float after the exception header.
          */
         @Override
         public float getSpeed() throws RemoteException {
            Parcel data = android.os.Parcel.obtain();
            Parcel reply = android.os.Parcel.obtain();

            float result;
            try {
               data.writeInterfaceToken("fm.castbox.player.IPlayerProxy");
               this.remote.transact(11, data, reply, 0);
               reply.readException();
               result = reply.readFloat();
            } finally {
               reply.recycle();
               data.recycle();
            }

            return result;
         }

         /**
          * Unlike getDuration's long, this result comes back as an int.
          */
         @Override
         public int getProgress() throws RemoteException {
            Parcel data = android.os.Parcel.obtain();
            Parcel reply = android.os.Parcel.obtain();

            int result;
            try {
               data.writeInterfaceToken("fm.castbox.player.IPlayerProxy");
               this.remote.transact(12, data, reply, 0);
               reply.readException();
               result = reply.readInt();
            } finally {
               reply.recycle();
               data.recycle();
            }

            return result;
         }

         /**
          * Decodes the presence flag written by the Stub: 0 leaves the result null, and nonzero
          * parses a Messenger from the rest of the reply.
          */
         @Override
         public Messenger getMessenger() throws RemoteException {
            Messenger messenger = null;
            Parcel data = android.os.Parcel.obtain();
            Parcel reply = android.os.Parcel.obtain();

            Messenger result;
            received: {
               try {
                  data.writeInterfaceToken("fm.castbox.player.IPlayerProxy");
                  this.remote.transact(19, data, reply, 0);
                  reply.readException();
                  if (reply.readInt() != 0) {
                     // The Messenger must be parsed before the finally clause recycles the reply;
                     // the break then skips to the return with the parsed object.
                     messenger = Messenger.CREATOR.createFromParcel(reply);
                     break received;
                  }
               } finally {
                  reply.recycle();
                  data.recycle();
               }

               result = messenger;
               return result;
            }

            result = messenger;
            return result;
         }

         /**
          * The list is rebuilt from the reply, so changing it on the caller side does not touch
          * the service's list.
          */
         @Override
         public List<String> getPlaylist() throws RemoteException {
                Parcel data = android.os.Parcel.obtain();
                Parcel reply = android.os.Parcel.obtain();

            List<String> result;
            try {
               data.writeInterfaceToken("fm.castbox.player.IPlayerProxy");
               this.remote.transact(14, data, reply, 0);
               reply.readException();
               // createStringArrayList reads the count and then the strings that writeStringList
               // wrote in the Stub.
               result = reply.createStringArrayList();
            } finally {
               reply.recycle();
               data.recycle();
            }

            return result;
         }

         /**
          * Transaction 13; the string is read after the exception header.
          */
         @Override
         public String getTitle() throws RemoteException {
            Parcel data = android.os.Parcel.obtain();
            Parcel reply = android.os.Parcel.obtain();

            String result;
            try {
               data.writeInterfaceToken("fm.castbox.player.IPlayerProxy");
               this.remote.transact(13, data, reply, 0);
               reply.readException();
               result = reply.readString();
            } finally {
               reply.recycle();
               data.recycle();
            }

            return result;
         }

         /**
          * Transaction 27; same layout as getTitle but with its own code.
          */
         @Override
         public String getArtist() throws RemoteException {
            Parcel data = android.os.Parcel.obtain();
            Parcel reply = android.os.Parcel.obtain();

            String result;
            try {
               data.writeInterfaceToken("fm.castbox.player.IPlayerProxy");
               this.remote.transact(27, data, reply, 0);
               reply.readException();
               result = reply.readString();
            } finally {
               reply.recycle();
               data.recycle();
            }

            return result;
         }

         /**
          * Transaction 31; the int is returned unchanged.
          */
         @Override
         public int getRepeatMode() throws RemoteException {
            Parcel data = android.os.Parcel.obtain();
            Parcel reply = android.os.Parcel.obtain();

            int result;
            try {
               data.writeInterfaceToken("fm.castbox.player.IPlayerProxy");
               this.remote.transact(31, data, reply, 0);
               reply.readException();
               result = reply.readInt();
            } finally {
               reply.recycle();
               data.recycle();
            }

            return result;
         }

         /**
          * The only call whose reply holds a long; a different read type here would misread the
          * reply.
          */
         @Override
         public long getDuration() throws RemoteException {
            Parcel data = android.os.Parcel.obtain();
            Parcel reply = android.os.Parcel.obtain();

            long result;
            try {
               data.writeInterfaceToken("fm.castbox.player.IPlayerProxy");
               this.remote.transact(26, data, reply, 0);
               reply.readException();
               // readLong matches the Stub's writeLong in case 26.
               result = reply.readLong();
            } finally {
               reply.recycle();
               data.recycle();
            }

            return result;
         }

         /**
          * Sends the string after the token and returns the string the Stub writes after the
          * exception header.
          */
         @Override
         public String resolveUrl(String url) throws RemoteException {
            Parcel data = android.os.Parcel.obtain();
            Parcel reply = android.os.Parcel.obtain();

            String result;
            try {
               data.writeInterfaceToken("fm.castbox.player.IPlayerProxy");
               data.writeString(url);
               this.remote.transact(15, data, reply, 0);
               reply.readException();
               result = reply.readString();
            } finally {
               reply.recycle();
               data.recycle();
            }

            return result;
         }
      }
   }
}
