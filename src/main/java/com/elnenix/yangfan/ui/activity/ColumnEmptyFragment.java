package com.elnenix.yangfan.ui.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.elnenix.library.base.BaseFragment;

/**
 * Placeholder page a pager shows for a column or menu it has no page for (unknown type, missing
 * data); it shows an empty page and loads nothing.
 */
public class ColumnEmptyFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return new FrameLayout(inflater.getContext());
    }
}
