/*
 * Assembles JSONObject request bodies for payment calls from a PaymentClient or a PayRequest,
 * layering call-specific fields on top of shared base fields; copyJson gives a separate top-level
 * object so one set of params can be reused across requests.
 */
package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public final class PayJsonBuilder {

  static JSONObject buildBaseParams(PaymentClient client)
      throws Exception {
    JSONObject object = new JSONObject();
    object.put("openId", client.getOpenId());
    object.put("appKey", client.getAppKey());
    // dateTime is the device's local time when the object is built, formatted with a 24-hour clock
    // in the default time zone.
    object.put("dateTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        .format(new Date()));
    object.put("clientVersion",
               PaymentClient.getClientVersion());
    object.put("clientVersion",
               PaymentClient.getClientVersion());
    object.put("userId", "");
    object.put("token", client.getToken());
    object.put("channel", client.getChannel());
    return object;
  }

  public static JSONObject buildParamsWithUuid(PaymentClient client)
      throws Exception {
    JSONObject object = buildBaseParams(client);
    // putOpt skips a null uuid and leaves the key out, so PayHttpClient's uuid fill-in can supply
    // it later.
    object.putOpt("uuid", client.getUuid());
    return object;
  }

  public static JSONObject buildOrderParams(PayRequest req, PayType payType)
      throws JSONException {
    // Begins from the request's common params and then overwrites any same-named keys with the
    // order fields.
    JSONObject object = new JSONObject(req
        .getCommonParams());
    object.put("payType", payType.getCode());
    object.put("subject", req.getSubject());
    object.put("body", req.getBody());
    object.put("price", req.getPrice());
    object.put("orderId", req.getOrderId());
    object.put("userId", req.getUserId());
    object.put("backPara", req.getBackPara());

    return object;
  }

  public static JSONObject buildPayIdParams(PayRequest request)
      throws JSONException {
    JSONObject object = new JSONObject(request
        .getCommonParams());
    object.put("payId", request.getPayId());

    return object;
  }

  public static JSONObject buildPayQueryParams(PaymentClient client, Long payId)
      throws Exception {
    JSONObject object = buildParamsWithUuid(client);
    object.put("payId", payId);
    return object;
  }

  /**
   * Shallow copy: nested objects and arrays are shared with the source. A null source or null key
   * iterator gives an empty object, and an error partway keeps the keys already copied.
   */
  public static JSONObject copyJson(JSONObject source) {
    JSONObject target = new JSONObject();

    if (source == null) {
      return target;
    }
    try {
      Iterator<String> it = source.keys();
      if (it == null) {
        return target;
      }
      String key;
      while (it.hasNext()) {
        key = it.next();
        target.putOpt(key, source.opt(key));
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    return target;
  }

}
