/*
 * Full-screen dialog fragment that shows a shake lottery result. The result bean travels in the
 * fragment arguments, and onCreateView builds the winning view for result code 0 or the losing
 * view for any other code. Both views report button clicks to an internal listener, which
 * dismisses the dialog and forwards each event to the listener given through
 * setResultClickListener, if one is set. The back key does not close the dialog.
 */
package com.elnenix.yangfan.interactive.shakeLottery.ui.Component;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;

import com.galnefen.android.log.KLog;
import com.elnenix.yangfan.http.bean.PrizeResultBean;
import com.elnenix.yangfan.interactive.shakeLottery.OnShakeResultClickListener;

public class ShakeResultDialog extends DialogFragment {
    private static final String KEY_BEAN = "key_bean";
    /**
     * Held only in this field and may be null; the internal listener still dismisses the dialog
     * when it is.
     */
    private OnShakeResultClickListener listener;

    public ShakeResultDialog newInstance(PrizeResultBean prizeResultBean) {
        ShakeResultDialog dialog = new ShakeResultDialog();
        Bundle args = new Bundle();
        // Arguments are kept by the fragment, so the bean can be read again in initView after the
        // fragment is recreated from saved state.
        args.putSerializable(KEY_BEAN, prizeResultBean);
        dialog.setArguments(args);
        return dialog;
    }

    public void setResultClickListener(OnShakeResultClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        Window window = getDialog().getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // ColorDrawable(0) is fully transparent, so only the inflated result view is seen;
        // setLayout(-1, -1) is MATCH_PARENT in both directions.
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        window.setLayout(-1, -1);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true for back consumes the key, so back never dismisses the dialog;
                // every other key falls through to default handling.
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
        return initView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    /**
     * Result code 0 selects the winning builder and every other code the losing one. Both builders
     * receive resultClickListener, not the outer listener, so each click also dismisses the
     * dialog. Without arguments or a bean, this falls back to the superclass view.
     */
    private View initView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null && args.containsKey(KEY_BEAN)) {
            PrizeResultBean bean = (PrizeResultBean) args.getSerializable(KEY_BEAN);
            if (bean != null) {
                int resultCode = bean.getResultCode();
                KLog.d("resultCode:" + resultCode);
                if (resultCode == 0) {
                    //中奖布局
                    ResultWonView.Builder builder = new ResultWonView.Builder(getContext(), inflater, container);
                    builder.setListener(resultClickListener);
                    builder.setData(bean);
                    return builder.create();
                } else {
                    //未中奖布局
                    ResultLostView.Builder builder = new ResultLostView.Builder(getContext(), inflater, container);
                    builder.setListener(resultClickListener);
                    builder.setData(bean);
                    return builder.create();
                }
            }
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Close, share and shake-again dismiss first and then forward, whereas view-prize forwards
     * first and then dismisses. dismissAllowingStateLoss lets the dismissal go through even after
     * the host has saved its state.
     */
    private OnShakeResultClickListener resultClickListener = new OnShakeResultClickListener() {
        @Override
        public void onClose() {
            ShakeResultDialog.this.dismissAllowingStateLoss();
            if (listener != null) {
                listener.onClose();
            }
        }

        @Override
        public void onShare() {
            ShakeResultDialog.this.dismissAllowingStateLoss();
            if (listener != null) {
                listener.onShare();
            }
        }

        @Override
        public void onViewPrize(int prizeType) {
            if (listener != null) {
                listener.onViewPrize(prizeType);
            }
            ShakeResultDialog.this.dismissAllowingStateLoss();
        }

        @Override
        public void onShakeAgain() {
            ShakeResultDialog.this.dismissAllowingStateLoss();
            if (listener != null) {
                listener.onShakeAgain();
            }
        }
    };
}
