/*
 * Header for a comment-detail list. It shows the author name and avatar, the timestamp, the
 * comment text and a three-column grid of attached images, and sets a fixed divider title. The
 * constructor inflates the layout, creates the image adapter and looks up the views. setData must
 * come after construction and fills them from a MsgBean. Name and avatar go through TopicTools, so
 * admin senders (utype "2") show their admin name and avatar.
 */
package com.galnefen.topic.component;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galnefen.android.components.RoundCornerImageView;
import com.galnefen.topic.R;
import com.galnefen.topic.adapter.ImageAdapter;
import com.galnefen.topic.adapter.viewHolder.TopicViewHolderHelper;
import com.galnefen.topic.commonUtil.TopicTools;
import com.galnefen.topic.http.bean.AccessoriesBean;
import com.galnefen.topic.http.bean.MsgBean;

import java.util.ArrayList;
import java.util.List;

public class CommentDetailHeadView extends FrameLayout {
    private TextView tv_name, tv_time, tv_content, tv_upvoteNum;
    private RecyclerView rv_attach;
    private RoundCornerImageView iv_userLogo;

    /**
     * One adapter for the view's lifetime; each setData replaces its data.
     */
    private ImageAdapter imageAdapter = null;


    public CommentDetailHeadView(Context context) {
        this(context, null);
    }

    public CommentDetailHeadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommentDetailHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout must be inflated before initView runs, since initView looks up its children
        // by id.
        LayoutInflater.from(context).inflate(R.layout.topic_headview_commentdetail, this, true);
        imageAdapter = new ImageAdapter(context);
        initView();
    }

    private void initView() {
        //头部UI
        tv_name = (TextView) findViewById(R.id.name_tv);

        tv_time = (TextView) findViewById(R.id.time_tv);

        tv_content = (TextView) findViewById(R.id.comment_tv);

        tv_upvoteNum = (TextView) findViewById(R.id.tv_upvoteNum);

        rv_attach = (RecyclerView) findViewById(R.id.rv_attatch);

        iv_userLogo = (RoundCornerImageView) findViewById(R.id.user_iv);

        //分割线
        TextView tv_comment = (TextView) findViewById(R.id.divider_title);
        // The divider title is fixed here once and setData never changes it.
        tv_comment.setText(R.string.topic_title_latest_reply);

    }

    private List<String> getAttachImageList(List<AccessoriesBean> singleTopicList) {
        List<String> listImages = new ArrayList<>();
        // A null or empty list gives an empty list, and entries with empty URLs are skipped.
        // Example: URLs "a", "" and "b" give ["a","b"].
        if (singleTopicList != null && singleTopicList.size() > 0) {
            for (AccessoriesBean topicItem : singleTopicList) {
                if (!TextUtils.isEmpty(topicItem.getUrl())) {
                    listImages.add(topicItem.getUrl());
                }
            }
        }

        return listImages;
    }

    /**
     * data and its sender must be non-null; neither is checked.
     */
    public void setData(MsgBean data) {
        tv_content.setText(data.getContent());
        tv_name.setText(TopicTools.getSenderName(data.getSender()));
        tv_time.setText(TopicViewHolderHelper.getHeadFormatDate(data.getTimestamp()));
        // The pixel size for the avatar comes from a dimension resource.
        int dimension = getContext().getResources().getDimensionPixelSize(R.dimen.topic_comment_usericon_wh);

        String faceUrl = TopicTools.getSenderAvatar(data.getSender());

        TopicViewHolderHelper.showHeadIcon(getContext(), faceUrl, iv_userLogo, dimension);

        //附件
        WrapContentGridLayoutManager manager = new WrapContentGridLayoutManager(getContext(), 3);
        rv_attach.setLayoutManager(manager);
        rv_attach.setHasFixedSize(true);
        rv_attach.setAdapter(imageAdapter);

        imageAdapter.setData(getAttachImageList(data.getAccessories()));
    }
}
