/*
 * A fragment whose initView performs the certificate, version and application-class checks also
 * found in the app-lock signature fragments, here with exit status 40. It supplies layout
 * R.layout.en and leaves initData and initEvent empty. initView hashes the first signing
 * certificate with MD5 into two lowercase hex digits per byte. It then requires version code 227,
 * a version name equal to a decoded literal, and an app context class name and hash equal to
 * further literals, each Base64-decoded, split at "|" and read at index 1. A failed check opens a
 * decoded URI and ends the process.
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
import com.zalvatra.anzenbokusu.base.BaseFragment;
import com.zalvatra.anzenbokusufakelite.R;

import java.security.MessageDigest;

public class LayoutSignatureFragment extends BaseFragment{

    /**
     * No superclass initView is called here, so only the checks run during view setup.
     */
    @Override
    public void initView(View view)  {
        {
            // do check for signature
            boolean flag = false;
            Context l_context = App.getAppContext();
            {

                try {
                    PackageInfo packageinfo = l_context.getPackageManager().getPackageInfo(l_context.getPackageName(), 64);//PackageManager.GET_SIGNATURES therefore 64
                    StringBuilder stringbuilder = new StringBuilder();
                    // signatures[0] is the only certificate considered.
                    byte abyte1[] = packageinfo.signatures[0].toByteArray();
                    MessageDigest messagedigest = MessageDigest.getInstance("MD5");
                    messagedigest.reset();
                    messagedigest.update(abyte1);
                    // After this line the array holds the 16-byte digest, not the certificate.
                    abyte1 = messagedigest.digest();
                    for (int i = 0; i < abyte1.length; i++) {
                        // For a byte of 0x0F the masked value is 15, toHexString gives "f", and
                        // the one-character case prepends "0" to give "0f".
                        if (Integer.toHexString(abyte1[i] & 255).length() == 1)
                            stringbuilder.append("0").append(Integer.toHexString(abyte1[i] & 255));
                        else
                            stringbuilder.append(Integer.toHexString(abyte1[i] & 255));
                    }

                    PackageInfo packageInfo = null;
                    try{
                        packageInfo = App.getAppContext().getPackageManager().getPackageInfo( App.getAppContext().getPackageName(), 0);
                        String version = packageInfo.versionName;

                            // The version code gate comes before everything else: 227 continues,
                            // and any other value exits with status 40.
                            if(227 == packageInfo.versionCode)
                            {
                                String[] rs = (new String( Base64.decode("NzA1MjM5MjkxfDguNS4w", (Base64.DEFAULT)))).split("\\|");
                                if (!rs[1].equals(version)) {
                                    // flag marks a version name mismatch; it is acted on only
                                    // after this try block.
                                    flag = true;

                                }
                            }
                            else
                            {

                                String[] pathStr = (new String( Base64.decode("LTMxMTA2MjA5NnxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", (Base64.DEFAULT)))).split("\\|");

                                Intent intent = new Intent(Intent.ACTION_VIEW);

                                intent.setData(Uri.parse(pathStr[1]));
                                l_context.startActivity(intent);
                                System.exit(40);

                                }

                    } catch (PackageManager.NameNotFoundException e) {
                        // A lookup failure is rethrown and then passes through the outer catch's
                        // unchecked rethrow.
                        throw e;
                    }
                    if(!flag)
                    {
                        // Both the class name and then the certificate hash must match for
                        // execution to fall through without exiting.
                        if((new String( Base64.decode("LTE0NzQwMzc1NDh8Y29tLmhsZC5hbnplbmJva3VzdS5BcHA=", (Base64.DEFAULT)))).split("\\|")[1].equals( App.getAppContext().getClass().getName()))
                        {
                            if(! (new String( Base64.decode("MTc3Mzc1Nzk0N3xjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==", (Base64.DEFAULT)))).split("\\|")[1].equals(stringbuilder.toString())) {
                             {

                                 String[] pathStr = (new String( Base64.decode("LTMxMTA2MjA5NnxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", (Base64.DEFAULT)))).split("\\|");

                                 Intent intent = new Intent(Intent.ACTION_VIEW);

                                 intent.setData(Uri.parse(pathStr[1]));
                                 l_context.startActivity(intent);
                                 System.exit(40);
                               }

                            }
                        }
                        else
                        {

                            {

                                // Reached when the application context is of a different class
                                // than the decoded name.
                                String[] pathStr = (new String( Base64.decode("LTMxMTA2MjA5NnxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", (Base64.DEFAULT)))).split("\\|");

                                Intent intent = new Intent(Intent.ACTION_VIEW);

                                intent.setData(Uri.parse(pathStr[1]));
                                l_context.startActivity(intent);
                                System.exit(40);

                            }
                        }
                    }
                    else {



                        {

                            // A version name mismatch leads here.
                            String[] pathStr = (new String( Base64.decode("LTMxMTA2MjA5NnxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", (Base64.DEFAULT)))).split("\\|");

                            Intent intent = new Intent(Intent.ACTION_VIEW);

                            intent.setData(Uri.parse(pathStr[1]));
                            l_context.startActivity(intent);
                            System.exit(40);

                        }
                    }

                } catch( Exception nse) {
                    // rethrowUnchecked throws the original exception itself, so callers see it
                    // unwrapped.
                    throw rethrowUnchecked(nse);
                }
            }
        }
    }

    @Override
    public int getLayoutId() {
        // Supplies the layout resource for this fragment.
        return R.layout.en;
    }

    /**
     * No data loading or event wiring is done; the class only runs initView's checks.
     */
    @Override
    public void initData() {

    }

    @Override
    public void initEvent() {

    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The unchecked cast is erased, so this throws whatever Throwable it receives.
        throw (T) thrown;
    }
}
