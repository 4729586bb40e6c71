/*
 * Renders a chat transcript in four row layouts chosen from each message's item type: sent text,
 * sent image, received text and received image. For each type, cover fills in the time header,
 * avatar, name and content. It sends taps back to the host through two optional callbacks:
 * SetUrlTextViewClick for web links in text messages and OnLongClick for long presses on sent
 * text. Image taps open ViewBigImgDialog directly. removeMessage drops a message and rebinds the
 * whole list.
 */
package com.ralratro.app.growthpie.ui.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ralratro.app.common.utils.DateUtils;
import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.common.widget.recyclerview.BaseQuickAdapter;
import com.ralratro.app.common.widget.recyclerview.BaseQuickViewHolder;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.ChatBean;
import com.ralratro.app.growthpie.dialog.ViewBigImgDialog;
import com.qmuiteam.qmui.widget.textview.QMUILinkTextView;

import java.io.File;
import java.util.Date;

public class ChatAdapter extends BaseQuickAdapter<ChatBean> {

    /**
     * Null until setUrlTextViewClick is called; link taps do nothing while it is null.
     */
    private ChatAdapter.SetUrlTextViewClick click;

    public interface SetUrlTextViewClick {
        void urlClickBack(String str);
    }

    private boolean isShowSystem = false;

    public void setIsShowSystem(boolean isShowSystem) {
        this.isShowSystem = isShowSystem;
    }

    @Override
    public int getItemViewType(int position) {
        // The message's own type doubles as the view type, so the values 1, 2, 10 and 11 drive
        // both layoutId and cover.
        return getItem(position).getItemType();
    }

    @Override
    protected int layoutId(int viewType) {
        // Every value other than 1, 2 and 10 maps to the received-image layout, the one type 11
        // uses.
        if (viewType == 1) {
            return R.layout.adapter_chat_send_text;
        } else if (viewType == 2) {
            return R.layout.adapter_chat_send_image;
        } else if (viewType == 10) {
            return R.layout.adapter_chat_receive_text;
        } else {
            return R.layout.adapter_chat_receive_image;
        }
    }

    public void setUrlTextViewClick(ChatAdapter.SetUrlTextViewClick click) {
        this.click = click;
    }

    private ChatAdapter.OnLongClick onLongClick;

    @Override
    protected void cover(BaseQuickViewHolder holder, ChatBean item, int position) {
        // This is the same type getItemViewType returned, so the branch taken below matches the
        // inflated layout.
        int type = getItemViewType(position);
        TextView time = (TextView) holder.findViewById(R.id.tv_adapter_chat_list_time);
        if (time != null) {
            // Messages from earlier years show year-month-day, earlier days this year show
            // month-day, and today's messages show only hour-minute.
            if (!DateUtils.isThisYear(item.getCreateTime())) {
                time.setText(DateUtils.covertToYYYYMMDD(item.getCreateTime()));
            } else {
                if (DateUtils.isToday(new Date(item.getCreateTime()))) {
                    time.setText(DateUtils.covertToHHMM(item.getCreateTime()));
                } else {
                    time.setText(DateUtils.covertToMMDD(item.getCreateTime()));
                }
            }

            if (position == 0) {
                ViewUtils.setVisible(time, true);
            } else {
                // nextTime holds the earlier row's timestamp. The times are in milliseconds, and
                // the gap between them is cut down to whole minutes.
                long nextTime = getItem(position - 1).getCreateTime();
                long diffTime = Math.abs(nextTime - item.getCreateTime()) / 1000 / 60;
                // A header shows only when more than two whole minutes separate the two messages.
                // 10:00:00 then 10:03:00 gives 3 and shows it, while 10:00:00 then 10:02:59 gives
                // 2 and hides it.
                if (diffTime > 2) {
                    ViewUtils.setVisible(time, true);
                } else {
                    ViewUtils.setVisible(time, false);
                }
            }
        }

        if (type == 10) {
            holder.loadImg(R.id.iv_adapter_chat_list_receive_header_img, item.getHeaderImg(), R.drawable.default_teacher)
                    .setText(R.id.tv_adapter_chat_list_receive_content, item.getContent())
                    .setText(R.id.tv_adapter_chat_receive_name, item.getNickName());
            // Only web URLs are passed to the host; mail and phone links get empty handlers.
            QMUILinkTextView linkTextView = holder.itemView.findViewById(R.id.tv_adapter_chat_list_receive_content);
            linkTextView.setOnLinkClickListener(new QMUILinkTextView.OnLinkClickListener() {
                @Override
                public void onWebUrlLinkClick(String url) {
                    if (click != null) {
                        click.urlClickBack(url);
                    }
                }

                @Override
                public void onMailLinkClick(String mailAddress) {
                }

                @Override
                public void onTelLinkClick(String phoneNumber) {
                }
            });
        } else if (type == 11) {
            holder.loadImg(R.id.iv_adapter_chat_list_receive_header_img, item.getHeaderImg(), R.drawable.default_teacher)
                    .loadImg(R.id.iv_adapter_chat_list_receive_content_img, item.getContentImg())
                    .setOnClickListener(R.id.iv_adapter_chat_list_receive_content_img, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens the image link when there is one, and otherwise the displayed
                            // content image.
                            String url = !TextUtils.isEmpty(item.getImgLink()) ? item.getImgLink() : item.getContentImg();
                            ViewBigImgDialog.createFactory(mContext, 0, false, new String[]{url}).show();
                        }
                    }).setText(R.id.tv_adapter_chat_receive_name, item.getNickName());
        } else if (type == 1) {
            holder.loadImg(R.id.iv_adapter_chat_list_send_header_img, item.getHeaderImg(), R.drawable.default_parent)
                    .setText(R.id.tv_adapter_chat_list_send_content, item.getContent());
            QMUILinkTextView linkTextView = holder.itemView.findViewById(R.id.tv_adapter_chat_list_send_content);
            // The listener captures position at bind time. Returning false leaves the long press
            // unconsumed by this view.
            holder.itemView.findViewById(R.id.tv_adapter_chat_list_send_content).setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    onLongClick.onLongClick(position, v);
                    return false;
                }
            });
            linkTextView.setOnLinkClickListener(new QMUILinkTextView.OnLinkClickListener() {
                @Override
                public void onWebUrlLinkClick(String url) {
                    if (click != null) {
                        click.urlClickBack(url);
                    }
                }

                @Override
                public void onMailLinkClick(String mailAddress) {
                }

                @Override
                public void onTelLinkClick(String phoneNumber) {
                }
            });
        } else if (type == 2) {
            holder.loadImg(R.id.iv_adapter_chat_list_send_header_img, item.getHeaderImg(), R.drawable.default_parent)
                    .loadImg(R.id.iv_adapter_chat_list_send_content_img, item.getContentImg())
                    .setOnClickListener(R.id.iv_adapter_chat_list_send_content_img, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Runs only when a URL click callback has been set. It then prefers
                            // the local file and falls back to the image link; nothing opens when
                            // both are missing.
                            if (click != null) {
                                String fileName = item.getLocalPath();
                                File file = new File(fileName);
                                if (file.exists()) {
                                    ViewBigImgDialog.createFactory(mContext, 0, false, new String[]{fileName}).show();
                                } else {
                                    if (!TextUtils.isEmpty(item.getImgLink())) {
                                        ViewBigImgDialog.createFactory(mContext, 0, false, new String[]{item.getImgLink()}).show();
                                    }
                                }
                            }
                        }
                    });
        }
    }

    public void setOnLongClick(ChatAdapter.OnLongClick onLongClick) {
        this.onLongClick = onLongClick;
    }

    public interface OnLongClick {
        void onLongClick(int pos, View v);
    }

    /**
     * 删除消息
     */
    public void removeMessage(ChatBean data) {
        // Rebinding everything refreshes the positions captured by the long-press listeners of the
        // rows after the removed one.
        remove(data);
        notifyDataSetChanged();
    }
}
