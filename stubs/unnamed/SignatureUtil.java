// Stand-in for the PayElves SDK's request signer: MD5 (Md5Signer) over the parameters sorted by key, keyed by the token.
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public final class SignatureUtil {

    /**
     * Signs the parameters as PayHttpClient does: "token" and "sign" are left out of the query
     * string, whose MD5 is taken with the token appended.
     */
    public static String sign(JSONObject params) {
        JSONObject copy = PayJsonBuilder.copyJson(params);
        String token = copy.optString("token");
        copy.remove("token");
        copy.remove("sign");
        return Md5Signer.md5Sign(toQueryString(copy), token);
    }

    /** key=value pairs sorted by key and joined with '&'; null values are left out. */
    public static String toQueryString(JSONObject params) {
        List<String> keys = new ArrayList<String>();
        Iterator<String> it = params.keys();
        while (it.hasNext()) {
            keys.add(it.next());
        }
        Collections.sort(keys);
        StringBuilder sb = new StringBuilder();
        for (String key : keys) {
            if (params.isNull(key)) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(key).append('=').append(params.opt(key));
        }
        return sb.toString();
    }
}
