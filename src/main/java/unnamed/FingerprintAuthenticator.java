/*
 * Chooses one fingerprint back end when it is built and forwards later calls to it. The
 * constructor tries three back ends in a fixed order: manager, then service, then compat. The
 * field authenticator holds the first back end that is both supported and available. The field
 * supported holds the last back end checked that reported support. Most public methods act only
 * while authenticator exists and is ready.
 */
package unnamed;

import android.content.Context;

public class FingerprintAuthenticator {
   private FingerprintCallback authenticator;
   private FingerprintCallback supported;

   public FingerprintAuthenticator(Context context, FingerprintCallback.VerifyCallback verifyCallback) {
      FingerprintManagerAuthenticator managerAuthenticator = new FingerprintManagerAuthenticator(context, verifyCallback);
      // A back end that is supported but not available is still kept in supported, and the search
      // moves on to the next back end.
      if(managerAuthenticator.isSupported()) {
         this.supported = managerAuthenticator;
         if(managerAuthenticator.isAvailable()) {
            this.authenticator = managerAuthenticator;
            return;
         }
      }

      FingerprintServiceAuthenticator serviceAuthenticator = new FingerprintServiceAuthenticator(context, verifyCallback);
      if(serviceAuthenticator.isSupported()) {
         this.supported = serviceAuthenticator;
         if(serviceAuthenticator.isAvailable()) {
            this.authenticator = serviceAuthenticator;
            return;
         }
      }

      // This is the last candidate. If it also fails, authenticator stays null, though supported
      // may already be set by an earlier back end.
      FingerprintCompatAuthenticator compatAuthenticator = new FingerprintCompatAuthenticator(context, verifyCallback);
      if(compatAuthenticator.isSupported()) {
         this.supported = compatAuthenticator;
         if(compatAuthenticator.isAvailable()) {
            this.authenticator = compatAuthenticator;
         }
      }

   }

   public void authenticate(int flags, FingerprintCallback.AuthenticationListener listener) {
      if(this.hasFingerprintAuthenticator()) {
         this.authenticator.authenticate(flags, listener);
      }

   }

   /**
    * Listens again after a cancel, unless no ready authenticator exists.
    */
   public void resume() {
      if(this.hasFingerprintAuthenticator()) {
         this.authenticator.resume();
      }

   }

   /**
    * This releases the authenticator even when it is not ready. By contrast, cancelAuthentication
    * only cancels a ready authenticator.
    */
   public void cancel() {
      if(this.authenticator != null) {
         this.authenticator.release();
      }

   }

   public void cancelAuthentication() {
      if(this.hasFingerprintAuthenticator()) {
         this.authenticator.cancel();
      }

   }

   /**
    * This is also true when a back end reported support but was never available, because it checks
    * support on the kept back end.
    */
   public boolean hasAnyAuthenticator() {
      return this.hasFingerprintAuthenticator() || this.supported != null && this.supported.isSupported();
   }

   public boolean hasFingerprintAuthenticator() {
      return this.authenticator != null && this.authenticator.isReady();
   }

   /**
    * This asks the kept back end about availability again, so the answer can change after
    * construction.
    */
   public boolean hasSupportedAuthenticator() {
      return this.hasFingerprintAuthenticator() || this.supported != null && this.supported.isAvailable();
   }
}
