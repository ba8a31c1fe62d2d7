/*
 * Handles a click on a video view by recording on the content view whether the clicked view was a
 * TextView, then running one video-view action for template type 902 and another, tagged
 * "video_play_click", otherwise.
 */
package com.mbridge.msdk.video.module;

import android.view.View;
import android.widget.TextView;

import com.mbridge.msdk.widget.ViewClickHandler;

final class VideoClickListener extends ViewClickHandler {
    /**
     * Leads to the video view and its content view that every click updates.
     */
    final MBridgeVideoView$12 outer;

    VideoClickListener(MBridgeVideoView$12 outer) {
        super();
        this.outer = outer;
    }

    @Override
    protected final void onViewClick(View view) {
        // Source 1 marks a click on a TextView, source 2 a click on any other view
        if (view instanceof TextView) {
            this.outer.videoView.contentView.setTriggerClickSource(1);
        } else {
            this.outer.videoView.contentView.setTriggerClickSource(2);
        }

        // A null template mode goes to the else branch.
        if (this.outer.videoView.contentView.getRewardTemplateMode() != null && this.outer.videoView.contentView.getRewardTemplateMode().getTemplateType() == 902) {
            MBridgeVideoView.access$53400(this.outer.videoView);
        } else {
            MBridgeVideoView.access$53300(this.outer.videoView, "video_play_click");
        }

    }
}
