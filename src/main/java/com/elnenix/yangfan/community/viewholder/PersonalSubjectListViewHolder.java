/*
 * Fills one row of a user's personal subject list from a BBSPersonalSubjectBean and handles the
 * row's clicks. setData sets the header, title, content, picture grid and comment and praise
 * counts, then shows either the recommend badge or the review state, depending on mShowRecommend.
 * Taps on the grid open the post detail, and long presses on the row or grid open a bottom
 * copy/delete dialog when mShowDialog allows it. A praise tap sends a request through
 * ContentUserOprateHelper without changing the view; refreshTipPraise later updates the stored
 * bean and the praise views. All handlers read mSubjectBean, so they depend on setData having run
 * first.
 */
package com.elnenix.yangfan.community.viewholder;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galnefen.android.components.BImageView;
import com.galnefen.android.components.RoundCornerImageView;
import com.galnefen.android.components.VariableSizeTextView;
import com.galnefen.android.helper.StringHelper;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.DateUtil;
import com.galnefen.easyrecyclerview.adapter.BaseViewHolder;
import com.elnenix.library.tools.DialogHelper;
import com.elnenix.library.util.CommonUtil;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.community.adapter.NinePicGridAdapter;
import com.elnenix.yangfan.community.bean.BBSPersonalSubjectBean;
import com.elnenix.yangfan.community.bean.BBSSubjectAttachBean;
import com.elnenix.yangfan.community.biz.BizPersonalSubjectAct;
import com.elnenix.yangfan.community.view.BottomMoreOperateDialog;
import com.elnenix.yangfan.community.view.NinePicGridView;
import com.elnenix.yangfan.helper.ContentUserOprateHelper;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.helper.ImageProcessHelper;
import com.elnenix.yangfan.ui.viewholder.ViewHolderHelper;

import java.util.List;

public class PersonalSubjectListViewHolder extends BaseViewHolder<BBSPersonalSubjectBean> implements View.OnLongClickListener {
    @BindView(R.id.item_header_icon)
    RoundCornerImageView itemHeaderIcon;
    @BindView(R.id.item_header_name)
    TextView itemHeaderName;
    @BindView(R.id.item_header_banzhu)
    TextView itemHeaderBanzhu ;
    @BindView(R.id.item_header_level)
    TextView itemHeaderLevel;
    @BindView(R.id.item_header_time)
    TextView itemHeaderTime;
    @BindView(R.id.item_header_recommend)
    BImageView itemHeaderRecommend;
    @BindView(R.id.item_title)
    VariableSizeTextView itemTitle;
    @BindView(R.id.item_content)
    VariableSizeTextView itemContent;
    @BindView(R.id.item_pic_gv)
    NinePicGridView itemPicGv;
    @BindView(R.id.item_bottom_comment_icon)
    ImageView itemBottomCommentIcon;
    @BindView(R.id.item_bottom_comment_count)
    TextView itemBottomCommentCount;
    @BindView(R.id.item_bottom_comment)
    LinearLayout itemBottomComment;
    @BindView(R.id.item_bottom_praise_icon)
    ImageView itemBottomPraiseIcon;
    @BindView(R.id.item_bottom_praise_count)
    TextView itemBottomPraiseCount;
    @BindView(R.id.item_bottom_praise)
    LinearLayout itemBottomPraise;
    @BindView(R.id.item_bottom_state)
    TextView itemBottomState;
    @BindView(R.id.personal_subject_item)
    LinearLayout personalSubjectItem;

    /**
     * This is the bean last passed to setData. The praise, detail and dialog handlers dereference
     * it without a null check; only refreshTipPraise guards against null.
     */
    private BBSPersonalSubjectBean mSubjectBean;
    private BizPersonalSubjectAct mPraiseAct;
    /**
     * When true, the row shows the recommend badge and every post can open its detail page. When
     * false, the row shows the review state instead, and only posts with publish state 1 open the
     * detail page.
     */
    private boolean mShowRecommend;
    /**
     * Gates the long-press dialog. When it is false, showDialog returns false, so the long press
     * is not consumed and nothing opens.
     */
    private boolean mShowDialog;
    /**
     * Passed unchanged to DialogHelper.showBottomMoreDialog each time the dialog opens.
     */
    private boolean mShowDeleteOperate;

    public PersonalSubjectListViewHolder(ViewGroup parent, boolean showRecommend, boolean showDialog,
        boolean showDeleteOperate) {
        // The view is inflated with attachToRoot false because the RecyclerView attaches the item
        // view itself.
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.bbs_personal_subject_list_item_view, parent, false));
        // Binding must follow super(), which stores the inflated view as itemView. It fills the
        // @BindView fields and routes praise clicks to onViewClicked.
        ButterKnife.bind(this, itemView);
        // This helper is only used by the dialog's delete callback.
        mPraiseAct = new BizPersonalSubjectAct();
        mShowRecommend = showRecommend;
        mShowDialog = showDialog;
        mShowDeleteOperate = showDeleteOperate;
        KLog.d("PersonalSubjectListViewHolder come in " + " showRecommend is " + showRecommend + " showDialog is " + showDialog
            + " showDeleteOperate is " + showDeleteOperate);
    }

    @Override
    public void setData(BBSPersonalSubjectBean contentObjectBean) {
        KLog.d("PersonalSubjectListViewHolder setData come in " + contentObjectBean.getContent());
        super.setData(contentObjectBean);
        mSubjectBean = contentObjectBean;
        ImageProcessHelper.loadLogoImg(itemHeaderIcon, contentObjectBean.getUserPhoto(),
                getContext().getResources().getDimensionPixelOffset(R.dimen.community_user_icon), R.drawable.user_icon_default);
        itemHeaderName.setText(contentObjectBean.getNickName());
        if (contentObjectBean.isModeratorPublish()) {
            itemHeaderBanzhu.setVisibility(View.VISIBLE);
        } else  {
            itemHeaderBanzhu.setVisibility(View.GONE);
        }
        // A null or empty level is shown as "0". For example, with level "3", the user-level
        // format string receives "3".
        itemHeaderLevel.setText(String.format(getContext().getString(R.string.string_community_user_level),
            TextUtils.isEmpty(contentObjectBean.getLevel()) ? "0" : contentObjectBean.getLevel()));
        itemHeaderTime.setText(DateUtil.getComDateTimeStr(contentObjectBean.getPublishDate()));

        itemTitle.setText(contentObjectBean.getName());
        ViewHolderHelper.setTextFormatTxt(itemContent, contentObjectBean.getContent());
        // The grid is set up again on every bind, because a recycled holder may still carry the
        // layout and adapter of a previous post.
        initGridParam(contentObjectBean.getAttachObj());
        itemBottomCommentCount.setText(StringHelper.getUIFormatCount(contentObjectBean.getChatTotal()));
        initPraiseView(contentObjectBean.getIsPraise(),contentObjectBean.getPraiseTotal());
        // In recommend mode, the badge shows only when recommendFlag is 1 and the state text is
        // hidden. Otherwise the badge is hidden, and publish state 1 shows the checked text and
        // colour while any other value shows the unchecked ones.
        if (mShowRecommend) {
            itemHeaderRecommend.setVisibility(contentObjectBean.getRecommendFlag() == 1 ? View.VISIBLE : View.GONE);
            itemBottomState.setVisibility(View.GONE);
        } else {
            if (contentObjectBean.getPublishState() == 1) {
                itemBottomState.setText(R.string.string_community_subject_checked);
                itemBottomState.setTextColor(getContext().getResources().getColor(R.color.community_subject_state_checked));
            } else {
                itemBottomState.setText(R.string.string_community_subject_uncheck);
                itemBottomState.setTextColor(getContext().getResources().getColor(R.color.community_subject_state_uncheck));

            }
            itemBottomState.setVisibility(View.VISIBLE);
            itemHeaderRecommend.setVisibility(View.GONE);
        }
        // Long presses on the whole row go to onLongClick, which shows the same dialog as a long
        // press on the grid.
        personalSubjectItem.setOnLongClickListener(this);
    }

    /**
     * The grid layout is chosen by picture count. One picture gives a single big column. Two
     * pictures give two middle-width columns with 7dp spacing. Four give a 2x2 grid of small
     * pictures. Any other count uses three small columns, so 5 pictures fill rows of 3 and 2. A
     * null or empty list hides the grid.
     */
    private void initGridParam(List<BBSSubjectAttachBean> imgList) {
        if (imgList != null && imgList.size() != 0) {
            itemPicGv.setFocusable(false);
            itemPicGv.setFocusableInTouchMode(false);
            itemPicGv.setVisibility(View.VISIBLE);
            int picSize = imgList.size();
            if (picSize == 1) {
                itemPicGv.setNumColumns(1);
                itemPicGv.setColumnWidth(itemView.getContext().getResources()
                    .getDimensionPixelSize(R.dimen.content_nine_pic_grid_big_image_width));
            } else if (picSize == 2) {
                itemPicGv.setNumColumns(2);
                itemPicGv.setColumnWidth(ViewHolderHelper.getWeMediaMiddlePicWidth(itemView.getContext()));
                itemPicGv.setHorizontalSpacing(itemView.getContext().getResources().getDimensionPixelOffset(R.dimen.length_7dp));
            } else if (picSize == 4) {
                itemPicGv.setNumColumns(2);
                itemPicGv.setColumnWidth(ViewHolderHelper.getWeMediaSmallPicWidth(itemView.getContext()));
                itemPicGv.setHorizontalSpacing(itemView.getContext().getResources().getDimensionPixelOffset(R.dimen.length_5dp));
                itemPicGv.setVerticalSpacing(itemView.getContext().getResources().getDimensionPixelOffset(R.dimen.length_5dp));
            } else {
                itemPicGv.setNumColumns(3);
                itemPicGv.setColumnWidth(ViewHolderHelper.getWeMediaSmallPicWidth(itemView.getContext()));
                itemPicGv.setHorizontalSpacing(itemView.getContext().getResources().getDimensionPixelOffset(R.dimen.length_5dp));
                itemPicGv.setVerticalSpacing(itemView.getContext().getResources().getDimensionPixelOffset(R.dimen.length_5dp));
            }
            NinePicGridAdapter adapter = new NinePicGridAdapter(getContext(), imgList);
            itemPicGv.setAdapter(adapter);
            // Touches on empty grid areas act like touches on the row: a tap opens the detail page
            // and a long press opens the dialog.
            itemPicGv.setOnTouchInvalidPositionListener(new NinePicGridView.OnTouchInvalidPositionListener() {
                @Override
                public boolean onTouchInvalidPosition(MotionEvent motionEvent) {
                    gotoDetailPage();
                    return false;
                }

                @Override
                public boolean onTouchLongInvalidPosition() {
                    return showDialog();
                }
            });
            // A tap on any picture opens the post detail page rather than the single picture. A
            // long press on a picture goes through onLongClick.
            itemPicGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View item, int position, long id) {
                    gotoDetailPage();
                }
            });
            itemPicGv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    return onLongClick(view);
                }
            });
        } else {
            itemPicGv.setVisibility(View.GONE);
        }
    }

    /**
     * Applies a praise result to this row only when subjectId matches the bound post. It is
     * ignored before setData or for another post. subjectId must not be null, because equals is
     * called on it.
     */
    public void refreshTipPraise(String subjectId, int isPraise, int praiseTotal) {
        if (mSubjectBean != null && subjectId.equals(mSubjectBean.getId())) {
            mSubjectBean.setIsPraise(isPraise);
            mSubjectBean.setPraiseTotal(praiseTotal);
            initPraiseView(isPraise,praiseTotal);
        }
    }

    /**
     * isPraise 1 selects the pressed icon; any other value selects the normal icon. The count is
     * formatted by StringHelper for display.
     */
    private void initPraiseView(int isPraise,long praiseCount){
        if(isPraise==1){
            itemBottomPraiseIcon.setImageResource(R.drawable.community_comment_zan_press);
        }else{
            itemBottomPraiseIcon.setImageResource(R.drawable.community_comment_zan);
        }
        itemBottomPraiseCount.setText(StringHelper.getUIFormatCount(praiseCount));
    }

    @OnClick({R.id.item_bottom_praise})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.item_bottom_praise:
                // Sends 2 when the post is already praised (isPraise 1) and 1 otherwise. The icon
                // and count stay unchanged until refreshTipPraise is called.
                ContentUserOprateHelper.praise((mSubjectBean.getIsPraise()==1)? 2 : 1, mSubjectBean.getId());
                break;
        }
    }

    private void gotoDetailPage() {
        // In recommend mode every post opens its detail page. In personal mode a post with publish
        // state other than 1 shows a not-yet-checked toast instead.
        if (mShowRecommend || mSubjectBean.getPublishState() == 1) {
            GotoActivityHelper.gotoBBSTopicDetailActivity(getContext(), mSubjectBean.getId());
        } else {
            CommonUtil.showToast(getContext().getString(R.string.string_community_unchecked));
        }
    }

    @Override
    public boolean onLongClick(View v) {
        return showDialog();
    }

    /**
     * Returns true when the dialog was shown, so the long press is consumed. The Activity cast
     * requires the row's context to be an Activity.
     */
    private boolean showDialog(){
        if (!mShowDialog) {
            return false;
        }

        DialogHelper.showBottomMoreDialog((Activity)getContext(), mSubjectBean.getContent(),
            mSubjectBean.getId(), mShowDeleteOperate,
            new BottomMoreOperateDialog.BottomMoreOperateListener() {
                @Override
                public void onCopy(String data) {
                    // Copies whatever text the dialog hands back, which starts as the post content
                    // passed in above.
                    CommonUtil.copyContentToSystem(getContext(), data);
                }

                @Override
                public void onDelete(String id) {
                    if (mPraiseAct != null) {
                        mPraiseAct.doSubjectDelete((Activity) getContext(), id);
                    }

                }
            });

        return true;
    }
}
