/*
 * Shows a one-to-one chat screen backed by a bound chat service. After the view is created, an
 * idle pass sets up the keyboard helper and the message list, then loads the newest page of stored
 * messages from the local database on a background thread. Older pages come from the database on
 * pull-to-refresh. When a local page runs short and the local role is not a user, a history
 * request goes over the service, and its reply arrives through onMessage. Text, voice and image
 * messages go out through the inherited sendMessage; voice and image files are uploaded first and
 * the returned URL is sent. Each sent message keeps its delivery token so onSendMessageState can
 * mark it delivered, and unconfirmed outgoing messages are resent when the connection returns.
 */
package com.chat.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.MessageQueue;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSONObject;
import com.chat.bean.HDMessage;
import com.chat.bean.HDMessageUser;
import com.chat.dao.DaoBeanUtils;
import com.chat.dao.HDMessageDaoBean;
import com.chat.dao.HDMessageDaoController;
import com.chat.mqtt.ChatService;
import com.chat.mqtt.ChatUtils;
import com.chat.util.PathUtil;
import com.chat.util.StringUtil;
import com.easemob.helpdesk.adapter.ChatAdapter;
import com.easemob.helpdesk.recorder.MediaManager;
import com.easemob.helpdesk.utils.DialogUtils;
import com.hyphenate.helpdesk.R;
import com.sj.keyboard.XhsEmoticonsKeyBoard;
import com.sj.keyboard.xin.KeyBoardUtils;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;

/**
 * The lifecycle and callback overrides here call super first, so that FragmentService still binds
 * the service and forwards callbacks.
 */
public class ChatFragment extends FragmentService {


    /**
     * Pull-to-refresh control that pages in older messages; it is disabled once a fetch shows no
     * more history remains.
     */
    protected SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Dismissed by closeDialog when the view is destroyed; nothing in this class assigns it.
     */
    protected Dialog pd = null;
    protected RecyclerView mRecyclerView;
    /**
     * Only read in this class and never assigned here.
     */
    protected HDMessageUser toUser;
    /**
     * Banner made visible while the chat service reports no connection.
     */
    private TextView errConnect;

    public HDMessageUser getToUser() {
        return toUser;
    }

    /**
     * Created in initRecycleView during the idle pass, so it is null until that pass has run.
     */
    public ChatAdapter mAdapter;
    /**
     * Emoticon keyboard panel, collapsed via reset when the list starts settling after a fling.
     */
    public XhsEmoticonsKeyBoard ekBar;




    /**
     * Fills a fresh DisplayMetrics from the default display obtained through the window service.
     */
    private DisplayMetrics getScreenMetrics(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm;
    }

    /**
     * Looks up a helper class by name via reflection and calls its static pickImgSingle with this
     * fragment and two false flags. Its result comes back through onActivityResult. If the class
     * or method cannot be found, the exception is printed and nothing else happens.
     */
    public void selectPicCameraFormPrimaryApp() {
        try {
            Class<?> clazz = Class.forName("com.selvovel.common.keep.recycleview.PickImageQuickAdapter");
            Method method = clazz.getMethod("pickImgSingle", Fragment.class, boolean.class, boolean.class);
            method.invoke(null, this, false, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes every activity result to the same helper's static onActivityResultStatic; the ints
     * are boxed to match its Integer parameters. A String return is treated as the chosen image
     * path and sent with sendPicture; null or any other type is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            Class<?> clazz = Class.forName("com.selvovel.common.keep.recycleview.PickImageQuickAdapter");
            Method method = clazz.getMethod("onActivityResultStatic", Integer.class, Integer.class, Intent.class);
            Object object = method.invoke(null, requestCode, resultCode, data);
            if (object != null && object instanceof String) {
                String pathSelect = (String) object;
                sendPicture(pathSelect);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    public void sendText(String content) {
        sendText(content, null);
    }

    /**
     * Attaches the optional JSON, which is null from the one-argument overload, then sends the
     * message and appends it to the list. The token is stored so that onSendMessageState can match
     * the delivery later; it is null while the service binder is not available.
     */
    public void sendText(String content, JSONObject bizObject) {
        HDMessage message = HDMessage.createSendTextMessage(content);

        message.setExtJson(bizObject);
        IMqttDeliveryToken sendToken = sendMessage(message);
        message.setSendToken(sendToken);
        mAdapter.addData(message);
    }


    /**
     * Shows a loading dialog and uploads the recorded file before anything is sent. On a non-null
     * URL the local file is moved into the voice folder under the MD5 of the URL, and a voice
     * message carrying the URL and duration is sent and listed. On a null URL a toast is shown
     * instead.
     */
    public void sendVoiceMessage(int duration, String voicePath) {
        Dialog dialog = DialogUtils.getLoadingDialog(getActivity(), "发送中..");
        dialog.show();
        NetUtils.upLoadFile(voicePath, url -> {
            dialog.dismiss();
            if (url != null) {
                PathUtil.moveFile(voicePath, new File(PathUtil.getInstance(getActivity()).getVoicePath(), StringUtil.md5(url)).getAbsolutePath());
                HDMessage message = HDMessage.createSendVoiceMessage(url, duration);
                // Progress 3 is the same value loadMessageData gives voice messages read from
                // storage.
                message.setProgress(3);
                IMqttDeliveryToken sendToken = sendMessage(message);
                message.setSendToken(sendToken);
                mAdapter.addData(message);
            } else {
                // toast(String) re-posts itself to the UI thread if this callback runs on another
                // thread.
                toast("发送音频失败");
            }
        });
    }

    /**
     * Same upload-then-send flow as sendVoiceMessage, for an image. The local file is moved under
     * the URL's MD5 only when getGlidePath returns a folder; otherwise it stays where it is.
     */
    protected void sendPicture(String pathSelect) {
        Dialog dialog = DialogUtils.getLoadingDialog(getActivity(), "发送中..");
        dialog.show();
        NetUtils.upLoadFile(pathSelect, url -> {
            dialog.dismiss();
            if (url != null) {

                String glidePath = PathUtil.getGlidePath(getActivity());

                if (glidePath != null) {
                    PathUtil.moveFile(pathSelect, new File(glidePath, StringUtil.md5(url)).getAbsolutePath());
                }
                HDMessage message = HDMessage.createSendImageMessage(url);
                IMqttDeliveryToken sendToken = sendMessage(message);
                message.setSendToken(sendToken);
                mAdapter.addData(message);
            } else {
                toast("发送图片失败");
            }
        });
    }


    /**
     * Parses each payload as an HDMessage, and any parse or lookup failure is printed and ignored.
     * CMD messages are dropped. A HISTORY reply from the current peer carries a page of older
     * messages; each one is marked successful and given a direction by comparing its sender with
     * the local user, then the page is inserted at the top. Every other message goes to
     * onMessageAddAdater.
     */
    @Override
    public void onMessage(String topTitle, String message) {
        super.onMessage(topTitle, message);
        try {
            HDMessage msg = JSONObject.parseObject(message, HDMessage.class);
            if (msg.getType() == HDMessage.Type.CMD) {
                return;
            }
            if (msg.getType() == HDMessage.Type.HISTORY
                    && msg.getFromUser().getUserId().equals(ChatUtils.getToUser().getUserId())) {
                List<HDMessage> historyMessage = msg.getHistoryMessage();
                if (historyMessage.size() > 0) {
                    for (int i = historyMessage.size() - 1; i >= 0; i--) {
                        HDMessage item = historyMessage.get(i);
                        item.setStatus2(HDMessage.Status.SUCCESS);
                        item.setDirect2(item.getFromUser().getUserId().equals(ChatUtils.getFromUser().getUserId()) ?
                                HDMessage.Direct.Send :
                                HDMessage.Direct.Receive);
                    }
                    // Index 0 places the older page above the current rows. The list jumps to the
                    // last item only when no pull-to-refresh is running, so paging upward keeps
                    // the user's place.
                    mAdapter.addData(0, historyMessage);
                    if (!swipeRefreshLayout.isRefreshing())
                        mAdapter.refreshSelectLast();
                }
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                    // An empty history page means nothing older remains, so pull-to-refresh is
                    // turned off.
                    if (historyMessage.size() < 1) {
                        swipeRefreshLayout.setEnabled(false);
                    }
                }
            } else {
                onMessageAddAdater(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows only messages whose sender is the current peer, as received and successful; messages
     * from anyone else are dropped without notice.
     */
    private void onMessageAddAdater(HDMessage msg) {
        if (msg.getFromUser().getUserId().equals(ChatUtils.getToUser().getUserId())) {
            msg.setStatus2(HDMessage.Status.SUCCESS);
            msg.setDirect2(HDMessage.Direct.Receive);
            mAdapter.addData(msg);
            mAdapter.refreshSelectLast();
        }
    }

    /**
     * Unlike the String overload, this does not switch threads, so it must be called on the UI
     * thread.
     */
    public void toast(int res) {
        Toast.makeText(getActivity(), getString(res), Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows the toast directly on the main thread. From any other thread it re-posts itself
     * through runOnUiThread, and drops the toast if no activity is attached.
     */
    public void toast(String content) {
        if (Looper.myLooper() == Looper.getMainLooper())
            Toast.makeText(getActivity(), content, Toast.LENGTH_SHORT).show();
        else {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                activity.runOnUiThread(() -> toast(content));
            }
        }
    }

    /**
     * Resends every outgoing message in the list not yet marked SUCCESS and replaces its token, so
     * the next delivery callback matches the new send. Does nothing before the adapter exists or
     * while the list is empty.
     */
    public void resendMessage() {
        log("resendMessage() called");
        if (mAdapter == null || mAdapter.getItemCount() < 1) {
            return;
        }
        for (int i = 0; i < mAdapter.getItemCount(); i++) {
            HDMessage item = mAdapter.getItem(i);
            if (item.getDirect() == HDMessage.Direct.Send && item.getStatus() != HDMessage.Status.SUCCESS) {
                IMqttDeliveryToken sendMessage = sendMessage(item);
                item.setSendToken(sendMessage);
            }
        }

    }

    protected void closeDialog() {
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }
    }

    /**
     * Besides super unbinding the service, this closes any open dialog and calls
     * MediaManager.release.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        closeDialog();
        MediaManager.release();
    }



    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    /**
     * Clears chat notifications through ChatService.NotificationUtils as soon as the fragment
     * attaches.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ChatService.NotificationUtils.notifyClear(context);
    }

    /**
     * super starts binding the service; the views looked up here are used by the idle setup below.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRecyclerView = view.findViewById(R.id.list);
        swipeRefreshLayout = view.findViewById(R.id.chat_swipe_layout);
        ekBar = view.findViewById(R.id.ek_bar);
        errConnect = view.findViewById(R.id.err_connect);
        if (toUser != null) {
            TextUtils.isEmpty(toUser.getNicename());
        }
        // Defers setup to the main queue's first idle moment, after layout and first draw;
        // returning false removes the handler after a single run.
        MessageQueue.IdleHandler idleHandler = new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                onCreateIdle();
                return false;
            }
        };
        Looper.myQueue().addIdleHandler(idleHandler);
    }


    /**
     * The adapter has to exist before loadMessageData posts rows into it. Passing the current time
     * as the upper bound makes the first load fetch the newest page.
     */
    protected void onCreateIdle() {
        new KeyBoardUtils(this, ekBar);

        initRecycleView();

        long timestamp = new Date().getTime();
        loadMessageData(timestamp);
    }

    /**
     * Queries on a new thread for the page of messages for the conversation's user that come
     * before timestamp, and posts UI changes back through the views. The user id is the local user
     * when the local role is a user, otherwise the peer. A full page is prepended and stops the
     * spinner. A shorter page either disables refresh (user role) or sends a history request; in
     * that case the spinner is turned off after 2000 ms whether or not a reply has arrived.
     */
    private void loadMessageData(final long timestamp) {
        new Thread(() -> {
            String userId;
            if (ChatUtils.isFromRoleIsUser()) {
                userId = ChatUtils.getFromUser().getUserId();
            } else {
                userId = ChatUtils.getToUser().getUserId();
            }
            List<HDMessageDaoBean> hdMessageDaoBeen = HDMessageDaoController.getInstance(getActivity()).searchListByUser(userId, timestamp);
            List<HDMessage> messages = new ArrayList<>();
            if (hdMessageDaoBeen != null && hdMessageDaoBeen.size() > 0) {
                for (HDMessageDaoBean daoBean : hdMessageDaoBeen) {
                    HDMessage message = DaoBeanUtils.toBean(daoBean);
                    // Stored messages are shown as delivered, and voice ones get progress 3, as in
                    // sendVoiceMessage.
                    message.setStatus2(HDMessage.Status.SUCCESS);
                    if (message.getType() == HDMessage.Type.VOICE)
                        message.setProgress(3);
                    messages.add(message);
                }
                // Rows are posted only while the fragment is added and visible; otherwise this
                // page is not shown.
                if (isVisible() && isAdded() && messages.size() > 0) {
                    mRecyclerView.post(() -> {
                        mAdapter.addData(0, messages);
                        if (!swipeRefreshLayout.isRefreshing())
                            mAdapter.refreshSelectLast();
                    });
                }
                // A full page of PageSize or more clears the spinner here; shorter pages are
                // handled below.
                if (swipeRefreshLayout != null && messages.size() >= HDMessageDaoController.PageSize) {
                    swipeRefreshLayout.post(() -> swipeRefreshLayout.setRefreshing(false));
                }
            }
            // A null or short page means local storage holds nothing more before this timestamp.
            if (hdMessageDaoBeen == null || hdMessageDaoBeen.size() < HDMessageDaoController.PageSize) {
                if (ChatUtils.isFromRoleIsUser()) {
                    swipeRefreshLayout.post(() -> {
                        swipeRefreshLayout.setRefreshing(false);
                        swipeRefreshLayout.setEnabled(false);
                    });

                } else {
                    mRecyclerView.post(() -> {
                        long time;
                        // The request's time is taken from the first row of this short page if
                        // there is one, else from the top item already listed, else from now.
                        if (hdMessageDaoBeen != null && hdMessageDaoBeen.size() > 0) {
                            time = hdMessageDaoBeen.get(0).getTimestap();
                        } else {
                            if (mAdapter.getItemCount() > 0) {
                                time = mAdapter.getItem(0).getTimestamp();

                            } else {
                                time = new Date().getTime();
                            }
                        }
                        sendMessage(HDMessage.createCmdHistoryMessageRequest(time));
                    });
                    swipeRefreshLayout.postDelayed(() -> swipeRefreshLayout.setRefreshing(false), 2000);

                }
            }
        }).start();
    }


    /**
     * Pull-to-refresh waits 1000 ms and then loads the page older than the top item's timestamp.
     * With an empty list there is no timestamp to page from, so refresh is stopped and disabled.
     */
    private void initRecycleView() {
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mAdapter = new ChatAdapter(this, mRecyclerView);
        mRecyclerView.setAdapter(mAdapter);
        swipeRefreshLayout.setColorSchemeResources(R.color.holo_blue_bright, R.color.holo_green_dark, R.color.holo_orange_light, R.color.holo_red_light);
        swipeRefreshLayout.setEnabled(true);
        swipeRefreshLayout.setOnRefreshListener(() -> new Handler().postDelayed(() -> {
            if (mAdapter.getItemCount() > 0) {
                HDMessage message = mAdapter.getItem(0);
                loadMessageData(message.getTimestamp());

            } else {
                swipeRefreshLayout.setRefreshing(false);
                swipeRefreshLayout.setEnabled(false);
            }
        }, 1000));
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                switch (newState) {
                    // Collapses the keyboard panel as soon as a fling begins settling.
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        ekBar.reset();
                        break;
                }

            }
        });
    }

    /**
     * Empty, so calls such as the one in resendMessage produce no output; FragmentService's
     * private log is separate.
     */
    protected void log(String message) {
    }


    /**
     * Toggles the error banner and resends pending outgoing messages on reconnect. This can arrive
     * from onServiceConnected before the idle pass has built the adapter; resendMessage returns
     * early on a null adapter.
     */
    @Override
    public void onConnectionStateChange(boolean isConnect) {
        super.onConnectionStateChange(isConnect);
        errConnect.setVisibility(isConnect ? View.GONE : View.VISIBLE);
        if (isConnect) {
            resendMessage();
        }
    }


    /**
     * Finds the first unconfirmed message whose stored token is the same object as the delivered
     * one, marks it successful and redraws only that row. Because the tokens are compared by
     * reference, a resent message matches only its newer token.
     */
    @Override
    public void onSendMessageState(IMqttDeliveryToken token) {
        super.onSendMessageState(token);
        for (int i = 0; i < mAdapter.getItemCount(); i++) {
            HDMessage item = mAdapter.getItem(i);
            if (item.getStatus() != HDMessage.Status.SUCCESS
                    && token == item.getSendToken()) {
                item.setStatus2(HDMessage.Status.SUCCESS);
                mAdapter.notifyItemChanged(i);
                break;
            }
        }
    }


    /**
     * Inflates the chat layout whose views onViewCreated looks up by id.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_chat, null);
    }
}
