/*
 * Holds the view references for one post card in a RecyclerView: a channel name and flag, a title,
 * either one big cover or a row of three small covers, publisher logo and name, view count,
 * publish time and an image count. The constructor only looks the views up by id. Filling and
 * showing them is left to code in this package, which can reach the package-private fields
 * directly.
 */
package com.elnenix.yangfan.ui.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galnefen.android.components.RoundCornerImageView;
import com.elnenix.yangfan.R;

public class InvitationViewHolder extends RecyclerView.ViewHolder {


    View clickView;
    RelativeLayout titleImgly;
    View clickView1;
    TextView noteChannelName;

    TextView noteFlag;

    TextView invitationTitleName;

    /**
     * Container for the single large cover; smallImageRl below holds the three-image row.
     */
    RelativeLayout bigImagRl;

    RelativeLayout smallImageRl;

    ImageView bigCoverIv;

    ImageView smallCoverIv1;
    ImageView smallCoverIv2;
    ImageView smallCoverIv3;

    RoundCornerImageView notePublisherLogo;

    TextView notePublisherName;

    TextView viewCount;

    TextView publishTime;

    RelativeLayout notePublisherRl;

    TextView imageCount;



    /**
     * Each lookup is cast to its widget type. An id missing from the inflated layout leaves that
     * field null, and a view of a different type makes the cast throw a ClassCastException.
     */
    public InvitationViewHolder(View itemView) {
        super(itemView);
        titleImgly = (RelativeLayout)itemView.findViewById(R.id.title_imag_ly);

        noteChannelName = (TextView)itemView.findViewById(R.id.note_channel_name);

        noteFlag = (TextView)itemView.findViewById(R.id.note_flag);

        invitationTitleName = (TextView)itemView.findViewById(R.id.invitation_title_name_tv);

        bigImagRl = (RelativeLayout)itemView.findViewById(R.id.big_cover_rl);

        smallImageRl = (RelativeLayout)itemView.findViewById(R.id.small_cover_rl);

        bigCoverIv = (ImageView)itemView.findViewById(R.id.big_cover_iv);

        smallCoverIv1 = (ImageView)itemView.findViewById(R.id.small_cover_iv1);
        smallCoverIv2 = (ImageView)itemView.findViewById(R.id.small_cover_iv2);
        smallCoverIv3 = (ImageView)itemView.findViewById(R.id.small_cover_iv3);

        notePublisherLogo = (RoundCornerImageView)itemView.findViewById(R.id.publisher_logo_iv);

        notePublisherName = (TextView)itemView.findViewById(R.id.note_publisher_tv);

        viewCount = (TextView)itemView.findViewById(R.id.view_cnt_tv);

        publishTime = (TextView)itemView.findViewById(R.id.note_publish_time);

        notePublisherRl = (RelativeLayout)itemView.findViewById(R.id.note_publisher_rl);

        imageCount = (TextView)itemView.findViewById(R.id.img_count);

    }
}
