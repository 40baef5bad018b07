/*
 * Shows one of the current user's own comments. The avatar comes from UserData rather than the
 * bean, followed by the commented post's title, the comment text, its date, and a preview of the
 * post as either an image or text. Tapping the reply text opens the post detail. A long press
 * anywhere on the row opens a bottom dialog offering copy and delete. setData stores the bean in
 * mCommentBean, which both handlers read, so they depend on setData having run first.
 */
package com.elnenix.yangfan.community.viewholder;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galnefen.android.components.GlideImageView;
import com.galnefen.android.components.RoundCornerImageView;
import com.galnefen.android.util.DateUtil;
import com.galnefen.easyrecyclerview.adapter.BaseViewHolder;
import com.elnenix.library.tools.DialogHelper;
import com.elnenix.library.util.CommonUtil;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.community.bean.BBSPersonalCommentBean;
import com.elnenix.yangfan.community.biz.BizPersonalSubjectAct;
import com.elnenix.yangfan.community.view.BottomMoreOperateDialog;
import com.elnenix.yangfan.data.UserData;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.helper.ImageProcessHelper;

public class PersonalCommentsListViewHolder extends BaseViewHolder<BBSPersonalCommentBean> implements View.OnLongClickListener{
    @BindView(R.id.item_header_icon)
    RoundCornerImageView itemHeaderIcon;
    @BindView(R.id.item_header_subject_name)
    TextView itemHeaderSubjectName;
    @BindView(R.id.item_content_reply)
    TextView itemContentReply;
    @BindView(R.id.item_bottom_time)
    TextView itemBottomTime;
    @BindView(R.id.item_tip_txt)
    TextView itemTipTxt;
    @BindView(R.id.item_tip_img)
    GlideImageView itemTipImg;

    /**
     * Created once per holder in the constructor and used by the delete callback.
     */
    private BizPersonalSubjectAct mSubjectAct;
    private BBSPersonalCommentBean mCommentBean;

    public PersonalCommentsListViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.bbs_personal_comment_list_item_view, parent, false));
        ButterKnife.bind(this, itemView);
        mSubjectAct=new BizPersonalSubjectAct();
        // The holder itself handles long presses on the whole row. It is registered once here, not
        // on every bind.
        itemView.setOnLongClickListener(this);
    }

    @Override
    public void setData(BBSPersonalCommentBean data) {
        super.setData(data);
        this.mCommentBean = data;
        // Every row shows the stored avatar under KEY_AVATAR_AUTO, with "" as the default, since
        // all listed comments belong to the current user.
        ImageProcessHelper.loadLogoImg(itemHeaderIcon, UserData.getInstance().getValueByKey("KEY_AVATAR_AUTO",""),
                getContext().getResources().getDimensionPixelOffset(R.dimen.community_comment_user_icon), R.drawable.user_icon_default);
        itemHeaderSubjectName.setText(data.getSubTitle());
        itemContentReply.setText(data.getmContent());
        itemBottomTime.setText(DateUtil.getComDateTimeStr(data.getmDate()));
        //图片or文字
        if (TextUtils.isEmpty(data.getSubImages())) {
            //文字
            itemTipImg.setVisibility(View.GONE);
            itemTipTxt.setVisibility(View.VISIBLE);
            itemTipTxt.setText(data.getSubContent());
        } else {
            //图片
            itemTipImg.setVisibility(View.VISIBLE);
            itemTipTxt.setVisibility(View.GONE);
            // The image URL is requested at the width declared in the image view's layout params.
            String imgObjUrl = ImageProcessHelper.getResizedWidthImgUrl(data.getSubImages(),
                    itemTipImg.getLayoutParams().width);
            itemTipImg.loadImageUrl(imgObjUrl);
        }
    }


    /**
     * The generated binding wires this handler with a debouncing click listener. Only the reply
     * text id is handled here.
     */
    @OnClick(R.id.item_content_reply)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.item_content_reply:
                gotoDetailPage();
                break;
        }
    }


    /**
     * 跳转到社区专题文章详情界面
     */
    private void gotoDetailPage() {
        // Uses the post id from the last bound comment, not the comment's own id.
        GotoActivityHelper.gotoBBSTopicDetailActivity(getContext(),mCommentBean.getSubId());
    }

    @Override
    public boolean onLongClick(View v) {
        // getContext() is cast to Activity, so the holder must be created inside an Activity
        // context. The comment text and id are handed to the dialog, which passes them back to
        // onCopy and onDelete.
        DialogHelper.showBottomMoreDialog((Activity) getContext(), mCommentBean.getmContent(),
                mCommentBean.getmId(), true, new BottomMoreOperateDialog.BottomMoreOperateListener() {
                    @Override
                    public void onCopy(String content) {
                        CommonUtil.copyContentToSystem(getContext(),content);
                    }

                    @Override
                    public void onDelete(String deleteId) {
                        if (mSubjectAct != null) {
                            mSubjectAct.doCommentDelete((Activity) getContext(), deleteId);
                        }
                    }
                });
        // Returning true consumes the long press, so no click follows it.
        return true;
    }
}
