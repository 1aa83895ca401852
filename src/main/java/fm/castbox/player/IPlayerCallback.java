/*
 * Defines a callback contract carried over Android Binder, so one process can push player events
 * such as progress, errors and track changes to a listener in another process. Callers get an
 * IPlayerCallback from PlayerCallbackStub.asInterface. A stub in the same process is returned as
 * is, while a remote binder is wrapped in PlayerCallbackProxy, which packs each call into a Parcel
 * and sends it with a fixed transaction code. On the receiving side, onTransact unpacks the Parcel
 * by that code and calls the matching abstract method of the stub subclass. Proxy and stub must
 * agree on every code and on the order and type of each argument.
 */
package fm.castbox.player;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Every method is declared to throw RemoteException because a call through the proxy can fail in
 * the binder transaction. A same-process implementation called directly does not go through a
 * transaction.
 */
public interface IPlayerCallback extends IInterface {
    void onErrorCode(int errorCode) throws android.os.RemoteException;

    void onMetadataChanged(java.lang.String title, java.lang.String subtitle) throws android.os.RemoteException;

    void onPlayingChanged(boolean playing) throws android.os.RemoteException;

    void onProgress(long position, long buffered, long duration) throws android.os.RemoteException;

    void onSizeChanged(int width, int height) throws android.os.RemoteException;

    void onSpeedChanged(float speed) throws android.os.RemoteException;

    void onStateChanged() throws android.os.RemoteException;

    void onTrackChanged(java.lang.String eidOrCid) throws android.os.RemoteException;

    void onVolumeChanged(float volume) throws android.os.RemoteException;

    void onCompleted() throws RemoteException;

    /**
     * Base class for receivers. A subclass implements the ten callbacks, and this Binder routes
     * each incoming transaction to one of them.
     */
    abstract class PlayerCallbackStub extends Binder implements IPlayerCallback {
        /**
         * This interface token is written first in every request and checked by enforceInterface
         * on receipt. It is also the key the stub registers itself under, so if the two sides
         * disagree on it, both lookup and every transaction fail.
         */
        private static final String DESCRIPTOR = "fm.castbox.player.IPlayerCallback";

        private static final class PlayerCallbackProxy implements IPlayerCallback {
            private IBinder remote;

            PlayerCallbackProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public final IBinder asBinder() {
                return this.remote;
            }

            @Override
            public final void onSizeChanged(int width, int height) throws RemoteException {
                // Both parcels come from Android's pool and are returned to it in the finally
                // block, even when transact or readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(PlayerCallbackStub.DESCRIPTOR);
                    _data.writeInt(width);
                    _data.writeInt(height);
                    // Code 1 must match case 1 in onTransact, and width must be written before
                    // height to match the reads there.
                    this.remote.transact(1, _data, _reply, 0);
                    // Rethrows any exception the remote side recorded in the reply. After
                    // writeNoException it returns normally.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public final void onProgress(long position, long buffered, long duration) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(PlayerCallbackStub.DESCRIPTOR);
                    _data.writeLong(position);
                    _data.writeLong(buffered);
                    _data.writeLong(duration);
                    this.remote.transact(5, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public final void onPlayingChanged(boolean playing) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(PlayerCallbackStub.DESCRIPTOR);
                    // The boolean is sent as an int, 1 or 0. The receiver treats any nonzero int
                    // as true.
                    _data.writeInt(playing ? 1 : 0);
                    this.remote.transact(9, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public final void onTrackChanged(String eidOrCid) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(PlayerCallbackStub.DESCRIPTOR);
                    // writeString accepts null, and readString on the other side gives null back
                    // for it.
                    _data.writeString(eidOrCid);
                    this.remote.transact(3, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public final void onMetadataChanged(String title, String subtitle) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(PlayerCallbackStub.DESCRIPTOR);
                    _data.writeString(title);
                    _data.writeString(subtitle);
                    // title is written before subtitle, and case 2 reads them in that same order.
                    // Swapping the order on either side swaps the two fields.
                    this.remote.transact(2, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public final void onErrorCode(int errorCode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(PlayerCallbackStub.DESCRIPTOR);
                    _data.writeInt(errorCode);
                    this.remote.transact(4, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public final void onVolumeChanged(float volume) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(PlayerCallbackStub.DESCRIPTOR);
                    _data.writeFloat(volume);
                    this.remote.transact(7, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public final void onStateChanged() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(PlayerCallbackStub.DESCRIPTOR);
                    // There are no arguments, so the request carries only the interface token.
                    this.remote.transact(6, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public final void onCompleted() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(PlayerCallbackStub.DESCRIPTOR);
                    this.remote.transact(10, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public final void onSpeedChanged(float speed) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(PlayerCallbackStub.DESCRIPTOR);
                    _data.writeFloat(speed);
                    this.remote.transact(8, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        /**
         * attachInterface stores this object under DESCRIPTOR, so queryLocalInterface in
         * asInterface finds it when the binder is used in its own process.
         */
        public PlayerCallbackStub() {
            attachInterface(this, PlayerCallbackStub.DESCRIPTOR);
        }

        /**
         * Turns a raw IBinder into a callback. A null binder gives null. A binder that resolves
         * locally to an IPlayerCallback is returned directly, so its calls skip parceling. Any
         * other binder is wrapped in a new proxy.
         */
        public static IPlayerCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(PlayerCallbackStub.DESCRIPTOR);
            if (iin == null || !(iin instanceof IPlayerCallback)) {
                return new PlayerCallbackProxy(obj);
            }
            return (IPlayerCallback) iin;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            boolean _result;
            switch (code) {
                case 1:
                    // Throws SecurityException if the request's token is not DESCRIPTOR, before
                    // any argument is read.
                    data.enforceInterface(PlayerCallbackStub.DESCRIPTOR);
                    // Java evaluates arguments left to right, so the first readInt is width and
                    // the second is height, matching the proxy's write order.
                    onSizeChanged(data.readInt(), data.readInt());
                    // Marks success in the reply, so the proxy's readException returns without
                    // throwing.
                    reply.writeNoException();
                    _result = true;
                    break;
                case 2:
                    data.enforceInterface(PlayerCallbackStub.DESCRIPTOR);
                    onMetadataChanged(data.readString(), data.readString());
                    reply.writeNoException();
                    _result = true;
                    break;
                case 3:
                    data.enforceInterface(PlayerCallbackStub.DESCRIPTOR);
                    onTrackChanged(data.readString());
                    reply.writeNoException();
                    _result = true;
                    break;
                case 4:
                    data.enforceInterface(PlayerCallbackStub.DESCRIPTOR);
                    onErrorCode(data.readInt());
                    reply.writeNoException();
                    _result = true;
                    break;
                case 5:
                    data.enforceInterface(PlayerCallbackStub.DESCRIPTOR);
                    // Reads position, buffered and duration in the same order onProgress wrote
                    // them.
                    onProgress(data.readLong(), data.readLong(), data.readLong());
                    reply.writeNoException();
                    _result = true;
                    break;
                case 6:
                    data.enforceInterface(PlayerCallbackStub.DESCRIPTOR);
                    onStateChanged();
                    reply.writeNoException();
                    _result = true;
                    break;
                case 7:
                    data.enforceInterface(PlayerCallbackStub.DESCRIPTOR);
                    onVolumeChanged(data.readFloat());
                    reply.writeNoException();
                    _result = true;
                    break;
                case 8:
                    data.enforceInterface(PlayerCallbackStub.DESCRIPTOR);
                    onSpeedChanged(data.readFloat());
                    reply.writeNoException();
                    _result = true;
                    break;
                case 9:
                    data.enforceInterface(PlayerCallbackStub.DESCRIPTOR);
                    // Any nonzero value reads as true. For example, 1 gives playing = true and 0
                    // gives false.
                    onPlayingChanged(data.readInt() != 0);
                    reply.writeNoException();
                    _result = true;
                    break;
                case 10:
                    data.enforceInterface(PlayerCallbackStub.DESCRIPTOR);
                    onCompleted();
                    reply.writeNoException();
                    _result = true;
                    break;
                // Answers the framework's descriptor query with DESCRIPTOR. There is no
                // enforceInterface here because this request carries no token.
                case INTERFACE_TRANSACTION:
                    reply.writeString(PlayerCallbackStub.DESCRIPTOR);
                    _result = true;
                    break;
                default:
                    _result = super.onTransact(code, data, reply, flags);
                    break;
            }
            return _result;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
