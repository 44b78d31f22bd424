/*
 * Presents a calculator-like numeric keypad that also serves as a lock screen. Digit keys append
 * to inputBuffer, and mInputTv mirrors its text. The start key, and also each keystroke when the
 * quick_unlock_need_equal preference is off, compares the buffer with the stored password and the
 * emergency code from the base class. A match calls enterMainScreen or openMockSafeBox. When start
 * matches neither, the keypad toggles between decimal and binary, converting the buffer in place
 * and disabling keys other than 0 and 1. Wrong password attempts are reported to the base class
 * and a message about them is stored in SafePrefs.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.Space;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.zalvatra.anzenbokusu.utils.MiscUtils;
import com.zalvatra.anzenbokusu.utils.SafePrefs;
import com.zalvatra.anzenbokusufakelite.R;

import unnamed.Logger;

public class FakeActivity extends BaseFakeActivity implements View.OnClickListener {
    @BindView(R.id.mg)
    TextView mInputTv;
    @BindView(R.id.s0)
    TableLayout mNumberKeyboardTlyt;
    @BindView(R.id.z0)
    TextView mSystemTv;

    /**
     * When true, only 0 and 1 are appended and inputBuffer holds a base-2 string. The start key
     * flips it when the input matches neither code.
     */
    private boolean binaryMode;

    // 当前输入的内容
    private StringBuffer inputBuffer;

    // 初始化 Click
    private void setupKeyboard() {
        // 最后一行单独处理
        TableRow lastRow = (TableRow) mNumberKeyboardTlyt.getChildAt(mNumberKeyboardTlyt.getChildCount() - 1);

        setupDigitButtons(lastRow);
    }

    @SuppressLint("SetTextI18n")
    private void setupDigitButtons(TableRow lastRow) {
        // Digits are handed out in reading order across every row except the last, skipping Space
        // placeholders. A 3x3 grid therefore gets 1 to 9, row by row.
        int digit = 1;
        for (int i = 0; i < mNumberKeyboardTlyt.getChildCount() - 1; i++) { // 最后一行不在此处理
            TableRow childRow = (TableRow) mNumberKeyboardTlyt.getChildAt(i);

            for (int j = 0; j < childRow.getChildCount(); j++) {
                if (childRow.getChildAt(j) instanceof Space) {
                    continue;
                }

                Button tv = (Button) childRow.getChildAt(j);
                tv.setText(digit + "");
                tv.setOnClickListener(this);
                digit++;
            }
        }
        // 处理最后一行的 0 键
        Button btn0 = (Button) lastRow.getChildAt(2);
        // The 0 key sits at position 2 of the last row, outside the counting loop, and that child
        // must be a Button.
        btn0.setText("0");
        btn0.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ak);
        ButterKnife.bind(this);
        // Hands the mode label to the base class through its tileView field.
        tileView = mSystemTv;
        // A fresh buffer is created on each onCreate, so typed input does not survive re-creation
        // of the activity.
        inputBuffer = new StringBuffer();

        mInputTv.setMovementMethod(new ScrollingMovementMethod());
        // 注册按钮
        setupKeyboard();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * 这里是公用的点击处理
     */
    @OnClick({R.id.vj, R.id.a0l})
    public void onViewClicked(View view) {
        // Start tries the stored password first and then the emergency code. Only when both fail
        // does it switch the number base, so the start key also works as the base toggle.
        switch (view.getId()) {
            case R.id.vj:
                // 删除按钮
                deleteLastDigit();
                break;
            case R.id.a0l:
                // 开始
                if (checkPassword()) {
                    // 密码正确
                    mInputTv.setText("");
                    enterMainScreen(true, true);
                } else if (checkEmergencyCode()) {
                    // 判断是否为紧急号码
                    mInputTv.setText("");
                    openMockSafeBox();
                } else {
                    // 正常切换
                    switchMode();
                }
                break;
            default:
                break;
        }
    }

    private void deleteLastDigit() {
        // A length of 0 or 1 just empties everything. This also keeps deleteCharAt from running on
        // an empty buffer, where it would throw.
        if (inputBuffer.length() <= 1) {
            mInputTv.setText("");
            inputBuffer = new StringBuffer();
            return;
        }
        inputBuffer.deleteCharAt(inputBuffer.length() - 1);
        mInputTv.setText(inputBuffer.toString());
    }

    private void switchMode() {
        toggleBinaryMode();
    }

    /**
     * 在二进制和十进制模式之间切换
     */
    private void toggleBinaryMode() {
        binaryMode = !binaryMode;

        mSystemTv.setText(binaryMode ? R.string.ef : R.string.ia);

        updateKeyboardState();

        // With empty input there is nothing to convert, and parsing an empty string would throw.
        if (inputBuffer.length() > 0) {
            convertInputBase();
        }
    }

    private void convertInputBase() {
        //注意结果直接放在 Buffer 中
        String inputContent = inputBuffer.toString();
        // The buffer is emptied and then refilled with the converted text. For example, decimal 10
        // becomes 1010 in binary, and 1010 turns back into 10.
        inputBuffer.setLength(0);
        if (binaryMode) {
            //十进制转二进制
            String numberStr = Long.toBinaryString(Long.valueOf(inputContent));
            inputBuffer.append(numberStr);
            mInputTv.setText(numberStr);
        } else {
            //二进制转十进制
            String numberStr = String.valueOf(Long.parseLong(inputContent, 2));
            inputBuffer.append(numberStr);
            mInputTv.setText(String.valueOf(numberStr));
        }
    }

    private void updateKeyboardState() {
        //二进制模式下只保留 0 和 1 可点击
        for (int i = 0; i < mNumberKeyboardTlyt.getChildCount() - 1; i++) { // 0 键在最后一行, 不受影响
            TableRow childRow = (TableRow) mNumberKeyboardTlyt.getChildAt(i);

            for (int j = 0; j < childRow.getChildCount(); j++) {
                if (childRow.getChildAt(j) instanceof Space) {
                    continue;
                }

                Button tv = (Button) childRow.getChildAt(j);
                // The 1 key is skipped so it stays usable in both modes. Every other key in the
                // numbered rows is disabled and dimmed to half opacity in binary mode. The 0 key
                // in the last row is never visited.
                if ("1".equals(tv.getText())) {
                } else {
                    tv.setClickable(!binaryMode);
                    tv.setAlpha(binaryMode ? 0.5f : 1);
                }
            }
        }
    }

    /*
     * 数字键点击处理
     * */
    @Override
    public void onClick(View v) {
        if (v instanceof Button) {
            String number = ((Button) v).getText().toString();
            Logger.log("button onClicked");


            // A second guard besides the disabled keys: in binary mode any text other than 0 or 1
            // is dropped.
            if (binaryMode && !(number.equals("0") == true || number.equals("1") == true)) {
                // 二进制模式
                return;
            }

            // The caps keep the value inside a long. Sixteen decimal digits stay below 10^16,
            // which needs at most 54 bits, and 54 is the binary cap, since 2^54 is about 1.8 x
            // 10^16.
            if ((binaryMode == false && inputBuffer.length() >= 16) || (binaryMode && inputBuffer.length() >= 54)) {
                // 防止超出
                return;
            }

            inputBuffer.append(number);
            // The preference defaults to true. When it is off, every keystroke is checked at once,
            // so a matching code opens without pressing start. When it is on, matching waits for
            // the start key.
            if (!SafePrefs.getSafeBoolean("quick_unlock_need_equal", true)) {
                if (passwordMatches()) {
                    // 密码正确
                    mInputTv.setText("");
                    enterMainScreen(true, true);
                    return;
                } else if (checkEmergencyCode()) {
                    mInputTv.setText("");
                    openMockSafeBox();
                    return;
                }
            }
            mInputTv.setText(inputBuffer.toString());
        }
    }


    @OnLongClick({R.id.z0, R.id.a0l})
    public boolean onLongClick(View view) {
        // Returning true consumes the long press, so the start button's click handler does not
        // also run and switch the base.
        switch (view.getId()) {
            case R.id.z0:
                // When opened from the disguise icon, a long press on the mode label just closes
                // with RESULT_OK. Otherwise it asks the base class to unlock through
                // tryUnlock(false).
                if (openedFromFakeIcon) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    //避免误操作,需要系统主界面时,需要长按
                    tryUnlock(false);
                }
                break;
            // Runs the same checks as a tap, but when nothing matches the base is left unchanged.
            case R.id.a0l:
                if (checkPassword()) {
                    // 密码正确
                    mInputTv.setText("");
                    enterMainScreen(true, true);
                } else if (checkEmergencyCode()) {
                    mInputTv.setText("");
                    openMockSafeBox();
                }
                break;
            default:
                break;
        }
        return true;
    }

    private boolean checkPassword() {
        // A failed attempt is recorded only for a plausible try. That means number unlock mode, at
        // least four characters accepted by isPasswordValid, a stored password different from the
        // input, and input that is not the emergency code. For example, 1234 against a stored 5678
        // counts as wrong, but 12 does not.
        if (isNumberUnlockMode() &&
                inputBuffer != null &&
                inputBuffer.toString().length() >= 4 &&
                MiscUtils.isPasswordValid(inputBuffer.toString()) &&
                !TextUtils.isEmpty(getCurrentPassword()) &&
                !(getCurrentPassword().equals(inputBuffer.toString())) &&
                !checkEmergencyCode()) {
            onWrongPassword();
            SafePrefs.putSafeString("error_unlock_msg", getString(R.string.l2, inputBuffer.toString()));
        }
        // The return value does not depend on whether a failure was just recorded. It is false
        // when opened from the fake icon or in binary mode, so a binary string never unlocks.
        return !openedFromFakeIcon &&
                !binaryMode &&
                !TextUtils.isEmpty(getCurrentPassword()) &&
                getCurrentPassword().equals(inputBuffer.toString());
    }

    private boolean checkEmergencyCode() {
        final String emergencyCode = getMockSpaceNumberPassword();
        // An empty or unset emergency code never matches, not even an empty buffer.
        return !openedFromFakeIcon && !binaryMode && !TextUtils.isEmpty(emergencyCode) && emergencyCode.equals(inputBuffer.toString());
    }

    /**
     * Gives the same match as checkPassword's result but without recording failures. This way the
     * per-keystroke checks in onClick do not count every partial entry as a wrong password.
     */
    private boolean passwordMatches() {
        return !openedFromFakeIcon &&
                !binaryMode &&
                !TextUtils.isEmpty(getCurrentPassword()) &&
                getCurrentPassword().equals(inputBuffer.toString());
    }


}
