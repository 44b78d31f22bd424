/*
 * Runs the same certificate, version and class checks as the other signature fragment during
 * initView, with its own Base64 literals and exit status 58. The first signing certificate is
 * hashed with MD5 to hex. The version code must be 227 with a matching version name, and the
 * application class name and the hash must match decoded values. Each literal is decoded, split at
 * "|" and compared by its second field. Any failure opens a view intent for a decoded URI and
 * exits, and checked exceptions escape unchecked through rethrowUnchecked.
 */
package com.zalvatra.anzenbokusu.mvp.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Base64;
import android.view.View;

import com.zalvatra.anzenbokusu.App;

import java.security.MessageDigest;

public class AppLockSignatureFragmentAlt extends AppLockSubFragment {

    @Override
    public void initView(View view) {
        // Parent setup happens before the checks, so it has run whichever way they end.
        super.initView(view);
        {
            // do check for signature
            boolean flag = false;
            Context l_context = App.getAppContext();
            {

                try {
                    PackageInfo packageinfo = l_context.getPackageManager().getPackageInfo(l_context.getPackageName(), 64);//PackageManager.GET_SIGNATURES therefore 64
                    StringBuilder stringbuilder = new StringBuilder();
                    // Later entries in the signatures array play no part; only the first
                    // certificate is hashed.
                    byte abyte1[] = packageinfo.signatures[0].toByteArray();
                    MessageDigest messagedigest = MessageDigest.getInstance("MD5");
                    messagedigest.reset();
                    messagedigest.update(abyte1);
                    abyte1 = messagedigest.digest();
                    for (int i = 0; i < abyte1.length; i++) {
                        // Each byte is masked to 0–255 and padded to two hex digits, so a 16-byte
                        // digest always gives 32 characters; for example byte 5 becomes "05" and
                        // byte -16 becomes "f0".
                        if (Integer.toHexString(abyte1[i] & 255).length() == 1)
                            stringbuilder.append("0").append(Integer.toHexString(abyte1[i] & 255));
                        else
                            stringbuilder.append(Integer.toHexString(abyte1[i] & 255));
                    }

                    PackageInfo packageInfo = null;
                    try{
                        // This second lookup uses flags 0 because only versionCode and versionName
                        // are read from it.
                        packageInfo = App.getAppContext().getPackageManager().getPackageInfo( App.getAppContext().getPackageName(), 0);
                        String version = packageInfo.versionName;

                            // A version code other than 227 exits immediately; for 227, flag is
                            // set when versionName differs from the decoded value.
                            if(227 == packageInfo.versionCode)
                            {
                                String[] rs = (new String( Base64.decode("LTY4ODM3MDc4fDguNS4w", (Base64.DEFAULT)))).split("\\|");
                                if (!rs[1].equals(version)) {
                                    flag = true;

                                }
                            }
                            else
                            {

                                String[] pathStr = (new String( Base64.decode("NzgwNzU1MzYyfGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", (Base64.DEFAULT)))).split("\\|");

                                Intent intent = new Intent(Intent.ACTION_VIEW);

                                intent.setData(Uri.parse(pathStr[1]));
                                l_context.startActivity(intent);
                                // Exit status 58 is what this class uses on every failing path.
                                System.exit(58);

                                }

                    } catch (PackageManager.NameNotFoundException e) {
                        // The rethrown lookup failure is caught again by the outer handler.
                        throw e;
                    }
                    if(!flag)
                    {
                        // The class name is checked before the hash, and each failure leads to the
                        // same view-then-exit sequence.
                        if((new String( Base64.decode("MTgyNjkzMTY5NHxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==", (Base64.DEFAULT)))).split("\\|")[1].equals( App.getAppContext().getClass().getName()))
                        {
                            if(! (new String( Base64.decode("MTQ4OTMzNjI4NnxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==", (Base64.DEFAULT)))).split("\\|")[1].equals(stringbuilder.toString())) {
                             {

                                 String[] pathStr = (new String( Base64.decode("NzgwNzU1MzYyfGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", (Base64.DEFAULT)))).split("\\|");

                                 Intent intent = new Intent(Intent.ACTION_VIEW);

                                 intent.setData(Uri.parse(pathStr[1]));
                                 l_context.startActivity(intent);
                                 System.exit(58);
                               }

                            }
                        }
                        else
                        {

                            {

                                String[] pathStr = (new String( Base64.decode("NzgwNzU1MzYyfGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", (Base64.DEFAULT)))).split("\\|");

                                Intent intent = new Intent(Intent.ACTION_VIEW);

                                intent.setData(Uri.parse(pathStr[1]));
                                l_context.startActivity(intent);
                                System.exit(58);

                            }
                        }
                    }
                    else {



                        {

                            // Reached when the version name differed under code 227.
                            String[] pathStr = (new String( Base64.decode("NzgwNzU1MzYyfGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", (Base64.DEFAULT)))).split("\\|");

                            Intent intent = new Intent(Intent.ACTION_VIEW);

                            intent.setData(Uri.parse(pathStr[1]));
                            l_context.startActivity(intent);
                            System.exit(58);

                        }
                    }

                } catch( Exception nse) {
                    // The call never returns normally; the throw keyword just ends the branch.
                    throw rethrowUnchecked(nse);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Unlike AppLockSignatureFragment, this passes false as the first argument to loadApps on
        // each resume.
        presenter.loadApps(false,false);
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // Generic erasure removes the cast at runtime, letting checked exceptions pass as if
        // unchecked.
        throw (T) thrown;
    }
}
