package com.elnenix.library.base;

/**
 * Base of the funds pages (balance, recharge, cashing, accounts, pay password). They use the
 * behaviour of BaseActivity as it is.
 */
public class FundsBaseActivity extends BaseActivity {
}
