package com.zalvatra.anzenbokusu.mvp.ui.activity;

/**
 * The main PIN unlock screen, the number-password twin of GesturePasswordActivityN; all the
 * unlock, set-up and recovery work is in BaseNumberPasswordActivityN.
 */
public class NumberPasswordActivityN extends BaseNumberPasswordActivityN {
}
