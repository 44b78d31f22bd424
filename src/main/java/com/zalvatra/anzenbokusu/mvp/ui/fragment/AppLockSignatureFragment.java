/*
 * Checks during view setup that the installed package's first signing certificate, its version and
 * its application class match values held in Base64 literals, and otherwise opens a URI from
 * another literal and ends the process with status 0. Each literal is decoded and split on "|",
 * and only its second field is compared. The certificate is first reduced to an MD5 hex string;
 * then the version is tested, then the class name and the hash. Checked exceptions leave through
 * rethrowUnchecked, and onResume reloads the app list through the inherited presenter.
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

public class AppLockSignatureFragment extends AppLockSubFragment {

    @Override
    public void initView(View view) {
        // Inherited setup runs first, so the view exists even on paths that later end the process.
        super.initView(view);
        {
            // do check for signature
            boolean flag = false;
            Context l_context = App.getAppContext();
            {

                try {
                    PackageInfo packageinfo = l_context.getPackageManager().getPackageInfo(l_context.getPackageName(), 64);//PackageManager.GET_SIGNATURES therefore 64
                    StringBuilder stringbuilder = new StringBuilder();
                    byte abyte1[] = packageinfo.signatures[0].toByteArray();
                    MessageDigest messagedigest = MessageDigest.getInstance("MD5");
                    messagedigest.reset();
                    messagedigest.update(abyte1);
                    // The digest overwrites the certificate bytes in the same variable, leaving 16
                    // bytes.
                    abyte1 = messagedigest.digest();
                    for (int i = 0; i < abyte1.length; i++) {
                        // Masking with 255 maps a signed byte to 0–255, and a one-digit result
                        // gets a leading zero, so every byte yields two lowercase hex digits: 0x0A
                        // gives "0a", and -1 gives "ff" instead of "ffffffff".
                        if (Integer.toHexString(abyte1[i] & 255).length() == 1)
                            stringbuilder.append("0").append(Integer.toHexString(abyte1[i] & 255));
                        else
                            stringbuilder.append(Integer.toHexString(abyte1[i] & 255));
                    }

                    PackageInfo packageInfo = null;
                    try{
                        packageInfo = App.getAppContext().getPackageManager().getPackageInfo( App.getAppContext().getPackageName(), 0);
                        String version = packageInfo.versionName;

                            // Only version code 227 lets the checks go on; flag then records
                            // whether the version name differs from the expected one.
                            if(227 == packageInfo.versionCode)
                            {
                                // The pipe is escaped because split takes a regular expression.
                                String[] rs = (new String( Base64.decode("LTE1NDA3ODM3NDV8OC41LjA=", (Base64.DEFAULT)))).split("\\|");
                                if (!rs[1].equals(version)) {
                                    flag = true;

                                }
                            }
                            else
                            {

                                // Any other version code opens the decoded URI and exits before
                                // the later checks run.
                                String[] pathStr = (new String( Base64.decode("LTE5ODY5ODUwNzF8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", (Base64.DEFAULT)))).split("\\|");

                                Intent intent = new Intent(Intent.ACTION_VIEW);

                                intent.setData(Uri.parse(pathStr[1]));
                                l_context.startActivity(intent);
                                System.exit(0);

                                }

                    } catch (PackageManager.NameNotFoundException e) {
                        throw e;
                    }
                    if(!flag)
                    {
                        // With flag clear, the application context's class name must match, and
                        // then the computed hash must match; a mismatch in either goes to the same
                        // view-and-exit steps.
                        if((new String( Base64.decode("MTA0NDc1MzI5M3xjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==", (Base64.DEFAULT)))).split("\\|")[1].equals( App.getAppContext().getClass().getName()))
                        {
                            if(! (new String( Base64.decode("LTE1MzUzNDQ2NjV8YzBkOTU0ZjUxZDhhNDFhOWYwMmMyNjYyMzg1OTI5NTQ=", (Base64.DEFAULT)))).split("\\|")[1].equals(stringbuilder.toString())) {
                             {

                                 String[] pathStr = (new String( Base64.decode("LTE5ODY5ODUwNzF8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", (Base64.DEFAULT)))).split("\\|");

                                 Intent intent = new Intent(Intent.ACTION_VIEW);

                                 intent.setData(Uri.parse(pathStr[1]));
                                 l_context.startActivity(intent);
                                 System.exit(0);
                               }

                            }
                        }
                        else
                        {

                            {

                                String[] pathStr = (new String( Base64.decode("LTE5ODY5ODUwNzF8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", (Base64.DEFAULT)))).split("\\|");

                                Intent intent = new Intent(Intent.ACTION_VIEW);

                                intent.setData(Uri.parse(pathStr[1]));
                                l_context.startActivity(intent);
                                System.exit(0);

                            }
                        }
                    }
                    else {



                        {

                            // A set flag, meaning the version name differed, also ends here.
                            String[] pathStr = (new String( Base64.decode("LTE5ODY5ODUwNzF8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", (Base64.DEFAULT)))).split("\\|");

                            Intent intent = new Intent(Intent.ACTION_VIEW);

                            intent.setData(Uri.parse(pathStr[1]));
                            l_context.startActivity(intent);
                            System.exit(0);

                        }
                    }

                } catch( Exception nse) {
                    // rethrowUnchecked always throws, so this throw only marks the branch as
                    // ending.
                    throw rethrowUnchecked(nse);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads apps on every resume with arguments true and false.
        presenter.loadApps(true,false);
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so any Throwable propagates without the caller
        // declaring it.
        throw (T) thrown;
    }
}
