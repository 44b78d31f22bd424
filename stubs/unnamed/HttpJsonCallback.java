// Stand-in for the PayElves SDK's HTTP JSON callback: the outcomes of a request made through PayHttpClient.
package unnamed;

import org.json.JSONObject;

public abstract class HttpJsonCallback {

    /** The raw response body, before it is parsed. */
    public void onResponse(String response) {
    }

    /** The response's status was "0". */
    public abstract void onSuccess(JSONObject json);

    /** The server refused the request; msgError is true when it answered status "110". */
    public abstract void onFailure(Exception e, boolean msgError);

    /** The request could not be made or its response not read. */
    public abstract void onError(Exception e);
}
