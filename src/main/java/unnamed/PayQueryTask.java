/*
 * Polls the pay query endpoint up to PayConstants.getQueryCount() times, pausing
 * getQueryInterval() between tries, and reports through arg1 of the given Message sent to the
 * Handler. Each try starts an asynchronous request whose callback appends a code to a shared list:
 * 3 paid, 4 not paid, -1 error.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class PayQueryTask extends Thread {

  private Handler handler;
  private JSONObject params;
  private Message message;

  public PayQueryTask(final Message message, final Handler handler,
                      final JSONObject params) {
    super();
    this.message = message;
    this.handler = handler;
    this.params = params;
  }

  @Override
  public void run() {
    int size = PayConstants.getQueryCount();
    boolean breakFlag = false;
    final List<Integer> results = new ArrayList<Integer>();
    int INVALID = -1;
    int NOT_PAID = 4;
    int PAID = 3;
    for (int i = 0; i < size; i++) {
      // Checked before each new request, so a paid answer is acted on at the start of a later
      // iteration; the Message is then sent once and the final tally is skipped.
      if (results.contains(PAID)) {
        this.message.arg1 = PAID;
        handler.sendMessage(this.message);
        breakFlag = true;
        break;
      }
      try {
        PayHttpClient.postAsync("https://www.checkout.example/api/v1/pay/query",
                                PayJsonBuilder.copyJson(params),
                                new HttpJsonCallback() {

          @Override
          public void onSuccess(JSONObject data) {
            boolean tmp = false;
            try {
              // A missing or non-boolean data field leaves tmp false, so that answer counts as not
              // paid.
              tmp = data.getBoolean("data");
            } catch (Exception e) {
              e.printStackTrace();
            }
            if (tmp) {
              results.add(3);
            } else {
              results.add(4);
            }
          }

          @Override
          public void onFailure(Exception e, boolean invalid) {
            System.out.println(e);
            results.add(-1);
          }

          @Override
          public void onError(Exception e) {
            results.add(-1);
          }

        });
      } catch (Exception e) {
        results.add(-1);
      }

      try {
        Thread.sleep(PayConstants.getQueryInterval());
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    if (breakFlag) {
      return;
    }
    Collections.frequency(results, INVALID);
    // With a count of 5, if five not-paid answers have arrived, notPaidCount is 5, above 2, so
    // arg1 becomes 4 and what is set to the WX pay type code; two or fewer gives arg1 -1.
    int notPaidCount = Collections.frequency(results, NOT_PAID);
    // 超过两次查询结果为未支付，则认为支付失败
    if (notPaidCount <= 2) {
      this.message.arg1 = INVALID;
      handler.sendMessage(message);
    } else {
      this.message.arg1 = NOT_PAID;
      this.message.what = PayType.WX.getCode();
      handler.sendMessage(message);
    }

  }
}
