/*
 * Shows a bottom-anchored gift dialog with the user's credits and one tab per gift category. Each
 * tab's content is a GiftPageFragment that is created lazily in the child fragment manager and
 * tagged with the category name. Callers configure the dialog through chained setters before
 * showing it. onViewCreated reads those fields once through initViewByData, so later changes to
 * the data, counts or mode only reach tabs that have not been opened yet. Switching tabs hides the
 * other categories' fragments and shows or adds the chosen one. refreshUserCredits lets the host
 * update the shown balance after a send.
 */
package com.elnenix.yangfan.component.GiftView;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.galnefen.android.log.KLog;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.bean.TitleBean;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.http.bean.GiftListBean;

import java.util.ArrayList;
import java.util.List;

public class GiftDialog extends DialogFragment {
    @BindView(R.id.gift_container)
    FrameLayout giftContainer;
    @BindView(R.id.gift_tab)
    SlidingTabLayout giftTab;
    @BindView(R.id.user_integral)
    TextView userIntegral;
    Unbinder unbinder;
    /**
     * Grid size given to each page fragment: 4 columns by 2 rows unless a setter supplies a
     * positive value.
     */
    private int mColumnCnt = 4;
    private int mRowCnt = 2;
    private List<GiftListBean> mData;
    private int mIntegral;
    private GiftItemView.OnSendGiftListener mListener;
    /**
     * Effect mode and the id of the gift in use, both forwarded to every page fragment in its
     * arguments.
     */
    private boolean isTeXiao = false;
    private String selectGiftId = "";

    /**
     * Zero or negative counts are ignored and keep the previous value; each setter returns this so
     * calls can be chained.
     */
    public GiftDialog setColumnCnt(int columnCnt) {
        if(columnCnt > 0){
            mColumnCnt = columnCnt;
        }
        return this;
    }

    public GiftDialog setRowCnt(int rowCnt) {
        if(rowCnt > 0){
            mRowCnt = rowCnt;
        }
        return this;
    }

    /**
     * Stores the list reference as given; tab titles and pages are built from it when the view is
     * created.
     */
    public GiftDialog setData(int integral, List<GiftListBean> data){
        mIntegral = integral;
        mData = data;
        return this;
    }

    public GiftDialog setUsedMode(boolean isTeXiao, String selectGiftId){
        this.isTeXiao = isTeXiao;
        this.selectGiftId = selectGiftId;
        return this;
    }

    /**
     * Handed to a page fragment only when that fragment is created, so a later change does not
     * reach tabs already opened.
     */
    public GiftDialog setSendGiftListener(GiftItemView.OnSendGiftListener listener){
        mListener = listener;
        return this;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //dialog不显示标题
        setStyle(DialogFragment.STYLE_NO_TITLE,
            R.style.GiftDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's XML layout parameters are not applied; the
        // window size is set in onStart instead.
        View rootView = inflater.inflate(R.layout.gift_dialog_view,null);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // There is no dialog when the fragment is used embedded, so the window setup is skipped.
        if (getDialog() != null) {
            Window dialogWindow = getDialog().getWindow();
            // Transparent window background, anchored to the bottom, full width, with a height
            // that wraps the content.
            dialogWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
            DisplayMetrics d = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(d);
            WindowManager.LayoutParams attributes = dialogWindow.getAttributes();
            attributes.gravity = Gravity.BOTTOM;
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
            attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialogWindow.setAttributes(attributes);

            setCancelable(true);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViewByData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound views, so refreshUserCredits must not be called after this point.
        unbinder.unbind();
    }

    private void initViewByData(){
        userIntegral.setText(String.format(getString(R.string.user_integral), mIntegral));
        if(mData != null){
            List<TitleBean> tabData = new ArrayList<>();
            for(GiftListBean bean : mData){
                tabData.add(new TitleBean(bean.getTypeName()));
            }
            // Titles follow the order of mData, so a tab position is also an index into mData,
            // which selectTab relies on.
            giftTab.setTitles(tabData);
            giftTab.setOnTabSelectListener(new OnTabSelectListener() {
                @Override
                public void onTabSelect(int position) {
                    selectTab(position);
                }

                @Override
                public void onTabReselect(int position) {

                }
            });
            // Opens the first category at once so the dialog is never shown empty.
            selectTab(0);
        }else {
            KLog.e("data is null");
        }
    }

    /**
     * Fragments are found by the category type name used as their tag, so two categories with the
     * same name resolve to the same fragment.
     */
    private void selectTab(int position) {
        KLog.d("selectTab:" + position);
        if(mData != null && mData.size() > 0){
            String tabName = mData.get(position).getTypeName();
            FragmentManager fragmentManager = getChildFragmentManager();
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            GiftPageFragment fragment = (GiftPageFragment) getChildFragmentManager().findFragmentByTag(tabName);
            for(GiftListBean bean : mData){
                String tmpName = bean.getTypeName();
                if(!(tabName.equals(tmpName))){
                    Fragment hideFragment = getChildFragmentManager().findFragmentByTag(tmpName);
                    if(hideFragment != null){
                        transaction.hide(hideFragment);
                    }
                }
            }
            // First visit to this tab: the page is built from its category, the grid size and the
            // mode, then added under the tab name.
            if (fragment == null) {
                Bundle bundle = new Bundle();
                bundle.putSerializable(GiftPageFragment.GIFT_DATA, mData.get(position));
                bundle.putInt(GiftPageFragment.GIFT_COL_NUM, mColumnCnt);
                bundle.putInt(GiftPageFragment.GIFT_ROW_NUM, mRowCnt);
                bundle.putBoolean(GiftPageFragment.GIFT_VIEW_MODE, isTeXiao);
                bundle.putString(GiftPageFragment.GIFT_USED_ID, selectGiftId);
                fragment = new GiftPageFragment();
                fragment.setArguments(bundle);
                fragment.setSendGiftListener(mListener);
                transaction.add(R.id.gift_container, fragment, tabName);
            } else {
                transaction.show(fragment);
            }
            // Allowing state loss keeps a tab switch after the state has been saved from throwing.
            // Executing at once lets an immediate next selection find the new fragment by its tag.
            transaction.commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
        }
    }

    /**
     * Updates only the label and the stored value; the page fragments keep whatever balance they
     * had.
     */
    public void refreshUserCredits(int userCredits){
        mIntegral = userCredits;
        userIntegral.setText(String.format(getString(R.string.user_integral), mIntegral));
    }
}
