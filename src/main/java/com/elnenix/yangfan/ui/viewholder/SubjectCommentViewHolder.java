/*
 * Binds one comment row in a subject screen: the text, the commenter's name, the avatar and the
 * formatted send time. A missing nickname falls back to a fixed label. A scheme-less avatar URL is
 * given an http prefix. Image loading errors are logged without stopping the row from binding.
 */
package com.elnenix.yangfan.ui.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.galnefen.android.components.RoundCornerImageView;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.DateUtil;
import com.galnefen.easyrecyclerview.adapter.BaseViewHolder;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.http.bean.SubjectDataBean;

public class SubjectCommentViewHolder extends BaseViewHolder {
    private RoundCornerImageView userIcon;
    private TextView userName;
    private TextView timeTv;
    private TextView contentTv;

    public SubjectCommentViewHolder(View view) {
        super(view);
        userIcon = view.findViewById(R.id.user_iv);
        userName = view.findViewById(R.id.name_tv);
        timeTv = view.findViewById(R.id.time_tv);
        contentTv = view.findViewById(R.id.comment_tv);
    }

    public void bindCommentViewData(SubjectDataBean.CommentBean data){
        contentTv.setText(data.getClearContent());
        String nickName=data.getNickName();
        // A null or empty nickname shows the fixed fallback label instead of a blank name.
        if(TextUtils.isEmpty(nickName)){
            userName.setText("游客");
        }else{
            userName.setText(nickName);
        }
        String userPic=data.getUserPic();
        if(!TextUtils.isEmpty(userPic)&&!userPic.startsWith("http")){
            userPic="http:"+userPic;
        }
        try {
            int dimSize = getContext().getResources().getDimensionPixelSize(R.dimen.channel_logo_size);
            // The avatar is decoded at the logo size and center-cropped, uses the default logo
            // while loading and on error, and caches the transformed resource on disk.
            RequestOptions options = new RequestOptions()
                    .override(dimSize,dimSize)
                    .centerCrop()
                    .placeholder(R.drawable.channel_logo_default)
                    .error(R.drawable.channel_logo_default)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            // Loading through the application context ties the request to the app's lifetime
            // rather than to the hosting screen.
            Glide.with(AppApplication.getApp().getApplicationContext())
                    .load(userPic)
                    .apply(options)
                    .into(userIcon);
        } catch (Exception ex) {
            KLog.e(ex);
        }
        // The send time is converted between the two patterns given, and DateUtil then turns the
        // result into the display string.
        String format=DateUtil.getComDateTimeStr(DateUtil.getNewFormatDateString(data.getSendTime(),"yyyy-MM-dd HH:mm:ss","yyyyMMddHHmmss"));
        timeTv.setText(format);
    }

}
