/*
 * Shows one chat conversation and lets the user send text and images, copy, retract or delete
 * messages, and rate the order once the chat has ended. The conversation is either a group chat
 * keyed by a numeric group id or a one-to-one chat keyed by a user name. init reads the extras
 * written by the open overloads, then finds or creates the Conversation, loads its stored history
 * off the main thread and wires up the input menu, keyboard, scroll and long-press handlers. Live
 * and offline messages arrive through the onEvent methods registered with JMessageClient; they are
 * filtered to the current conversation and appended to ChatAdapter through parseMsg. A sent
 * message joins the list only when its send-complete callback reports success, and onDestroy
 * undoes the registrations made in init.
 */
package com.ralratro.app.growthpie.ui.home.activity;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.GetGroupInfoCallback;
import cn.jpush.im.android.api.content.ImageContent;
import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.enums.MessageDirect;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.event.OfflineMessageEvent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.GroupInfo;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.android.api.options.MessageSendingOptions;
import cn.jpush.im.api.BasicCallback;

import com.ralratro.app.common.base.BaseActivity;
import com.ralratro.app.common.utils.GlideUtils;
import com.ralratro.app.common.utils.KeyBoardUtils;
import com.ralratro.app.common.utils.LogUtils;
import com.ralratro.app.common.utils.ToastUtils;
import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.common.widget.TipItem;
import com.ralratro.app.common.widget.TipView;
import com.ralratro.app.common.widget.recyclerview.BaseQuickRecyclerView;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.ChatBean;
import com.ralratro.app.growthpie.dialog.CommentDialog;
import com.ralratro.app.growthpie.event.FinishChatEvent;
import com.ralratro.app.growthpie.event.RefreshChatListEvent;
import com.ralratro.app.growthpie.event.SendArchivesEvent;
import com.ralratro.app.growthpie.ui.adapter.ChatAdapter;
import com.ralratro.app.growthpie.ui.home.model.AdModel;
import com.ralratro.app.growthpie.ui.home.presenter.AdCommentPresenter;
import com.ralratro.app.growthpie.ui.home.view.IAddCommentView;
import com.ralratro.app.growthpie.utils.CameraUtils;
import com.ralratro.app.growthpie.utils.JMessageUtils;
import com.ralratro.app.growthpie.widget.ChatInputMenuView;
import com.luck.picture.lib.entity.LocalMedia;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 聊天页面
 */
public class ChatActivity extends BaseActivity<AdModel, IAddCommentView, AdCommentPresenter> implements IAddCommentView {
    /**
     * A nonzero value selects group mode everywhere in this class; 0, the default when the extra
     * is absent, selects single chat keyed by userName.
     */
    private long groupId;
    private ChatInputMenuView menuLl;
    private LinearLayout finishTv;
    private ChatAdapter chatAdapter;
    private LinearLayoutManager manager;
    /**
     * Set in init and never left null there, because a missing conversation is created on the
     * spot; isCurrentTarget and all send, retract and delete calls go through it.
     */
    private Conversation mConversation;
    private String userName;
    /**
     * Created in init; onActivityResult forwards to it, so init must have run before any activity
     * result comes back.
     */
    private CameraUtils mCameraUtils;
    /**
     * Comment (review) button, shown only in the finished state; onCommentSuccess hides it again.
     */
    private TextView tv_comment;

    /**
     * Group-chat entry that also carries the order data; the comment dialog reads orderId, mid,
     * imgUrl, doctorName, technical and hospital back only when the comment button is tapped, and
     * type is stored under "is_evaluation", where "2" keeps that button hidden.
     */
    public static void open(Context context, String type,long groupId,int orderStatus,String orderId,int mid,String imgUrl, String doctorName, String technical, String hospital) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("is_evaluation", type);
        intent.putExtra("groupId", groupId);
        intent.putExtra("orderStatus", orderStatus);
        intent.putExtra("orderId",orderId);
        intent.putExtra("mid",mid);
        intent.putExtra("imgUrl",imgUrl);
        intent.putExtra("doctorName",doctorName);
        intent.putExtra("technical",technical);
        intent.putExtra("hospital",hospital);
        context.startActivity(intent);
    }

    /**
     * Single-chat entry; nickName becomes the page title and userName identifies the peer.
     */
    public static void open(Context context, String userName, String nickName) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("userName", userName);
        intent.putExtra("nickName", nickName);
        context.startActivity(intent);
    }
    /**
     * orderStatus is written here but init only consults it in group mode, so for a single chat it
     * has no effect.
     */
    public static void open(Context context, String userName, String nickName,int orderStatus) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("userName", userName);
        intent.putExtra("nickName", nickName);
        intent.putExtra("orderStatus", orderStatus);
        context.startActivity(intent);
    }

    /**
     * With no orderStatus extra init reads 0, which is neither 1 nor 3, so the page opens in the
     * finished state with the input menu hidden.
     */
    public static void open(Context context, long groupId) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("groupId", groupId);
        context.startActivity(intent);
    }
    /**
     * Group-chat entry where orderStatus 1 or 3 shows the input menu and any other value shows the
     * finish bar.
     */
    public static void open(Context context, long groupId,int orderStatus) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("groupId", groupId);
        intent.putExtra("orderStatus", orderStatus);
        context.startActivity(intent);
    }

    /**
     * 当前聊天页面在最前台
     */
    @Override
    protected void onResume() {
        // Tells the client which conversation is open each time the page comes to the front; group
        // mode wins whenever groupId is nonzero, otherwise userName plus the app key derived from
        // it identify the peer.
        super.onResume();
        if (groupId != 0) {
            JMessageClient.enterGroupConversation(groupId);
        } else {
            JMessageClient.enterSingleConversation(userName, JMessageUtils.getTargetJiGuangAppKey(userName));
        }

    }

    /**
     * 当前聊天页面不在最前台
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the enter call in onResume, so only the page in the foreground is registered
        // as the open conversation.
        JMessageClient.exitConversation();
    }


    @Override
    protected void onDestroy() {
        // Undoes the keyboard listener, the IM event receiver and the EventBus registration made
        // in init, so no callback reaches this activity after it is destroyed.
        KeyBoardUtils.unregisterSoftInputChangedListener(getWindow());
        JMessageClient.unRegisterEventReceiver(this);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Photo and gallery results are handed to CameraUtils, which reports back through the
        // OnCameraInvokeResult set in init.
        mCameraUtils.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Registers with EventBus, builds the camera helper and adapter, reads the intent extras,
     * picks the group or single layout and conversation, and only then attaches the input,
     * keyboard, scroll and long-press listeners that depend on the views and mConversation.
     */
    @Override
    protected void init() {
        EventBus.getDefault().register(this);
        mCameraUtils = CameraUtils.newInstance(this).setOnCameraInvokeResult(new CameraUtils.OnCameraInvokeResult() {
            @Override
            public void onStart() {
            }

            @Override
            public void onResult(List<LocalMedia> result) {
                // Only the first picked item is used, so result must hold at least one entry.
                LocalMedia localMedia = result.get(0);
                String path;
                // From Android Q (API 29) on, the path returned by getAndroidQToPath is used;
                // older versions use the plain path.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    path=localMedia.getAndroidQToPath();
                } else {
                    path = localMedia.getPath();
                }
                // The image is compressed first and the resulting file is sent as msgType 1
                // (image); if compression fails nothing is sent and a send_fail toast is shown.
                GlideUtils.compress(path, new GlideUtils.DataCallBack() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(File file) {
                        sendMsg(1, "", file);
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.show(R.string.send_fail);
                    }
                });
            }

            @Override
            public void onError(String msg) {
                // Closes the loading dialog when the camera flow reports an error.
                closeLoadingDialog();
            }
        });
        BaseQuickRecyclerView rv_chat_list = findViewById(R.id.rv_chat_list);
        chatAdapter = new ChatAdapter();
        rv_chat_list.setAdapter(chatAdapter);
        // Tapping a link inside a message opens it in WebViewActivity.
        chatAdapter.setUrlTextViewClick(new ChatAdapter.SetUrlTextViewClick() {
            @Override
            public void urlClickBack(String data) {
                WebViewActivity.open(mContext,"",data,true,257);
            }
        });
        // The cast assumes the layout gives rv_chat_list a LinearLayoutManager; scrollToBottom
        // depends on this field.
        manager = (LinearLayoutManager) rv_chat_list.getLayoutManager();


        // From here on the client calls the public onEvent(MessageEvent) and
        // onEvent(OfflineMessageEvent) methods below until onDestroy unregisters this receiver.
        JMessageClient.registerEventReceiver(this);

        // Absent extras fall back to groupId 0 (single chat), userName null and orderStatus 0.
        groupId = getIntent().getLongExtra("groupId", 0);
        userName = getIntent().getStringExtra("userName");
        int orderStatus = getIntent().getIntExtra("orderStatus", 0);
        menuLl = findViewById(R.id.ll_chat_input_menu);
        finishTv = findViewById(R.id.ll_finish);
        tv_comment = findViewById(R.id.tv_comment);
        tv_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommentDialog commentDialog = new CommentDialog()
                        .setOnConfirmClickListener(new CommentDialog.OnConfirmClickListener() {
                            @Override
                            public void click(float doctorScoreScore, float qualityScore, float goodsScore, float effectScore, String comment) {
                                // The float ratings are cast to int, which drops the fraction, so
                                // 4.5 is sent as 4; mid falls back to -1 when the extra is
                                // missing, and on success the presenter calls onCommentSuccess.
                                presenter.addComment(getIntent().getStringExtra("orderId"),comment,getIntent().getIntExtra("mid",-1),(int)doctorScoreScore,(int)qualityScore,(int)goodsScore,(int)effectScore);
                            }
                        });
                commentDialog.setData(getIntent().getStringExtra("imgUrl"),
                        getIntent().getStringExtra("doctorName")
                        , getIntent().getStringExtra("technical"),
                        getIntent().getStringExtra("hospital"));
                commentDialog.show();
            }
        });
        // Group mode: order status 1 or 3 keeps the chat open with the input menu; every other
        // status shows the finish bar instead.
        if (groupId != 0) {
            if (1 == orderStatus || 3 == orderStatus) {
                ViewUtils.setVisible(finishTv, false);
                ViewUtils.setVisible(menuLl, true);
            } else {
                ViewUtils.setVisible(finishTv, true);
                ViewUtils.setVisible(menuLl, false);
                // Only the exact string "2" hides the comment button; a null or any other value
                // shows it.
                if(getIntent().getStringExtra("is_evaluation")!=null&&getIntent().getStringExtra("is_evaluation").equals("2")){
                    tv_comment.setVisibility(View.GONE);
                }else {
                    tv_comment.setVisibility(View.VISIBLE);
                }
            }

            //获取群信息
            JMessageClient.getGroupInfo(groupId, new GetGroupInfoCallback() {
                @Override
                public void gotResult(int i, String s, GroupInfo groupInfo) {
                    if (i == 0 && groupInfo != null) {
                        setMidTitle(groupInfo.getGroupName());
                    }
                }
            });

            // The send-archives entry in the input menu is offered in group mode only.
            menuLl.setSendArchivesLlIsShow(true);
            menuLl.hideMoreMenu();
            // An existing conversation has stored messages to load; a newly created one has none,
            // so initMessageList runs only in the else branch.
            mConversation = JMessageClient.getGroupConversation(groupId);
            if (mConversation == null) {
                mConversation = Conversation.createGroupConversation(groupId);
            } else {
                initMessageList();
            }
        } else {

            menuLl.setSendArchivesLlIsShow(false);
            menuLl.hideMoreMenu();

            // In single mode the title comes straight from the nickName extra instead of a server
            // lookup.
            setMidTitle(getIntent().getStringExtra("nickName"));

            // The app key derived from userName by JMessageUtils must match the one used in
            // onResume, or the conversation opened there would differ from this one.
            mConversation = JMessageClient.getSingleConversation(userName, JMessageUtils.getTargetJiGuangAppKey(userName));
            if (mConversation == null) {
                mConversation = Conversation.createSingleConversation(userName, JMessageUtils.getTargetJiGuangAppKey(userName));
            } else {
                initMessageList();
            }
        }


        menuLl.setScrollBottomListener(new ChatInputMenuView.ScrollBottomListener() {
            @Override
            public void scroll() {
                scrollToBottom();
            }
        });
        menuLl.setOnSendClickListener(new ChatInputMenuView.OnSendClickListener() {
            @Override
            public void send(CharSequence data) {
                // Blank or null input is ignored; anything else is sent as a text message (msgType
                // 0).
                if (!TextUtils.isEmpty(data)) {
                    sendMsg(0, data.toString(), null);
                }
            }
        });
        menuLl.setOnMenuClickListener(new ChatInputMenuView.OnMenuClickListener() {
            @Override
            public void onPictureClick() {
                // The picture entry passes 0 and the shoot entry passes 1; either way the chosen
                // file comes back through the OnCameraInvokeResult set at the top of init.
                mCameraUtils.takePhotoOrSelectImg(0);
            }

            @Override
            public void onShootClick() {
                mCameraUtils.takePhotoOrSelectImg(1);
            }

            @Override
            public void onSendArchives() {
                // getSendArchivesEvent sends the URL of any SendArchivesEvent posted on EventBus
                // as a text message.
                ArchivesManagerActivity.open(mContext, 1);
            }
        });
        KeyBoardUtils.registerSoftInputChangedListener(getWindow(), new KeyBoardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int height) {
                // While the keyboard is up (height > 0), the more menu is collapsed, the send
                // button replaces the more button, and the parent is padded by the keyboard height
                // so the input row stays above it; the cast assumes menuLl sits inside a
                // LinearLayout.
                if (height > 0) {
                    menuLl.hideMoreMenu();
                    menuLl.hideMoreBtn();
                    menuLl.showSendBtn();
                    ((LinearLayout) menuLl.getParent()).setPadding(0, 0, 0, height);
                } else {
                    menuLl.showMoreBtn();
                    menuLl.hideSendBtn();
                    ((LinearLayout) menuLl.getParent()).setPadding(0, 0, 0, 0);
                }
                // Runs for both keyboard states so the newest message stays visible after the list
                // area changes height.
                scrollToBottom();
            }
        });
        rv_chat_list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only a drag larger than the system touch slop collapses the more menu and hides
                // the keyboard, so small jitters while reading do not close the input.
                if (Math.abs(dy) > ViewConfiguration.get(mContext).getScaledTouchSlop()) {
                    if (menuLl.isShowMore()) {
                        menuLl.hideMoreMenu();
                    }
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (null != imm && imm.isActive()) {
                        imm.hideSoftInputFromWindow(menuLl.getWindowToken(), 0);
                    }
                }
            }
        });
        // Builds a popup menu for the pressed bubble based on its item type; in every branch the
        // position passed to onItemClick is the index of the TipItem in the order it was added.
        chatAdapter.setOnLongClick(new ChatAdapter.OnLongClick() {
            @Override
            public void onLongClick(int position, View view) {
                LogUtils.d("kai====longClick");
                ChatBean chatBean = chatAdapter.getItem(position);
                // 10: 收到的文字, 1: 发出的文字, 11: 收到的图片, 2: 发出的图片
                if (chatBean.getItemType() == 10) {
                    // The popup is anchored at the horizontal centre and bottom edge of the
                    // pressed view, in screen coordinates.
                    int[] location = new int[2];
                    view.getLocationOnScreen(location);
                    float y = location[1];
                    float x = location[0];
                    new TipView.Builder(ChatActivity.this, (ViewGroup) view, (int) x + view.getWidth() / 2, (int) y + view.getHeight())
                            .addItem(new TipItem("复制"))
                            .addItem(new TipItem("删除"))
                            .setOnItemClickListener(new TipView.OnItemClickListener() {
                                @Override
                                public void onItemClick(String text, int position) {
                                    // Received text offers copy at index 0 and delete at index 1.
                                    if (position == 0) {
                                        //复制
                                        if (chatBean.getItemType() == 10) {
                                            String content = chatBean.getContent();
                                            //将文本内容放到系统剪贴板里。
                                            if (Build.VERSION.SDK_INT > 11) {
                                                android.content.ClipboardManager cm = (android.content.ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                                                cm.setPrimaryClip(ClipData.newPlainText("Simple text", content));
                                            } else {
                                                android.text.ClipboardManager cm = (android.text.ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                                                if (cm.hasText()) {
                                                    cm.getText();
                                                }
                                            }
                                            ToastUtils.show("已复制");
                                        } else {
                                            ToastUtils.show("只支持复制文字");
                                        }

                                    } else {
                                        //删除
                                        mConversation.deleteMessage(chatBean.getId());
                                        chatAdapter.removeMessage(chatBean);
                                    }
                                }

                                @Override
                                public void dismiss() {
                                }
                            })
                            .create();

                } else if (chatBean.getItemType() == 1) {
                    int[] location = new int[2];
                    view.getLocationOnScreen(location);
                    float y = location[1];
                    float x = location[0];
                    // Unlike the other branches, sent text anchors the popup to the view's parent
                    // instead of the view itself.
                    new TipView.Builder(ChatActivity.this, (ViewGroup) view.getParent(), (int) x + view.getWidth() / 2, (int) y + view.getHeight())
                            .addItem(new TipItem("复制"))
                            .addItem(new TipItem("撤回"))
                            .addItem(new TipItem("删除"))
                            .setOnItemClickListener(new TipView.OnItemClickListener() {
                                @Override
                                public void onItemClick(String text, int position) {
                                    // Sent text offers copy at index 0, retract at index 1 and
                                    // delete at index 2.
                                    if (position == 0) {
                                        //复制
                                        if (chatBean.getItemType() == 1) {
                                            String content = chatBean.getContent();
                                            //将文本内容放到系统剪贴板里。
                                            if (Build.VERSION.SDK_INT > 11) {
                                                android.content.ClipboardManager cm = (android.content.ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                                                cm.setPrimaryClip(ClipData.newPlainText("Simple text", content));
                                            } else {
                                                android.text.ClipboardManager cm = (android.text.ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                                                if (cm.hasText()) {
                                                    cm.getText();
                                                }
                                            }
                                            ToastUtils.show("已复制");
                                        } else {
                                            ToastUtils.show("只支持复制文字");
                                        }

                                    } else if (position == 1) {
                                        //撤回
                                        mConversation.retractMessage(mConversation.getMessage(chatBean.getId()), new BasicCallback() {
                                            @Override
                                            public void gotResult(final int status, final String desc) {
                                                if (status == 855001) {
                                                    Toast.makeText(ChatActivity.this, "发送时间过长，不能撤回", Toast.LENGTH_SHORT).show();
                                                } else if (status == 0) {
                                                    Toast.makeText(ChatActivity.this, "撤回成功", Toast.LENGTH_SHORT).show();
                                                    chatAdapter.removeMessage(chatBean);
                                                }
                                            }
                                        });
                                    } else {
                                        //删除
                                        mConversation.deleteMessage(chatBean.getId());
                                        chatAdapter.removeMessage(chatBean);
                                    }
                                }

                                @Override
                                public void dismiss() {
                                }
                            })
                            .create();
                } else if (chatBean.getItemType() == 11) {
                    int[] location = new int[2];
                    view.getLocationOnScreen(location);
                    float y = location[1];
                    float x = location[0];
                    new TipView.Builder(ChatActivity.this, (ViewGroup) view, (int) x + view.getWidth() / 2, (int) y + view.getHeight())
                            .addItem(new TipItem("删除"))
                            .setOnItemClickListener(new TipView.OnItemClickListener() {
                                @Override
                                public void onItemClick(String text, int position) {
                                    // Received images offer delete only, at index 0.
                                    if (position == 0) {
                                        //删除
                                        mConversation.deleteMessage(chatBean.getId());
                                        chatAdapter.removeMessage(chatBean);
                                    }
                                }

                                @Override
                                public void dismiss() {
                                }
                            })
                            .create();
                } else if (chatBean.getItemType() == 2) {
                    int[] location = new int[2];
                    view.getLocationOnScreen(location);
                    float y = location[1];
                    float x = location[0];
                    new TipView.Builder(ChatActivity.this, (ViewGroup) view, (int) x + view.getWidth() / 2, (int) y + view.getHeight())
                            .addItem(new TipItem("撤回"))
                            .addItem(new TipItem("删除"))
                            .setOnItemClickListener(new TipView.OnItemClickListener() {
                                @Override
                                public void onItemClick(String text, int position) {
                                    // Sent images offer retract at index 0 and delete at index 1;
                                    // the retract callback here reacts only to status 855001.
                                    if (position == 0) {
                                        //撤回
                                        mConversation.retractMessage(mConversation.getMessage(chatBean.getId()), new BasicCallback() {
                                            @Override
                                            public void gotResult(final int status, final String desc) {
                                                if (status == 855001) {
                                                    Toast.makeText(ChatActivity.this, "发送时间过长，不能撤回", Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        });
                                    } else {
                                        //删除
                                        mConversation.deleteMessage(chatBean.getId());
                                        chatAdapter.removeMessage(chatBean);
                                    }
                                }

                                @Override
                                public void dismiss() {
                                }
                            })
                            .create();
                }

            }
        });
    }

    /**
     * The body is posted with runOnUiThread so that the adapter and views are only changed on the
     * main thread.
     */
    public void onEvent(MessageEvent event) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Messages for any other conversation are dropped before the unread count is
                // touched.
                if (!isCurrentTarget(event.getMessage().getTargetType(), event.getMessage().getTargetID())) {
                    return;
                }
                if (mConversation != null) {
                    // The unread count is reset to 0 because the user is looking at this
                    // conversation, and RefreshChatListEvent is posted on EventBus.
                    mConversation.setUnReadMessageCnt(0);
                    EventBus.getDefault().post(new RefreshChatListEvent());
                }
                final Message msg = event.getMessage();
                LogUtils.d("kai==接收在线消息" + msg);
                UserInfo fromUser = msg.getFromUser();
                // Messages with no sender info, or whose sender username is "系统消息", are not shown
                // live, although initMessageList does show stored messages from that sender.
                if (fromUser == null) {
                    return;
                }
                if ("系统消息".equals(fromUser.getUserName())) {
                    return;
                }
                // parseMsg always builds a received-type item (10 or 11), and one scroll follows
                // each message.
                parseMsg(msg);
                scrollToBottom();
            }
        });
    }

    /**
     * Delivered on the main thread by EventBus; switches the page to its finished state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FinishChatEvent finishChatEvent) {
        setFinishStatus();
    }

    /**
     * Shows the finish bar, hides the input menu and always shows the comment button; unlike init,
     * it does not check the "is_evaluation" extra.
     */
    public void setFinishStatus() {
        ViewUtils.setVisible(finishTv, true);
        ViewUtils.setVisible(menuLl, false);
        tv_comment.setVisibility(View.VISIBLE);
    }

    /**
     * Same filtering as the live handler, applied to the batch of messages received while offline,
     * with a single scroll after the whole batch is added.
     */
    public void onEvent(OfflineMessageEvent event) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Conversation conv = event.getConversation();
                // A null conversation or one that is not the open chat ends the handler before the
                // unread count is reset.
                if (conv == null || !isCurrentTarget(conv.getType(), conv.getTargetId())) {
                    return;
                }
                if (mConversation != null) {
                    mConversation.setUnReadMessageCnt(0);
                    EventBus.getDefault().post(new RefreshChatListEvent());
                }
                List<Message> newMessageList = event.getOfflineMessageList();//获取此次离线期间会话收到的新消息列表
                for (Message msg : newMessageList) {
                    UserInfo fromUser = msg.getFromUser();
                    if (fromUser == null) {
                        continue;
                    }
                    if ("系统消息".equals(fromUser.getUserName())) {
                        continue;
                    }
                    parseMsg(msg);
                }
                scrollToBottom();
            }
        });
    }

    /**
     * Both the conversation type and the target id must match; returns false while mConversation
     * is null.
     */
    private boolean isCurrentTarget(ConversationType type, String targetId) {
        return mConversation != null && mConversation.getType() == type
                && mConversation.getTargetId().equals(targetId);
    }

    /**
     * Maps an incoming message to a received bean: images give type 11 with the local thumbnail
     * path, text gives type 10, and any other content type leaves type 0 with empty content and
     * image.
     */
    private void parseMsg(Message msg) {
        ChatBean chatBean;
        MessageContent msgContent = msg.getContent();
        int type = 0;
        String content = "";
        String contentImg = "";
        if (msgContent.getContentType() == ContentType.image) {
            ImageContent imgContent = (ImageContent) msg.getContent();
            contentImg = imgContent.getLocalThumbnailPath();
            type = 11;

        } else if (msgContent.getContentType() == ContentType.text) {
            TextContent textContent = (TextContent) msg.getContent();
            String msgExtra = textContent.getText();
            content = msgExtra;
            type = 10;
        }

        // The avatar comes from the sender's "headerImg" extra; the id set next lets delete find
        // the stored message later.
        chatBean = new ChatBean(msg.getFromUser().getExtra("headerImg"), msg.getFromUser().getNickname()
                , content, contentImg, type, msg.getCreateTime());
        chatBean.setId(msg.getId());
        chatAdapter.add(chatBean);
    }

    /**
     * Presenter errors and completion are not surfaced on this page.
     */
    @Override
    public void onError(Throwable throwable) {

    }

    @Override
    public void onComplete() {

    }

    private void scrollToBottom() {
        // Integer.MIN_VALUE is LinearLayoutManager's "no offset" marker, so this behaves like
        // scrollToPosition and brings the last item into view.
        manager.scrollToPositionWithOffset(chatAdapter.getItemCount() - 1, Integer.MIN_VALUE);
    }

    /**
     * 发送消息
     *
     * @param msgType 0 文本 1 图片
     * @param content 文本内容
     * @param file    图片
     */
    private void sendMsg(final int msgType, final String content, File file) {
        // Guards against a send before init has set the conversation.
        if (mConversation == null) {
            ToastUtils.show(R.string.send_fail);
            return;
        }
        MessageSendingOptions options = new MessageSendingOptions();
        // Asks the client to keep the message for recipients who are offline.
        options.setRetainOffline(true);
        Message message = null;
        // msgType 0 builds a text message and 1 an image message; any other value leaves message
        // null, and the method returns below.
        if (msgType == 0) {
            message = mConversation.createSendTextMessage(content);
        } else if (msgType == 1) {
            // The loading dialog is shown only for images; the send-complete callback closes it.
            showLoadingDialog();
            try {
                message = mConversation.createSendImageMessage(file);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return;
            }
        }
        if (message == null) {
            return;
        }
        final Message finalMsg = message;
        // The callback adds the bean only when responseCode is 0, so a failed send never appears
        // in the list; sent text uses type 1 and sent images type 2, with the current user's
        // avatar and nickname.
        message.setOnSendCompleteCallback(new BasicCallback() {
            @Override
            public void gotResult(int responseCode, String responseMessage) {
                closeLoadingDialog();
                //消息发送完成后的回调
                if (responseCode == 0) {
                    //发送成功
                    if (msgType == 0) {
                        ChatBean chatBean = new ChatBean(JMessageClient.getMyInfo().getExtra("headerImg"), JMessageClient.getMyInfo().getNickname()
                                , content, "", 1, finalMsg.getCreateTime());
                        chatBean.setId(finalMsg.getId());
                        chatAdapter.add(chatBean);
                    } else if (msgType == 1) {
                        ImageContent imgContent = (ImageContent) finalMsg.getContent();
                        String contentImg = imgContent.getLocalThumbnailPath();
                        ChatBean chatBean = new ChatBean(JMessageClient.getMyInfo().getExtra("headerImg"), JMessageClient.getMyInfo().getNickname()
                                , "", contentImg, 2, finalMsg.getCreateTime());
                        imgContent = (ImageContent) finalMsg.getContent();
                        String localPath = imgContent.getLocalPath();
                        // The image link and local path are stored on the bean along with the
                        // thumbnail, as initMessageList does for stored sent images.
                        chatBean.setImgLink(((ImageContent) finalMsg.getContent()).getImg_link());
                        chatBean.setLocalPath(localPath);
                        chatBean.setId(finalMsg.getId());
                        chatAdapter.add(chatBean);
                    }
                    scrollToBottom();
                } else {
                    closeLoadingDialog();
                    // On failure the response code and message are logged, and the server's
                    // message is shown as the toast text.
                    LogUtils.e("发送消息失败 ： " + responseCode + "   " + responseMessage);
                    ToastUtils.show(responseMessage);
                }
            }
        });
        // The callback is attached before sending so the completion result always reaches it.
        JMessageClient.sendMessage(message, options);
    }

    /**
     * Loads every stored message of mConversation, maps each to a ChatBean on the io scheduler,
     * then adds the whole list to the adapter in one call on the main thread and scrolls to the
     * end; an empty or null history does nothing.
     */
    private void initMessageList() {
        if (mConversation == null) {
            return;
        }
        List<Message> allMessage = mConversation.getAllMessage();
        if (allMessage != null && allMessage.size() > 0) {

            // Both subscription and mapping run on the io scheduler, so reading and converting a
            // long history does not block the UI.
            Observable.fromIterable(allMessage).subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
                    .filter(new Predicate<Message>() {
                        @Override
                        public boolean test(Message msg) throws Exception {
                            // A message without sender info is skipped, as the live handlers
                            // skip it.
                            return msg.getFromUser() != null;
                        }
                    })
                    .map(new Function<Message, ChatBean>() {
                        @Override
                        public ChatBean apply(Message msg) throws Exception {
                            ChatBean chatBean;
                            UserInfo fromUser = msg.getFromUser();
                            String username = fromUser.getUserName();

                            // 系统消息按收到的消息展示
                            boolean isSystem = "系统消息".equals(username);
                            int type = 0;
                            // Only messages the current user sent, other than system ones, become
                            // sent items (type 1 text, 2 image) with the user's own profile;
                            // everything else becomes received items (type 10 or 11) with the
                            // sender's profile, and other content types keep type 0.
                            if (!isSystem && msg.getDirect() == MessageDirect.send) {
                                UserInfo myInfo = JMessageClient.getMyInfo();

                                String content = "";
                                String contentImg = "";
                                String localPath = "";
                                String contentLink = "";
                                MessageContent msgContent = msg.getContent();
                                if (msgContent.getContentType() == ContentType.image) {
                                    ImageContent imgContent = (ImageContent) msg.getContent();
                                    contentImg = imgContent.getLocalThumbnailPath();
                                    localPath = imgContent.getLocalPath();
                                    contentLink = imgContent.getImg_link();
                                    type = 2;
                                } else if (msgContent.getContentType() == ContentType.text) {
                                    TextContent textContent = (TextContent) msg.getContent();
                                    String msgExtra = textContent.getText();
                                    content = msgExtra;
                                    type = 1;
                                }
                                chatBean = new ChatBean(myInfo.getExtra("headerImg"),JMessageClient.getMyInfo().getNickname(), content, contentImg, type, msg.getCreateTime());
                                if (msgContent.getContentType() == ContentType.image) {
                                    chatBean.setImgLink(contentLink);
                                    chatBean.setLocalPath(localPath);
                                }
                                // Beans of sent messages (here and in sendMsg) carry the store id, which
                                // retract and delete use to look up the message.
                                chatBean.setId(msg.getId());

                            } else {
                                if (!isSystem) {
                                    LogUtils.d("kai==加载聊天列表");
                                }
                                MessageContent msgContent = msg.getContent();
                                String content = "";
                                String contentImg = "";
                                if (msgContent.getContentType() == ContentType.image) {
                                    ImageContent imgContent = (ImageContent) msg.getContent();
                                    contentImg = imgContent.getLocalThumbnailPath();
                                    type = 11;
                                } else if (msgContent.getContentType() == ContentType.text) {
                                    TextContent textContent = (TextContent) msg.getContent();
                                    String msgExtra = textContent.getText();
                                    content = msgExtra;
                                    type = 10;
                                }
                                chatBean = new ChatBean(msg.getFromUser().getExtra("headerImg"), msg.getFromUser().getNickname()
                                        , content, contentImg, type, msg.getCreateTime());
                                chatBean.setId(msg.getId());
                            }
                            return chatBean;
                        }
                    }).toList().subscribe(new Consumer<List<ChatBean>>() {
                @Override
                public void accept(List<ChatBean> list) throws Exception {
                    // Removes any null entries before the list is handed to the main thread.
                    list.removeAll(Collections.singleton(null));
                    // Hops to the main thread, since the adapter may only be changed there.
                    Observable.just(list).observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<List<ChatBean>>() {
                                @Override
                                public void accept(List<ChatBean> chatBeans) throws Exception {
                                    List<ChatBean> removeChatBeans = new ArrayList<>();
                                    for (int i = 0; i < chatBeans.size(); i++) {
                                        ChatBean bean = chatBeans.get(i);
                                        // A bean is dropped only when nickname, text and image are
                                        // all empty; for example, an unsupported content type from
                                        // a sender without a nickname is removed, while the same
                                        // message from a sender with a nickname stays as an empty
                                        // item.
                                        if (TextUtils.isEmpty(bean.getNickName()) && TextUtils.isEmpty(bean.getContent())
                                                && TextUtils.isEmpty(bean.getContentImg())) {
                                            removeChatBeans.add(bean);
                                        }
                                    }
                                    chatBeans.removeAll(removeChatBeans);

                                    chatAdapter.add(chatBeans);

                                    scrollToBottom();
                                }
                            });
                }
            });
        }
    }

    /**
     * Delivered on the main thread by EventBus; the archive URL is sent as an ordinary text
     * message.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getSendArchivesEvent(SendArchivesEvent sendArchivesEvent) {
        sendMsg(0, sendArchivesEvent.getUrl(), null);
    }


    @Override
    public void onCommentSuccess() {
        tv_comment.setVisibility(View.GONE);
    }
}
