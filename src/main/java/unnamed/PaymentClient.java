/*
 * Keeps one shared client that launches the payment screen and asks the server for a payment's
 * status. pay encodes and checks the order fields, stores the result callback, signs the base
 * parameters built from this client, and opens EPayActivity with the request as an extra. query
 * stores the listener and posts the query asynchronously. Every outcome fills the same Message and
 * sends it to the handler, which reads its what value to call the listener. Each getInstance call
 * replaces the stored context, and only the latest callback and listener are kept.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.payelves.sdk.activity.EPayActivity;

import org.json.JSONObject;

/**
 * 支付客户端，单例类
 */
public final class PaymentClient {

    /**
     * 单例实例
     */
    private static PaymentClient instance;

    /**
     * 获取单例，并更新其上下文
     */
    public static PaymentClient getInstance(Context context) {
        // Fast path without locking; it still overwrites the context, so pay and finishActivity
        // always use the context from the most recent call.
        if (instance != null) {
            instance.context = context;
            return instance;
        }
        synchronized (PaymentClient.class) {
            // Checked again under the lock so that two threads passing the first check together
            // create only one instance.
            if (instance != null) {
                instance.context = context;
                return instance;
            }
            instance = new PaymentClient();
            instance.context = context;
        }
        return instance;
    }


    /**
     * 保存sdk上下文
     */
    private Context context;

    /**
     * Static, so these values are shared by every caller in the process; they are read back only
     * through the getters below.
     */
    private static String openId, orderId, payStatus, payStatusMsg, appKey, token, channel;


    private String payMessage = "";

    private volatile boolean running = false;

    /**
     * 保存支付结果回调
     */
    private PayResultCallback payCallback;

    /**
     * 保存查询结果回调
     */
    private PayQueryListener queryListener;

    /**
     * 分发查询结果：what为1时obj是查询结果，否则obj是异常
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                PayOrder2 payOrder = (PayOrder2) msg.obj;
                // The status comparison ignores case, so "success" also counts. Any other value,
                // including an empty one, reports false but still passes the parsed order.
                if (payOrder.getPayStatus().equalsIgnoreCase("SUCCESS")) {
                    // The listener is looked up at delivery time, so the result goes to whichever
                    // listener the latest query call registered.
                    PaymentClient.getInstance(context).queryListener.onQueryResult(true, payOrder.getPayStatusMsg(), payOrder);
                } else {
                    PaymentClient.getInstance(context).queryListener.onQueryResult(false, payOrder.getPayStatusMsg(), payOrder);
                }
            } else {
                Exception e = (Exception) msg.obj;
                PaymentClient.getInstance(context).queryListener.onQueryResult(false, e.getMessage(), null);
            }
        }
    };

    private PaymentClient() {
    }

    /**
     * 获取版本信息
     */
    public static String getSdkVersion() {
        return "3.3.7";
    }

    /**
     * 发起支付
     *
     * @param subject    * 商品名/商品主题
     * @param body       * 商品详情/商品内容
     * @param payType    * 支付类型，不小于1
     * @param orderId    订单号
     * @param userId     用户标识
     * @param backPara   回传参数
     * @param payCallback * 此次支付的回调类
     */
    public void pay(String subject, String body, Integer payType, String orderId, String userId, String backPara, PayResultCallback payCallback) {

        // Encoding runs before validation, so the checks below test the encoded values rather than
        // the raw arguments.
        String subject2 = ParamEncoder.encode(subject);
        String body2 = ParamEncoder.encode(body);
        String orderId2 = ParamEncoder.encode(orderId);
        String userId2 = ParamEncoder.encode(userId);
        String backPara2 = ParamEncoder.encode(backPara);

        // 构建表单信息，并签名
        PayRequest PayRequest = new PayRequest();

        try {
            // orderId, userId and backPara are not checked. For example, payType 0 logs an error
            // and returns without opening the screen, and the earlier callback stays stored.
            if (subject2 != null && body2 != null && payType != null && payType >= 1 && payCallback != null) {
                this.payCallback = payCallback;

            } else {
                Log.e("收银助手", "支付参数有误！");
                return;
            }

            PayRequest.setSubject(subject2);
            PayRequest.setBody(body2);
            PayRequest.setOrderId(orderId2);
            PayRequest.setUserId(userId2);
            PayRequest.setBackPara(backPara2);
            PayRequest.setPayType(payType);

            // Checked exceptions from signing are rethrown unchecked, so the screen is never
            // opened in that case.
            PayRequest.setSign(SignatureUtil.sign(PayJsonBuilder.buildBaseParams(this)));

        } catch (Exception e) {
            throw new RuntimeException(e);
        }

        // 启动支付界面
        Intent intent = new Intent(context, EPayActivity.class);
        // Required when the stored context is not an Activity, for example an application context,
        // or startActivity fails.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // 将支付请求放入Intent中
        intent.putExtra("payModel", PayRequest);

        // Returns right after launching; the result arrives later through the callback returned by
        // getPayCallback.
        context.startActivity(intent);
    }

    /**
     * @param payId     支付编号，必填
     * @param listener 回调方法，必填
     */
    public void query(Long payId, PayQueryListener listener) {

        // 参数有误
        if (payId == null || payId < 1 || listener == null) {
            // For example, payId 0 throws here, before the previous listener is replaced.
            throw new IllegalArgumentException("查询参数不能为空");
        }

        // Replaces any earlier listener, so a query still in flight will report to this one.
        queryListener = listener;

        doQuery(payId, this);
    }

    private void doQuery(Long payId, PaymentClient lll) {

        // 获取用于发送查询结果的消息
        final Message msg = handler.obtainMessage();
        try {
            PayHttpClient.postAsync("https://www.checkout-service.example/api/v1/pay/query/pay", PayJsonBuilder.buildPayQueryParams(lll, payId), new HttpJsonCallback() {
                @Override
                public void onSuccess(JSONObject json) {
                    try {
                        // A missing data object throws and is reported through what 0. The fields
                        // below use opt getters, so missing keys give empty strings or 0 instead
                        // of failing.
                        json = json.getJSONObject("data");

                        // 构建查询结果
                        PayOrder2 payOrder = new PayOrder2();
                        payOrder.setUserId(json.optString("openId"));
                        payOrder.setAppId(json.optLong("appId"));
                        payOrder.setOrderId(json.optString("orderId"));
                        payOrder.setPayId(json.optLong("payId"));
                        payOrder.setOrderId(json.optString("orderId"));
                        payOrder.setPayType(json.optInt("payType"));
                        payOrder.setPayStatus(json.optString("payStatus"));
                        payOrder.setPayStatusMsg(json.optString("payStatusMsg"));
                        payOrder.setPayTime(json.optString("payTime"));
                        // 对查询结果做回调
                        msg.what = 1;
                        msg.obj = payOrder;
                    } catch (Exception e) {
                        msg.what = 0;
                        msg.obj = e;
                    }
                    // Sent after the try/catch, so both parsed orders and parse errors reach the
                    // handler.
                    getInstance(context).handler.sendMessage(msg);
                }
                @Override
                public void onFailure(Exception obj, boolean msgError) {
                    msg.what = 0;
                    msg.obj = obj;
                    getInstance(context).handler.sendMessage(msg);
                }
                @Override
                public void onError(Exception obj) {
                    msg.what = 0;
                    msg.obj = obj;
                    getInstance(context).handler.sendMessage(msg);
                }
            });
        } catch (Exception e) {
            // Errors thrown while building the parameters or starting the request are reported the
            // same way as network failures.
            msg.what = 0;
            msg.obj = e;
            getInstance(context).handler.sendMessage(msg);
        }
    }

    public String getOpenId() {
        return openId;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getToken() {
        return token;
    }

    public String getChannel() {
        return channel;
    }

    public String getUuid() {
        return PayConstants.uuid;
    }

    public static String getClientVersion() {
        return getSdkVersion();
    }


    public String getOrderId() {
        return orderId;
    }


    public String getPayStatus() {
        return payStatus;
    }

    public String getPayStatusMsg() {
        return payStatusMsg;
    }

    public String getPayMessage() {
        return payMessage;
    }

    /**
     * 获取支付结果回调对象
     */
    public PayResultCallback getPayCallback() {
        return payCallback;
    }

    public void finishActivity() {
        // This works only when the latest getInstance call passed an Activity; any other context
        // causes a ClassCastException, which is printed and ignored.
        try {
            ((Activity) instance.context).finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
