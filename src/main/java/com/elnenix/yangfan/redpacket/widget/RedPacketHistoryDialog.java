/*
 * Shows a frameless dialog that lists a red packet's history. onCreate reads a GetRedPacketBean
 * from the arguments, initView hands it to RedPacketHistoryAdapter in a vertically laid out
 * RecyclerView once the view exists, and tapping the back image closes the dialog.
 */
package com.elnenix.yangfan.redpacket.widget;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.galnefen.android.log.KLog;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.redpacket.adapter.RedPacketHistoryAdapter;
import com.elnenix.yangfan.redpacket.bean.GetRedPacketBean;

public class RedPacketHistoryDialog extends DialogFragment{
    /**
     * Callers must store the model as a Serializable under this key, because onCreate casts it to
     * GetRedPacketBean.
     */
    public static final String KEY_PACKET_HISTROY_MODEL = "key_packet_history_model";
    @BindView(R.id.get_redpacket_back)
    ImageView getRedpacketBack;
    @BindView(R.id.get_redpacket_user_list)
    RecyclerView getRedpacketUserList;
    Unbinder unbinder;

    private RedPacketHistoryAdapter mHistoryAdapter;
    private GetRedPacketBean mPacketBean;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_FRAME with the Holo Light theme shows the layout without the usual dialog frame
        // or title.
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Holo_Light);
        Bundle bundle = getArguments();
        mPacketBean = (GetRedPacketBean) bundle.getSerializable(KEY_PACKET_HISTROY_MODEL);
        // The model is dereferenced for logging, so both the arguments and the value under the key
        // must be non-null or onCreate throws.
        KLog.d("mPacketBean is " + mPacketBean.toString());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_redpacket_history_layout, null);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    private void initView() {
        // The adapter gets the whole bean. The default LinearLayoutManager stacks the rows
        // vertically.
        mHistoryAdapter = new RedPacketHistoryAdapter(mPacketBean);
        getRedpacketUserList.setLayoutManager(new LinearLayoutManager(getActivity()));
        getRedpacketUserList.setAdapter(mHistoryAdapter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This pairs with the bind in onCreateView and clears the view fields before the view is
        // gone.
        unbinder.unbind();
    }

    @OnClick(R.id.get_redpacket_back)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.get_redpacket_back:
                dismiss();
                break;
        }
    }
}
