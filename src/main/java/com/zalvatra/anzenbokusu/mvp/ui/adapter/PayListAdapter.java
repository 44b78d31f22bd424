/*
 * Binds PayOrder records to rows of the R.layout.fl list, each showing a formatted order id, the
 * creation date and a status label. Every text is read through the activity field, so it must be
 * assigned before any row is bound.
 */
package com.zalvatra.anzenbokusu.mvp.ui.adapter;

import android.app.Activity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalvatra.anzenbokusu.db.entity.PayOrder;
import com.zalvatra.anzenbokusu.utils.TimeUtils;
import com.zalvatra.anzenbokusufakelite.R;

public class PayListAdapter extends BaseQuickAdapter<PayOrder, BaseViewHolder> {

    Activity activity;

    public PayListAdapter() {
        super(R.layout.fl, null);
    }

    protected void convertOrder(BaseViewHolder holder, PayOrder item) {

        // The order id is put into the R.string.xv format string.
        holder.setText(R.id.sh, activity.getString(R.string.xv, item.getOrderId()));
        holder.setText(R.id.sg, TimeUtils.formatDate(item.getOrderCreateTime()));
        holder.setText(R.id.si, getStatusLabel(item.getPayStatus()));
    }

    @Override
    protected void convert(BaseViewHolder holder, PayOrder item) {
        convertOrder(holder, item);
    }

    private String getStatusLabel(int status) {

        String statusLabel;

        // Status 1 maps to R.string.zc and 0 to R.string.zf. Statuses 2 and 3, and any other
        // value, fall back to R.string.w2.
        switch (status) {
            case 1:
                statusLabel = activity.getString(R.string.zc);
                break;

            case 0:
                statusLabel = activity.getString(R.string.zf);
                break;
            case 2:
            case 3:
                statusLabel = activity.getString(R.string.w2);
                break;
            default:
                statusLabel = activity.getString(R.string.w2);
        }

        return statusLabel;
    }
}
