package fm.castbox.theme.lib.core.fingerprint

import android.content.Context
import android.hardware.fingerprint.FingerprintManager
import android.os.Build
import android.os.CancellationSignal
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import timber.log.Timber
import javax.crypto.Cipher
import javax.crypto.KeyGenerator

/**
 * Android's fingerprint API: authenticates once started, and tells the listener when a finger is recognised.
 */
class FingerprintCore(context: Context) {

    interface ResultListener {
        fun onResult()
    }

    private val manager: FingerprintManager? =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) context.getSystemService(FingerprintManager::class.java) else null
    private var listener: ResultListener? = null
    private var cancellationSignal: CancellationSignal? = null

    val cryptoObjectCreator: CryptoObjectCreator? = if (manager != null) CryptoObjectCreator() else null

    // set once authentication was started, until destroy()
    var isStarted = false
        private set

    val isAuthenticating: Boolean
        get() = cancellationSignal != null

    val isAvailable: Boolean
        get() = manager != null && manager.isHardwareDetected && manager.hasEnrolledFingerprints()

    // one for each authentication: a cancelled one may report its end only after the next one has started
    private inner class Callback(private val signal: CancellationSignal) : FingerprintManager.AuthenticationCallback() {
        override fun onAuthenticationSucceeded(result: FingerprintManager.AuthenticationResult?) {
            cancellationSignal = null
            listener?.onResult()
        }

        // an unrecognised finger only calls onAuthenticationFailed and authentication goes on; errors end it
        override fun onAuthenticationError(errorCode: Int, errString: CharSequence?) {
            Timber.d("fingerprint error %d: %s", errorCode, errString)
            if (cancellationSignal === signal) cancellationSignal = null
        }
    }

    fun setFingerprintResultListener(l: ResultListener) {
        listener = l
    }

    fun start(cryptoObject: FingerprintManager.CryptoObject?) {
        if (!isAvailable || isAuthenticating) {
            return
        }
        isStarted = true
        val signal = CancellationSignal()
        cancellationSignal = signal
        manager!!.authenticate(cryptoObject, signal, 0, Callback(signal), null)
    }

    fun cancel() {
        cancellationSignal?.cancel()
        cancellationSignal = null
    }

    fun destroy() {
        cancel()
        isStarted = false
        listener = null
    }

    class CryptoObjectCreator {
        // a cipher on a key of the Android key store that only an enrolled finger unlocks; null where the key store can't make one
        val cryptoObject: FingerprintManager.CryptoObject? by lazy {
            try {
                val generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore")
                generator.init(KeyGenParameterSpec.Builder("castbox_theme_locker", KeyProperties.PURPOSE_ENCRYPT)
                        .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                        .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                        .setUserAuthenticationRequired(true)
                        .build())
                val cipher = Cipher.getInstance("AES/CBC/PKCS7Padding")
                cipher.init(Cipher.ENCRYPT_MODE, generator.generateKey())
                FingerprintManager.CryptoObject(cipher)
            } catch (e: Exception) {
                Timber.d(e, "no crypto object")
                null
            }
        }
    }
}
