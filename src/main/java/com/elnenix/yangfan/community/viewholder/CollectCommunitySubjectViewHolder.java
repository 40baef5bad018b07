/*
 * Fills a favorited community-post card from a ColumnContentBean. It shows the title, avatar,
 * nickname, formatted publish date and block name, up to three attachment thumbnails and a count
 * badge. A tap on the card opens the post detail. Unlike the other holders here, it receives an
 * already-inflated itemView and is driven by bindCollectCommunitySubjectHolder rather than
 * setData. mList holds the three thumbnail views in slot order, so attachment i is drawn into
 * mList.get(i).
 */
package com.elnenix.yangfan.community.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.galnefen.android.components.GlideImageView;
import com.galnefen.android.components.RoundCornerImageView;
import com.galnefen.android.components.VariableSizeTextView;
import com.galnefen.android.util.DateUtil;
import com.galnefen.easyrecyclerview.adapter.BaseViewHolder;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.community.bean.BBSPersonalSubjectBean;
import com.elnenix.yangfan.community.bean.BBSSubjectAttachBean;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.helper.ImageProcessHelper;
import com.elnenix.yangfan.http.bean.ColumnContentBean;
import com.elnenix.yangfan.ui.viewholder.ViewHolderHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 社区我的收藏文章列表显示
 */
public class CollectCommunitySubjectViewHolder extends BaseViewHolder {
    @BindView(R.id.scoop_user_icon)
    RoundCornerImageView scoopUserIcon;
    @BindView(R.id.scoop_user_name)
    TextView scoopUserName;
    @BindView(R.id.scoop_user_createdate)
    TextView scoopUserCreatedate;
    @BindView(R.id.scoop_columnname)
    TextView scoopColumnname;
    @BindView(R.id.myscoop_content)
    VariableSizeTextView myscoopContent;
    @BindView(R.id.scoop_image1)
    GlideImageView scoopImage1;
    @BindView(R.id.scoop_image2)
    GlideImageView scoopImage2;
    @BindView(R.id.scoop_image3)
    GlideImageView scoopImage3;
    @BindView(R.id.myscoop_image_tagicon)
    ImageView myscoopImageTagicon;
    @BindView(R.id.myscoop_image_count)
    TextView myscoopImageCount;
    @BindView(R.id.myscoop_image_countlayout)
    RelativeLayout myscoopImageCountlayout;
    @BindView(R.id.scoop_multiimage_layout)
    LinearLayout scoopMultiimageLayout;
    @BindView(R.id.info_bg_ll)
    LinearLayout infoBgLl;
    /**
     * Built in the constructor after ButterKnife.bind. Before binding the image fields are null,
     * so building it earlier would store nulls.
     */
    public  List<GlideImageView> mList;

    public CollectCommunitySubjectViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        mList = new ArrayList<>();
        mList.add(scoopImage1);
        mList.add(scoopImage2);
        mList.add(scoopImage3);

    }

    public void bindCollectCommunitySubjectHolder(final ColumnContentBean columnContentBean, boolean hasGapDecoration) {
        // Each call reads the post fresh from the wrapper, so a recycled holder always shows the
        // latest item passed in.
        final BBSPersonalSubjectBean bbsPersonalSubjectBean = columnContentBean.getContentBean(BBSPersonalSubjectBean.class);

             //文章标题
            ViewHolderHelper.setTextViewTxt(myscoopContent,bbsPersonalSubjectBean.getName());
            //头像
            int userIconSize = getContext().getResources().getDimensionPixelSize(R.dimen.scoop_user_icon_size);
            // The avatar URL is requested at the display size, and Glide then forces a
            // centre-cropped square of that size. The default icon serves as both placeholder and
            // error image, so a missing photo still shows it.
            String userIconUrl = ImageProcessHelper.getResizedWidthImgUrl(bbsPersonalSubjectBean.getUserPhoto(), userIconSize);
            RequestOptions requestOptions = new RequestOptions().override(userIconSize, userIconSize).centerCrop().placeholder(R.drawable.user_icon_default).error(R.drawable.user_icon_default);
            Glide.with(getContext()).load(userIconUrl).apply(requestOptions).into(scoopUserIcon);
            //用户名
            scoopUserName.setText(bbsPersonalSubjectBean.getNickName());
            //时间
            scoopUserCreatedate.setText(DateUtil.getComDateTimeStr(bbsPersonalSubjectBean.getPublishDate()));
            //主题名
            scoopColumnname.setText(bbsPersonalSubjectBean.getBlockName());
            //文章带图片的处理
            List<BBSSubjectAttachBean> attachObjList=bbsPersonalSubjectBean.getAttachObj();
            // With null or no attachments, the whole thumbnail row is hidden.
            if(null == attachObjList || attachObjList.size() ==0){
                                scoopMultiimageLayout.setVisibility(View.GONE);
            }else {

                        // One third of the width left after both outer paddings and both thumbnail
                        // paddings, truncated by integer division. Example: a 1080px screen with
                        // 30px outer and 15px thumbnail padding gives (1080-60-30)/3 = 330.
                        int itemWidth = (ViewHolderHelper.getDeviceSize(getContext()).x -
                                getContext().getResources().getDimensionPixelSize(R.dimen.col_content_rcmd_padding_lr) * 2 -
                                getContext().getResources().getDimensionPixelSize(R.dimen.col_content_scoop_multiimage_padding) * 2) / 3;
                        scoopMultiimageLayout.setVisibility(View.VISIBLE);
                        ViewGroup.LayoutParams params = scoopMultiimageLayout.getLayoutParams();
                        // The row height is set to the same value as itemWidth, so each cell is as
                        // tall as one third of the row.
                        params.height = itemWidth;
                        scoopMultiimageLayout.setLayoutParams(params);
                        //设置图片
                        int size=attachObjList.size();
                        // The loop always visits all three slots. Slots past the attachment count
                        // become INVISIBLE rather than GONE, so they keep their place in the
                        // layout. Example: 2 attachments load slots 0 and 1 and hide slot 2.
                        for (int i = 0; i < 3; i++) {
                            if(size > i) {
                                mList.get(i).setVisibility(View.VISIBLE);
                                mList.get(i).loadImageUrl(
                                        ImageProcessHelper.getResizedWidthImgUrl(attachObjList.get(i).getUrl(), itemWidth),
                                        hasGapDecoration
                                );
                            } else {
                                mList.get(i).setVisibility(View.INVISIBLE);
                            }
                        }
                        //  图片大于3张，进行计数
                if(size > 3) {
                    myscoopImageCountlayout.setVisibility(View.VISIBLE);
                    myscoopImageCount.setText(String.valueOf(size));
                } else {
                    myscoopImageCountlayout.setVisibility(View.GONE);
                }
                    }
            // The listener is replaced on every bind and captures this bind's bean, so a recycled
            // card opens the post it currently shows.
            infoBgLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //点击之后打开文章详情
                    GotoActivityHelper.gotoBBSTopicDetailActivity(getContext(), bbsPersonalSubjectBean.getId());
                }
            });

        }
}
