/*
 * Fills a subject header card from a DetailBean: an optional full-width cover, a name and a plain
 * description, each hidden when its text is empty. When a rich HTML description is present, it
 * takes the place of the plain one.
 */
package com.elnenix.yangfan.ui.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnefen.android.components.GlideImageView;
import com.galnefen.android.log.KLog;
import com.galnefen.easyrecyclerview.adapter.BaseViewHolder;
import com.elnenix.library.util.CommonUtil;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.RichHtmlView;
import com.elnenix.yangfan.helper.ImageProcessHelper;
import com.elnenix.yangfan.http.bean.SubjectDataBean;

public class SubjectPicViewHolder extends BaseViewHolder {

    private RelativeLayout coverRl;
    private GlideImageView coverIv;
    private TextView nameTv;
    private TextView descTv;
    /**
     * Starts null and is null-checked before use, so a layout without the R.id.richView view still
     * binds.
     */
    private RichHtmlView richHtmlView = null;
    private View clickView;

    public SubjectPicViewHolder(View itemView) {
        super(itemView);
        coverRl = itemView.findViewById(R.id.cover_rl);
        coverIv = itemView.findViewById(R.id.cover_iv);
        nameTv = itemView.findViewById(R.id.name_tv);
        descTv = itemView.findViewById(R.id.desc_tv);
        richHtmlView = (RichHtmlView) itemView.findViewById(R.id.richView);
        clickView = itemView.findViewById(R.id.click_view);
    }

    public void bindPicViewData(SubjectDataBean.DetailBean bizDataBean) {
        String headImg = bizDataBean.getHeadImg();
        String txt = bizDataBean.getSpecialName();
        String desc = bizDataBean.getSpecialDesc();
        if (!TextUtils.isEmpty(headImg)) {
            coverRl.setVisibility(View.VISIBLE);
            // The cover is sized to the full device width at a 0.5625 ratio; for example, 1080 px
            // wide gives (int)607.5 = 607 px high. The same size goes to both the image URL resize
            // and the loader.
            ViewGroup.LayoutParams layoutParams = coverRl.getLayoutParams();
            layoutParams.width = CommonUtil.getDeviceSize(getContext()).x;
            layoutParams.height = (int) ((float)layoutParams.width * 0.5625f);
            coverRl.setLayoutParams(layoutParams);
            coverIv.loadImageUrl(ImageProcessHelper.getResizedWidthImgUrl(headImg, layoutParams.width), layoutParams.width, layoutParams.height);
            // The tap only writes a log line.
            clickView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    KLog.d("点击专题大图");
                }
            });
        } else {
            coverRl.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(txt)) {
            nameTv.setText(txt);
            nameTv.setVisibility(View.VISIBLE);
        } else {
            nameTv.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(desc)) {
            descTv.setVisibility(View.VISIBLE);
            descTv.setText(desc);
        } else {
            descTv.setVisibility(View.GONE);
        }

        //富文本处理
        if (!TextUtils.isEmpty(bizDataBean.getRichDesc())) {
            descTv.setVisibility(View.GONE);
            if (null != richHtmlView) {
                richHtmlView.setData(bizDataBean.getRichDesc());
            }
        }
    }
}
