/*
 * Binds the search header at the top of the anchor list in one of two modes chosen by
 * isSearBackColor. When it is true, the EditText accepts typing, each change is trimmed and sent
 * to the listener's onSearchInput, and a clear button appears for non-empty text. When it is
 * false, the field is hidden and cannot be typed into, a centered hint shows instead, and tapping
 * the header calls onSearchClick. Because the holder is reused, each bind undoes what the other
 * mode set: the key listener, the text watcher and the header click.
 */
package com.elnenix.yangfan.ui.viewholder;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.KeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnefen.android.log.KLog;
import com.galnefen.easyrecyclerview.adapter.BaseViewHolder;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.ui.activity.AnchorRecmondContentFragment;

public class AnchorTopSearchViewHolder extends BaseViewHolder {

    private RelativeLayout titleRl;

    private EditText editText;

    private ImageView clearBtn;

    private ImageView searchIconBtn;

    private TextView centHintTv;

    private TextWatcher searchWatcher;

    /**
     * Captured at construction so typing can be restored after the non-search mode sets the key
     * listener to null.
     */
    private KeyListener defaultKeyListener;

    public AnchorTopSearchViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.anchor_top_search_layout, parent, false));
        titleRl = (RelativeLayout) itemView.findViewById(R.id.title);
        editText = (EditText) itemView.findViewById(R.id.channel_query_et);
        clearBtn = (ImageView) itemView.findViewById(R.id.channel_query_clear);
        searchIconBtn = (ImageView) itemView.findViewById(R.id.channel_query_icon);
        centHintTv = (TextView) itemView.findViewById(R.id.channel_query_cent_hint);
        defaultKeyListener = editText.getKeyListener();
    }

    public void bindSearchView(final Context context, boolean isSearBackColor, final AnchorRecmondContentFragment.AnchorRecmLiveOperateListener operateListener) {
        //主播栏目是否开启搜索功能
        if (isSearBackColor) {

            editText.setVisibility(View.VISIBLE);
            clearBtn.setVisibility(View.INVISIBLE);
            searchIconBtn.setVisibility(View.VISIBLE);
            centHintTv.setVisibility(View.INVISIBLE);
            editText.setHint("搜搜你喜爱的主播");
            editText.setKeyListener(defaultKeyListener);
            // The previous watcher is removed before a new one is added; otherwise each rebind
            // would add one more watcher and every keystroke would call onSearchInput once for
            // each bind.
            if (searchWatcher != null) {
                editText.removeTextChangedListener(searchWatcher);
            }
            editText.addTextChangedListener(searchWatcher = new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    KLog.d("onSearchInput onTextChanged");
                }

                @Override
                public void afterTextChanged(Editable s) {
                    KLog.d("onSearchInput afterTextChanged");
                    // Whitespace-only input hides the clear button and reaches the listener as an
                    // empty string.
                    if (s != null) {
                        String input = s.toString();
                        if (!TextUtils.isEmpty(input.trim())) {
                            clearBtn.setVisibility(View.VISIBLE);
                        } else {
                            clearBtn.setVisibility(View.INVISIBLE);
                        }

                        if (operateListener != null) {
                            operateListener.onSearchInput(input.trim());
                        }
                    }
                }
            });

            clearBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clearBtn.setVisibility(View.INVISIBLE);
                    // setText("") triggers afterTextChanged, so the listener also receives an
                    // empty query.
                    editText.setText("");
                }
            });
            // Text kept from before a rebind shows the clear button again, since the visibility
            // set above does not look at the current text.
            if (!TextUtils.isEmpty(editText.getEditableText().toString().trim())) {
                clearBtn.setVisibility(View.VISIBLE);
            }
            // Removes the header click set by the other mode, so tapping the header does not open
            // search while typing is enabled.
            titleRl.setOnClickListener(null);
        } else {

            editText.setHint("搜搜你喜爱的内容");
            // A null key listener stops the hidden field from accepting typed input.
            editText.setKeyListener(null);
            editText.setVisibility(View.INVISIBLE);
            clearBtn.setVisibility(View.INVISIBLE);
            searchIconBtn.setVisibility(View.INVISIBLE);
            centHintTv.setVisibility(View.VISIBLE);

            titleRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (operateListener != null) {
                        operateListener.onSearchClick();
                    }
                }
            });
        }
    }
}
