/*
 * Base holder for scoop rows that finds the shared header views: avatar, user name, publish date,
 * column name and the clickable info area. bindScoopUserHolder fills those views from a ScoopBean.
 * Each subclass calls it first, then binds its own content and sets the click handler on
 * info_bg_ll.
 */
package com.elnenix.yangfan.ui.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnefen.android.util.DateUtil;
import com.galnefen.easyrecyclerview.adapter.BaseViewHolder;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.helper.ImageProcessHelper;
import com.elnenix.yangfan.http.bean.ColumnContentBean;
import com.elnenix.yangfan.http.bean.ScoopBean;

public class ScoopUserInfoViewHolder extends BaseViewHolder<ScoopBean> {
    protected ImageView usericon;
    protected TextView username;
    protected TextView createDate;
    protected TextView columnname;
    /**
     * Public so subclasses can attach the row's click handler to it.
     */
    public View info_bg_ll;

    public ScoopUserInfoViewHolder(View itemView) {
        super(itemView);

        usericon = (ImageView) itemView.findViewById(R.id.scoop_user_icon);
        username = (TextView) itemView.findViewById(R.id.scoop_user_name);
        createDate = (TextView) itemView.findViewById(R.id.scoop_user_createdate);
        columnname = (TextView) itemView.findViewById(R.id.scoop_columnname);
        info_bg_ll = itemView.findViewById(R.id.info_bg_ll);
    }


    /**
     * Convenience overload that unwraps the ScoopBean from a column content item before binding.
     */
    protected void bindScoopUserHolder(final Context mContext, ColumnContentBean bean){
        bindScoopUserHolder(mContext, bean.getContentBean(ScoopBean.class));
    }

    public void bindScoopUserHolder(final Context mContext, ScoopBean scoopBean){
        // The avatar URL is resized to the icon's pixel size from resources before
        // ImageProcessHelper loads it into the image view.
        ImageProcessHelper.loadUserLogoImg(usericon, ImageProcessHelper.getResizedWidthImgUrl(scoopBean.getScoopUserPhoto(),
                mContext.getResources().getDimensionPixelSize(R.dimen.scoop_user_icon_dimens)));
        username.setText(scoopBean.getScoopUserName());

        // The publish date is passed straight to DateUtil.getComDateTimeStr, whose result is shown
        // as is.
        createDate.setText(DateUtil.getComDateTimeStr(scoopBean.getPublishDate()));

        columnname.setText(scoopBean.getColumnName());
    }
}
