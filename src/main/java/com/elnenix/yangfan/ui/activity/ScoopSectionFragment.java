/*
 * Supplies the layout and view ids that BaseSectionFragment needs for a section page with a view
 * pager and tab layout, then adds controls specific to scoops. In onActivityCreated it sets the
 * title, makes back close the host activity and adds a right button leading to the user's own
 * scoops. The scoop button opens the editor, but only for a logged-in user. Skin changes reapply
 * the theme colour to the title.
 */
package com.elnenix.yangfan.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.galnefen.android.log.KLog;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.SkinSupportTitleBar;
import com.elnenix.yangfan.helper.GotoActivityHelper;

import skin.support.observe.SkinObservable;

public class ScoopSectionFragment extends BaseSectionFragment implements View.OnClickListener {

    private ImageView scoopBtn;

    @Override
    protected int getLayoutRes() {
        return R.layout.scoop_content_main;
    }

    @Override
    protected int getViewPagerId() {
        return R.id.view_pager;
    }

    @Override
    protected int getTabLayoutId() {
        return R.id.tabLayout;
    }

    @Override
    protected int getIsNewTagViewId() {
        return R.id.isnew_flag;
    }

    @Override
    protected int getSortBtnId() {
        return R.id.column_mgr_icon;
    }

    @Override
    protected int getSectionTitle() {
        return R.id.title_parent;
    }

    @Override
    protected int getGradientViewId() {
        return R.id.gradientView;
    }
    @Override
    public void initView(View view){
        KLog.d();
        initIsNewTagView();
        scoopBtn = view.findViewById(R.id.scoop_btn);
        scoopBtn.setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        SkinSupportTitleBar skinSupportTitleBar = getSkinTitleBar();
        // The title bar may be absent, in which case neither the title nor any of these buttons
        // are set up.
        if (skinSupportTitleBar != null) {
            skinSupportTitleBar.setTitle(getResources().getString(R.string.title_activity_scoop));
            skinSupportTitleBar.enableBack(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getActivity can be null once the fragment is detached, so back only finishes
                    // an activity that is still attached.
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                }
            });
            skinSupportTitleBar.enableRightBtn(getResources().getString(R.string.title_activity_my_scoop) , getResources().getColor(R.color.search_btn_color), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GotoActivityHelper.gotoMyScoopActivity(getActivity());
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.scoop_btn:
                // Without a login, the editor is not opened.
                if (!GotoActivityHelper.checkLogin(getActivity())) {
                    return;
                }
                // 爆料入口
                GotoActivityHelper.gotoScoopEditActivity(getActivity());
                break;
        }
    }

    @Override
    public void updateSkin(SkinObservable observable, Object o) {
        // Reapplies the theme colour to the title text whenever the skin changes.
        SkinSupportTitleBar.setTitleColorByTheme(getSkinTitleBar().getTitle());
    }
}
