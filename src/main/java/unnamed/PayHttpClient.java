/*
 * Sends a signed JSON POST on a new background thread and reports the outcome through an
 * HttpJsonCallback. Before sending, postAsync fills in a missing uuid, drops any old sign, takes
 * token out of the params, turns what remains into a query string, and stores the MD5 of that
 * string plus the token as sign. The caller's JSONObject is changed in place, so PayQueryTask
 * hands over a fresh copy for each request. Connections come from openConnection2 with 15-second
 * timeouts.
 */
package unnamed;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public final class PayHttpClient {

     public static final void postAsync(String url, JSONObject json, final HttpJsonCallback callback) {
          final JSONObject params = json;
          final String tempUrl = url;
          new Thread(new Runnable() {
               public void run() {
                    try {

                         String token;

                         // Order matters: sign and token must both be gone before the query string
                         // is built, so neither is part of what gets hashed, and the token appears
                         // only as the suffix passed to md5Sign, not in the posted body.
                         addUuidAndStripSign(params);
                         token = (String) params.opt("token");
                         params.remove("token");

                         String paraUrl = SignatureUtil.toQueryString(params);

                         Log.e("paraUrl:", paraUrl);
                         String signStr = Md5Signer.md5Sign(paraUrl, token);
                         params.put("sign", signStr);
                         String jsonStr = params.toString();
                         Log.e("signStr:", signStr);
                         HttpURLConnection connection = openConnection2(tempUrl);
                         connection.setRequestMethod("POST");
                         connection.setDoOutput(true);
                         connection.setDoInput(true);
                         connection.setUseCaches(false);
                         connection.setRequestProperty("Content-type", "application/json");
                         connection.connect();
                         OutputStream osw = connection.getOutputStream();
                         osw.write(jsonStr.getBytes());
                         osw.flush();
                         BufferedReader br = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                         StringBuilder sb = new StringBuilder(64);
                         String line = null;
                         while ((line = br.readLine()) != null) {
                              sb.append(line);
                         }
                         br.close();
                         String result = sb.toString();

                         // The raw body goes to onResponse first; then status "0" calls onSuccess,
                         // "110" calls onFailure with invalid set to true, and any other status is
                         // thrown and lands in the RuntimeException handler, which calls onFailure
                         // with false. An empty body stops after onResponse.
                         if (callback != null) {
                              callback.onResponse(result);
                              if (ParamEncoder.isNotEmpty(result)) {

                                   JSONObject jsonRet = new JSONObject(result);
                                   if (jsonRet != null && "0".equals(jsonRet.getString("status"))) {
                                        callback.onSuccess(jsonRet);
                                   } else if (jsonRet != null && "110".equals(jsonRet.getString("status"))) {
                                        callback.onFailure(new Exception(jsonRet.getString("msg")), true);
                                   } else if (jsonRet != null && !"0".equals(jsonRet.getString("status"))) {
                                        throw new RuntimeException(jsonRet.getString("msg"));
                                   }
                              }
                         }
                    } catch (RuntimeException exception) {
                         exception.printStackTrace();
                         if (callback != null) {
                              callback.onFailure(exception, false);
                         }
                    } catch (Exception e) {
                         // Checked exceptions, such as IOException from the connection or
                         // JSONException when the body is not JSON or has no status, reach onError
                         // instead of onFailure.
                         e.printStackTrace();
                         if (callback != null) {
                              callback.onError(e);
                         }
                    }

               }
          }).start();
     }

     /**
      * Only sets the timeouts; it does not connect, so the caller sets the method and options
      * before calling connect.
      */
     public static final HttpURLConnection openConnection2(String url) throws IOException {

          URL connUrl = new URL(url);
          HttpURLConnection connection = (HttpURLConnection) connUrl.openConnection();
          connection.setConnectTimeout(15000); // 连接超时：15秒
          connection.setReadTimeout(15000); // 读取超时：15秒
          return connection;

     }

     private static void addUuidAndStripSign(JSONObject json) throws JSONException {

          // optString yields an empty string for a missing key, so an absent uuid, or one
          // ParamEncoder.isEmpty accepts, is replaced by PayConstants.uuid.
          if (ParamEncoder.isEmpty((json.optString("uuid")))) {
               json.put("uuid", PayConstants.uuid);
          }
          json.remove("sign");
     }
}
