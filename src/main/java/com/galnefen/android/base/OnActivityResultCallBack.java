package com.galnefen.android.base;

/**
 * Told about an activity result by GalnefenActivity / GalnefenNoCompatActivity.
 */
public interface OnActivityResultCallBack {
    void onActivityResult(int requestCode);
}
