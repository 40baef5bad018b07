/*
 * Shows one related search result as a title with a content-type tag and opens its detail screen
 * when tapped. The constructor inflates the row and binds its fields through ButterKnife, whose
 * generated binding also sends parent clicks to onViewClicked. bindData stores the item, picks the
 * typed bean that matches the string type code and takes its title and tag icon; onViewClicked
 * hands the stored item to the search adapter's detail launcher.
 */
package com.elnenix.yangfan.ui.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galnefen.android.components.GlideImageView;
import com.elnenix.library.util.MediaFile;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.http.bean.SearchAlbumBean;
import com.elnenix.yangfan.http.bean.SearchArticleAtlasBean;
import com.elnenix.yangfan.http.bean.SearchAtlasBean;
import com.elnenix.yangfan.http.bean.SearchAudioBean;
import com.elnenix.yangfan.http.bean.SearchContentBean;
import com.elnenix.yangfan.http.bean.SearchProgramBean;
import com.elnenix.yangfan.http.bean.SearchSubjectBean;
import com.elnenix.yangfan.http.bean.SearchVideoBean;
import com.elnenix.yangfan.ui.adapter.SearchResultAdapter;

public class RecommendInforItemViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.recommend_title)
    TextView recommendTitle;
    @BindView(R.id.recommend_channel_name)
    TextView recommendChannelName;
    @BindView(R.id.recommend_icon)
    GlideImageView recommendIcon;
    @BindView(R.id.recommend_parent)
    LinearLayout recommendParent;
    /**
     * Context supplied by the caller, used to build the title span and to start the detail screen;
     * inflation uses the parent view's context instead.
     */
    private Context context = null;
    /**
     * Item from the last bind; clicks are ignored while it is null.
     */
    private SearchContentBean curBean = null;

    public RecommendInforItemViewHolder(Context context,@NonNull ViewGroup viewGroup) {
        // Inflated without attaching to the parent, since the RecyclerView adds the row itself.
        super(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recommend_infor_item_view,viewGroup,false));
        ButterKnife.bind(this,itemView);
        this.context = context;
    }

    public void bindData(SearchContentBean content) {
        this.curBean = content;
        // A null item leaves the views showing whatever they last held, but clicks stop working
        // because curBean is now null.
        if(curBean != null){
            String title = "";
            // Stays -1 for an unmatched type code, a missing typed bean or an article, in which
            // case the title is built with -1 as its tag.
            int tagRes = -1;
            // The type is a string code, so the cases compare text, e.g. "5" selects the video
            // bean.
            switch (curBean.getType()){
                case "2"://直播
                    SearchProgramBean programBean = curBean.getContentBean(SearchProgramBean.class);
                    if(programBean != null){
                        title = programBean.getProgramName();
                        tagRes = R.drawable.infor_tag_live_live;

                    }
                    break;
                case "4"://专辑
                    SearchAlbumBean albumBean = curBean.getContentBean(SearchAlbumBean.class);
                    if(albumBean != null){
                        title = albumBean.getAlbumName();
                        tagRes = R.drawable.infor_tag_album_icon;
                    }
                    break;
                case "5"://视频
                    SearchVideoBean videoBean = curBean.getContentBean(SearchVideoBean.class);
                    if(videoBean != null){
                        title = videoBean.getName();
                        tagRes = R.drawable.infor_tag_video_icon;
                    }
                    break;
                // Articles set only the title; no tag icon is chosen.
                case "22"://文章
                    SearchArticleAtlasBean articleAtlasBean = curBean.getContentBean(SearchArticleAtlasBean.class);
                    if(articleAtlasBean != null){
                        title = articleAtlasBean.getTitle();
                    }
                    break;
                case "12"://专题
                    SearchSubjectBean subjectBean = curBean.getContentBean(SearchSubjectBean.class);
                    if(subjectBean != null){
                        title = subjectBean.getSpecialName();
                        tagRes = R.drawable.infor_tag_special_icon;
                    }
                    break;
                case "23"://图集
                    SearchAtlasBean atlasBean = curBean.getContentBean(SearchAtlasBean.class);
                    if(atlasBean != null){
                        title = atlasBean.getTitle();
                        tagRes = R.drawable.infor_tag_atlas_icon;
                    }
                    break;
                case "24"://音频
                    SearchAudioBean audioBean = curBean.getContentBean(SearchAudioBean.class);
                    if(audioBean != null){
                        title = audioBean.getName();
                        tagRes = R.drawable.infor_tag_audio_icon;
                    }
                    break;
            }
            // The title and tag are combined into one span, so no separate tag view is needed.
            recommendTitle.setText(MediaFile.getSpanString(context, title, -1, tagRes));
            // This layout never shows the channel name or icon; both are hidden on every non-null
            // bind.
            recommendChannelName.setVisibility(View.GONE);
            recommendIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Called by the generated binding when the parent layout is clicked.
     */
    @OnClick(R.id.recommend_parent)
    public void onViewClicked() {
        if(curBean != null){
            SearchResultAdapter.startDetailActivity(context, curBean);
        }
    }
}
