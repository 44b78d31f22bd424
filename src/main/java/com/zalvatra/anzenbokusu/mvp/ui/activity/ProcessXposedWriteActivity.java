/*
 * Launch point that passes an integer type from its start intent to
 * ProcessXposedWriteService.startWork and then closes at once. finish sits in finally, so the
 * activity ends even when reading the extra or starting the work fails.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.zalvatra.anzenbokusu.service.ProcessXposedWriteService;

import unnamed.Logger;

public class ProcessXposedWriteActivity extends AppCompatActivity {
    /**
     * 开始服务 - 写文件
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.logCreate();

        try {
            Intent startIntent = getIntent();
            // A missing extra yields 0, which is still forwarded.
            int processType = startIntent.getIntExtra("extra_process_type_xposed", 0);
            Logger.info("type: " + processType);

            // The new intent carries only this one extra. Any other extras on the launch intent
            // are not passed on.
            Intent service = new Intent();
            service.putExtra("extra_process_type_xposed", processType);
            ProcessXposedWriteService.startWork(this, service);
        } catch (Exception e) {
            Logger.error(e.toString());
        } finally {
            finish();
        }
    }
}
