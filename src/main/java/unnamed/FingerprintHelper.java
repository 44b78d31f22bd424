/*
 * Offers fingerprint authentication through a single static implementation shared by every
 * instance. from stores a Context, and each call passes that Context to the implementation. On the
 * way in, the implementation turns this class's CryptoObject and support CancellationSignal into
 * their FingerprintManagerApi23 forms. It also wraps the caller's callback in an adapter. When
 * authentication succeeds, the adapter turns the platform crypto object back into this class's
 * form before passing it on.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.os.CancellationSignal;

import java.security.Signature;

import javax.crypto.Cipher;
import javax.crypto.Mac;

public final class FingerprintHelper {
   /**
    * This is always Api23Impl, chosen once when the class loads, with no version check in this
    * class.
    */
   private static final FingerprintHelper.FingerprintImpl impl = new FingerprintHelper.Api23Impl();
   private Context context;

   /**
    * Each constructor fills one of cipher, mac or signature and sets the other two to null.
    */
   public static class CryptoObject {
      private final Cipher cipher;
      private final Mac mac;
      private final Signature signature;

      public CryptoObject(Signature signature) {
         this.signature = signature;
         this.cipher = null;
         this.mac = null;
      }

      public CryptoObject(Cipher cipher) {
         this.cipher = cipher;
         this.signature = null;
         this.mac = null;
      }

      public CryptoObject(Mac mac) {
         this.mac = mac;
         this.cipher = null;
         this.signature = null;
      }

      public Cipher getCipher() {
         return this.cipher;
      }

      public Mac getMac() {
         return this.mac;
      }

      public Signature getSignature() {
         return this.signature;
      }
   }

   private static class Api23Impl implements FingerprintHelper.FingerprintImpl {
      public Api23Impl() {
      }

      /**
       * Every event is forwarded unchanged except success. On success the result's crypto object
       * is converted back through wrapCryptoObject and wrapped in a new AuthenticationResult.
       */
      private static FingerprintManagerApi23.AuthenticationCallback wrapCallback(final FingerprintHelper.AuthenticationCallback callback) {
         return new FingerprintManagerApi23.AuthenticationCallback() {
            @Override
            public void onAuthenticationError(int errorCode, CharSequence errorString) {
               callback.onAuthenticationError(errorCode, errorString);
            }

            @Override
            public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
               callback.onAuthenticationHelp(helpCode, helpString);
            }

            @Override
            public void onAuthenticationSucceeded(FingerprintManagerApi23.AuthenticationResult result) {
               callback.onAuthenticationSucceeded(new FingerprintHelper.AuthenticationResult(FingerprintHelper.Api23Impl.wrapCryptoObject(result.getCryptoObject())));
            }

            @Override
            public void onAuthenticationFailed() {
               callback.onAuthenticationFailed();
            }
         };
      }

      /**
       * Checks cipher, then signature, then mac, and the first non-null one wins. A null input, or
       * one with all three null, gives null. For example, an object holding only a Mac becomes new
       * CryptoObject(mac).
       */
      static FingerprintHelper.CryptoObject wrapCryptoObject(FingerprintManagerApi23.CryptoObject cryptoObject) {
         if(cryptoObject == null) {
            return null;
         } else if(cryptoObject.getCipher() != null) {
            return new FingerprintHelper.CryptoObject(cryptoObject.getCipher());
         } else if(cryptoObject.getSignature() != null) {
            return new FingerprintHelper.CryptoObject(cryptoObject.getSignature());
         } else {
            return cryptoObject.getMac() != null?new FingerprintHelper.CryptoObject(cryptoObject.getMac()):null;
         }
      }

      /**
       * This mirrors wrapCryptoObject in the same order, so a round trip keeps the same kind of
       * crypto object.
       */
      private static FingerprintManagerApi23.CryptoObject unwrapCryptoObject(FingerprintHelper.CryptoObject cryptoObject) {
         if(cryptoObject == null) {
            return null;
         } else if(cryptoObject.getCipher() != null) {
            return new FingerprintManagerApi23.CryptoObject(cryptoObject.getCipher());
         } else if(cryptoObject.getSignature() != null) {
            return new FingerprintManagerApi23.CryptoObject(cryptoObject.getSignature());
         } else {
            return cryptoObject.getMac() != null?new FingerprintManagerApi23.CryptoObject(cryptoObject.getMac()):null;
         }
      }

      @Override
      public void authenticate(Context context, FingerprintHelper.CryptoObject cryptoObject, int flags, CancellationSignal cancel, FingerprintHelper.AuthenticationCallback callback, Handler handler) {
         // A null cancel is passed on as null instead of being dereferenced. Each call builds a
         // fresh adapter around the caller's callback.
         FingerprintManagerApi23.authenticate(context, unwrapCryptoObject(cryptoObject), flags, cancel != null ? cancel.getCancellationSignalObject() : null, wrapCallback(callback), handler);
      }

      @Override
      public boolean hasEnrolledFingerprints(Context context) {
         return FingerprintManagerApi23.hasEnrolledFingerprints(context);
      }

      @Override
      public boolean isHardwareDetected(Context context) {
         return FingerprintManagerApi23.isHardwareDetected(context);
      }
   }

   public static final class AuthenticationResult {
      /**
       * May be null when the operation used no crypto object or none of its three parts was set.
       */
      private FingerprintHelper.CryptoObject cryptoObject;

      public AuthenticationResult(FingerprintHelper.CryptoObject cryptoObject) {
         this.cryptoObject = cryptoObject;
      }
   }

   /**
    * Every method is empty by default, so subclasses override only the events they need.
    */
   public abstract static class AuthenticationCallback {
      public void onAuthenticationError(int errorCode, CharSequence errorString) {
      }

      public void onAuthenticationFailed() {
      }

      public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
      }

      public void onAuthenticationSucceeded(FingerprintHelper.AuthenticationResult result) {
      }
   }

   private interface FingerprintImpl {
      void authenticate(Context context, FingerprintHelper.CryptoObject cryptoObject, int flags, CancellationSignal cancel, FingerprintHelper.AuthenticationCallback callback, Handler handler);

      boolean hasEnrolledFingerprints(Context context);

      boolean isHardwareDetected(Context context);
   }

   /**
    * Private, so from is the only way to create an instance.
    */
   private FingerprintHelper(Context context) {
      this.context = context;
   }

   public static FingerprintHelper from(Context context) {
      return new FingerprintHelper(context);
   }

   /**
    * Every argument is passed straight to the shared implementation along with the stored context.
    */
   public void authenticate(@Nullable FingerprintHelper.CryptoObject cryptoObject, int flags, @Nullable CancellationSignal cancel, @NonNull FingerprintHelper.AuthenticationCallback callback, @Nullable Handler handler) {
      impl.authenticate(this.context, cryptoObject, flags, cancel, callback, handler);
   }

   /**
    * The answer comes from FingerprintManagerApi23 for the stored context.
    */
   public boolean hasEnrolledFingerprints() {
      return impl.hasEnrolledFingerprints(this.context);
   }

   public boolean isHardwareDetected() {
      return impl.isHardwareDetected(this.context);
   }
}
