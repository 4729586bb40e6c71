/*
 * Plays a list of audio items one at a time, starting at the index passed in, through a video
 * player used for audio. The player is configured once and rebuilt with each new URL when the user
 * steps back or forward. Progress callbacks update a custom progress bar with mm:ss text, and
 * dragging that bar seeks. The isPlay flag records whether the user wants playback. It drives the
 * play/pause icon, whether playback resumes in onResume, and whether a track switch starts the new
 * track. A delayed start runnable is cancelled on every switch and on destroy.
 */
package com.ralratro.app.growthpie.ui.home.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralratro.app.common.base.BaseActivity;
import com.ralratro.app.common.base.mvp.IView;
import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.utils.GlideUtils;
import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.InteractionBean;
import com.ralratro.app.growthpie.widget.AudioProgressBar;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.util.ArrayList;

public class AudioStorePlayActivity extends BaseActivity {

    private StandardGSYVideoPlayer audioPlayer;
    private AudioProgressBar progressPb;
    private ImageView playIv;
    private ImageView lastIv;
    private ImageView nextIv;
    private ArrayList<InteractionBean.DataBean> audioList;

    private GSYVideoOptionBuilder builder;
    /**
     * Index of the current item in audioList. The last/next handlers keep it between 0 and size-1.
     */
    private int position = 0;
    /**
     * Starts true so the first item autoplays. It is cleared when a track completes and flipped by
     * the play button.
     */
    private boolean isPlay = true;
    /**
     * Posted with a delay after a track switch, and removed before each switch and in onDestroy so
     * a stale start never fires on a released player.
     */
    private final Runnable startPlayRunnable = new Runnable() {
        @Override
        public void run() {
            audioPlayer.startPlayLogic();
        }
    };

    public static void open(Context context, ArrayList<InteractionBean.DataBean> audioList, int position) {
        Intent intent = new Intent(context, AudioStorePlayActivity.class);
        intent.putParcelableArrayListExtra("audioList", audioList);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_audio_store_play;
    }

    @Override
    public IView createView() {
        // Returning null means this screen uses no presenter view.
        return null;
    }


    @Override
    protected int setStatusBarColor() {
        return AppUtils.getIdColor(R.color.color00000000);
    }

    /**
     * Pausing and resuming leave isPlay as it is, so returning to this screen resumes playback only
     * when the user wanted it.
     */
    @Override
    protected void onPause() {
        audioPlayer.onVideoPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        if (isPlay) {
            audioPlayer.onVideoResume();
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // The pending start is removed before release so it cannot call startPlayLogic after the
        // player is gone.
        audioPlayer.removeCallbacks(startPlayRunnable);
        audioPlayer.release();
        super.onDestroy();
    }

    @Override
    protected void init() {
        audioPlayer = findViewById(R.id.llv_audio_store);
        audioList = getIntent().getParcelableArrayListExtra("audioList");
        position = getIntent().getIntExtra("position", 0);

        progressPb = findViewById(R.id.pb_audio_store_play_progress);
        lastIv = findViewById(R.id.iv_audio_store_play_last);
        playIv = findViewById(R.id.iv_audio_store_play_pause);
        nextIv = findViewById(R.id.iv_audio_store_play_next);
        // swapInfo uses progressPb, lastIv and nextIv, so it must run after those views are looked
        // up.
        swapInfo(audioList.get(position));

        builder = new GSYVideoOptionBuilder();
        builder.setIsTouchWiget(true)
                .setRotateViewAuto(false)
                .setLockLand(false)
                .setAutoFullWithSize(false)
                .setShowFullAnimation(false)
                .setNeedLockFull(true)
                .setCacheWithPlay(true)
                .setUrl(audioList.get(position).getUrl())
                .setVideoAllCallBack(new GSYSampleCallBack() {
                    @Override
                    public void onAutoComplete(String url, Object... objects) {
                        // Clearing isPlay makes the next tap on the play button start playback
                        // again. The text shows the item's duration as both elapsed and total
                        // time.
                        isPlay = false;
                        GlideUtils.loadWithActivity(R.drawable.audio_play, AudioStorePlayActivity.this, playIv);
                        InteractionBean.DataBean dataBean = audioList.get(position);
                        progressPb.setProgressText(dataBean.getDuration() + "/" + dataBean.getDuration());
                    }
                })
                .setGSYVideoProgressListener(new GSYVideoProgressListener() {
                    @Override
                    public void onProgress(int progress, int secProgress, int currentPosition, int duration) {
                        progressPb.setProgress(progress);
                        // Milliseconds are split into minutes and remaining seconds. For example,
                        // 125000 ms gives 2 minutes and (125000 - 120000) / 1000 = 5 seconds,
                        // shown as "02:05".
                        long mCurrentPosition = currentPosition / 1000 / 60;
                        long mCurrentPosition_sec = (currentPosition - mCurrentPosition * 1000 * 60) / 1000;
                        long mDuration = duration / 1000 / 60;
                        long mDuration_sec = (duration - mDuration * 1000 * 60) / 1000;
                        String time = String.format("%02d", mCurrentPosition) + ":" + String.format("%02d", mCurrentPosition_sec) + "/" + String.format("%02d", mDuration) + ":" + String.format("%02d", mDuration_sec);
                        progressPb.setProgressText(time);
                    }
                }).build(audioPlayer);

        // An item without a URL is not started, and the play icon is shown instead.
        if (!TextUtils.isEmpty(audioList.get(position).getUrl())) {
            audioPlayer.startPlayLogic();
        } else {
            GlideUtils.loadWithActivity(R.drawable.audio_play, this, playIv);
        }

        ViewUtils.setOnClickListener(playIv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On resume, a player already in a playing state is resumed, and otherwise
                // playback starts fresh. With an empty URL, only the flag changes and the icon is
                // left alone.
                isPlay = !isPlay;
                if (isPlay) {
                    if (!TextUtils.isEmpty(audioList.get(position).getUrl())) {
                        if (audioPlayer.isInPlayingState()) {
                            audioPlayer.onVideoResume();
                        } else {
                            audioPlayer.startPlayLogic();
                        }
                        GlideUtils.loadWithActivity(R.drawable.audio_pause, AudioStorePlayActivity.this, playIv);
                    }
                } else {
                    audioPlayer.onVideoPause();
                    GlideUtils.loadWithActivity(R.drawable.audio_play, AudioStorePlayActivity.this, playIv);
                }
            }
        });
        ViewUtils.setOnClickListener(findViewById(R.id.iv_audio_store_play_last), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                swapLast();
            }
        });
        ViewUtils.setOnClickListener(findViewById(R.id.iv_audio_store_play_next), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                swapNext();
            }
        });

        progressPb.setOnDragMoveListener(new AudioProgressBar.OnDragMoveListener() {
            @Override
            public void onDrag(float progress) {
                // The drag position becomes a fraction of the bar's max, scaled by the track
                // duration. For example, max 100, progress 25 and duration 200000 ms seek to 50000
                // ms.
                long currentTime = (long) (audioPlayer.getDuration() * (progress * 1f / progressPb.getMax()));
                audioPlayer.seekTo(currentTime);
            }
        });
    }

    private void swapLast() {
        // Clamps at the first item. The button is also disabled there by swapInfo.
        position--;
        if (position < 0) {
            position = 0;
        }
        swapInfo(audioList.get(position));
        swapUrl(audioList.get(position));
    }

    private void swapNext() {
        position++;
        // Clamps at the last item, so pressing next on it only reloads the same entry.
        if (position == audioList.size()) {
            position = audioList.size() - 1;
        }
        swapInfo(audioList.get(position));
        swapUrl(audioList.get(position));
    }

    private void swapInfo(InteractionBean.DataBean bean) {
        ImageView thumbIv = findViewById(R.id.iv_audio_store_play_thumb);
        GlideUtils.loadWithActivity(bean.getImage(), this, R.drawable.default_audio, thumbIv);
        ((TextView) findViewById(R.id.tv_audio_store_play_title)).setText(bean.getTitle());
        // Resets progress for the new item, with the total taken from the item's own duration
        // string until player callbacks replace it.
        progressPb.setProgressText("00:00/" + bean.getDuration());
        progressPb.setProgress(0);

        // The buttons are enabled only when a neighbour exists. With a single item, both are
        // disabled.
        swapLastEnable(position > 0);
        swapNextEnable(position < audioList.size() - 1);
    }

    private void swapUrl(InteractionBean.DataBean bean) {
        // An empty url resets the play icon and releases the current playback.
        audioPlayer.removeCallbacks(startPlayRunnable);
        if (TextUtils.isEmpty(bean.getUrl())) {
            audioPlayer.release();
            GlideUtils.loadWithActivity(R.drawable.audio_play, this, playIv);
        } else {
            // The current playback is released before the shared builder is rebuilt with the new
            // URL, so all other player options carry over unchanged.
            audioPlayer.release();
            builder.setUrl(bean.getUrl()).build(audioPlayer);
            if (isPlay) {
                // The new track starts after 300 ms, and only if the user had playback on.
                // Otherwise it is loaded but left idle.
                audioPlayer.postDelayed(startPlayRunnable,300);

            }
        }
    }

    private void swapLastEnable(boolean enable) {
        lastIv.setEnabled(enable);
        if (enable) {
            // mutate() gives this view its own drawable state, so the alpha change does not affect
            // other users of the same drawable. Alpha 255 is fully opaque and 99 dims the button.
            lastIv.getDrawable().mutate().setAlpha(255);
        } else {
            lastIv.getDrawable().mutate().setAlpha(99);
        }
    }

    private void swapNextEnable(boolean enable) {
        nextIv.setEnabled(enable);
        if (enable) {
            nextIv.getDrawable().mutate().setAlpha(255);
        } else {
            nextIv.getDrawable().mutate().setAlpha(99);
        }
    }
}
