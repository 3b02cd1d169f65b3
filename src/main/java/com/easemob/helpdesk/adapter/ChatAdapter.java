/*
 * Shows a chat as a RecyclerView list of HDMessage rows, each with a layout and view holder chosen
 * by message kind and direction. getItemViewType turns each message's type and isSend flag into
 * one of the integer constants. onCreateViewHolder inflates the matching layout and holder for
 * that constant, and onBindViewHolder passes the message and its position to the holder's
 * handleMessage. The addData methods insert into the backing list and send the matching change
 * notice, and appending one message also scrolls to it. Bubble width limits come from the screen
 * width in the constructor and are held in public fields.
 */
package com.easemob.helpdesk.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chat.bean.HDMessage;
import com.chat.ui.ChatFragment;
import com.easemob.helpdesk.widget.chatrow.BaseViewHolder;
import com.easemob.helpdesk.widget.chatrow.ImageViewHolder;
import com.easemob.helpdesk.widget.chatrow.RecallViewHolder;
import com.easemob.helpdesk.widget.chatrow.TxtViewHolder;
import com.easemob.helpdesk.widget.chatrow.VoiceViewHolder;
import com.easemob.helpdesk.xin.SyGoodInfoViewHolder;
import com.easemob.helpdesk.xin.SyMessageUtils;
import com.hyphenate.helpdesk.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 对话消息
 */

public class ChatAdapter extends RecyclerView.Adapter<BaseViewHolder>{

    /**
     * Created empty in the constructor. Every adapter position indexes straight into this list.
     */
    private List<HDMessage> messageList;

    FragmentActivity activity;
    private LayoutInflater inflater;

    /**
     * 40% and 15% of the screen width; on a 1080-pixel screen that gives 432 and 162.
     */
    public int mMaxItemWidth;
    public int mMinItemWidth;

    private ChatFragment chatFragment;

    /**
     * The same value must be returned by getItemViewType and handled by the switch in
     * onCreateViewHolder, or the row gets no holder.
     */
    private static final int MESSAGE_TYPE_SENT_TXT = 0;
    private static final int MESSAGE_TYPE_RECV_TXT = 1;
    private static final int MESSAGE_TYPE_SENT_IMAGE = 2;
    private static final int MESSAGE_TYPE_RECV_IMAGE = 3;
    private static final int MESSAGE_TYPE_SENT_VOICE = 6;
    private static final int MESSAGE_TYPE_RECV_VOICE = 7;
    private static final int MESSAGE_TYPE_RECALL_MESSAGE = 12;

    /** 商品 消息 */
    private final static int MESSAGE_TYPE_SENT_Good_Info = 91;
    private final static int MESSAGE_TYPE_RECV_Good_Info = 92;


    private RecyclerView mRecyclerView;
    /**
     * The fragment must already be attached, because getActivity supplies the inflater and window
     * manager and a null activity would throw here.
     */
    public ChatAdapter(ChatFragment chatFragment, RecyclerView recyclerView) {
        this.chatFragment = chatFragment;
        this.mRecyclerView = recyclerView;
        this.messageList = new ArrayList<>();
        this.activity = this.chatFragment.getActivity();
        this.inflater = LayoutInflater.from(activity);
        WindowManager wManager = (WindowManager) activity
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wManager.getDefaultDisplay().getMetrics(dm);
        mMaxItemWidth = (int) (dm.widthPixels * 0.4f);
        mMinItemWidth = (int) (dm.widthPixels * 0.15f);
    }


    /**
     * Fires a full refresh only when the list size equals the count just added, meaning the list
     * was empty before. For example, adding one message to an empty list gives 1 == 1.
     */
    private void compatibilityDataSizeChanged(int size) {
        final int dataSize = messageList == null ? 0 : messageList.size();
        if (dataSize == size) {
            notifyDataSetChanged();
        }
    }
    /**
     * Position must be within 0..size, or ArrayList throws IndexOutOfBoundsException.
     */
    public void addData(@IntRange(from = 0) int position, @NonNull HDMessage data) {
        messageList.add(position, data);
        notifyItemInserted(position);
        compatibilityDataSizeChanged(1);
    }

    public void addData(@NonNull HDMessage data) {
        messageList.add(data);
        notifyItemInserted(messageList.size() - 1);
        compatibilityDataSizeChanged(1);
        // Scrolls to the new last row, so an appended message comes into view.
        mRecyclerView.scrollToPosition(messageList.size() - 1);
    }

    /**
     * For an empty collection on an empty list, the range notice covers 0 items and 0 == 0 still
     * triggers the full refresh.
     */
    public void addData(int position, @NonNull Collection<? extends HDMessage> newData) {
        messageList.addAll(position, newData);
        notifyItemRangeInserted(position, newData.size());
        compatibilityDataSizeChanged(newData.size());
    }

    //滚动到最后一条
    public void refreshSelectLast(){
        // Does nothing on an empty list, since size - 1 would be -1.
        if(null != messageList && messageList.size() >0){
            mRecyclerView.scrollToPosition(messageList.size() - 1);
        }
    }
    /**
     * The position is passed through unchecked; only an empty list is skipped.
     */
    public void refreshSeekTo(int position){
        if(null != messageList && messageList.size() >0){
            mRecyclerView.scrollToPosition(position);
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        BaseViewHolder holder = null;
        // A value with no case here, such as the -1 given for a null message, leaves view and
        // holder null.
        switch (viewType) {
            case MESSAGE_TYPE_SENT_TXT:
                view = inflater.inflate(R.layout.row_sent_message, parent, false);
                holder = new TxtViewHolder(chatFragment, this, view);
                break;
            case MESSAGE_TYPE_RECV_TXT:
                view = inflater.inflate(R.layout.row_received_message, parent, false);
                holder = new TxtViewHolder(chatFragment, this, view);
                break;
            case MESSAGE_TYPE_SENT_IMAGE:
                view = inflater.inflate(R.layout.row_sent_picture, parent, false);
                holder = new ImageViewHolder(chatFragment, this, view);
                break;
            case MESSAGE_TYPE_RECV_IMAGE:
                view = inflater.inflate(R.layout.row_received_picture, parent, false);
                holder = new ImageViewHolder(chatFragment, this, view);
                break;

            case MESSAGE_TYPE_SENT_VOICE:
                view = inflater.inflate(R.layout.row_sent_voice, parent, false);
                holder = new VoiceViewHolder(chatFragment, this, view);
                break;
            case MESSAGE_TYPE_RECV_VOICE:
                view = inflater.inflate(R.layout.row_received_voice, parent, false);
                holder = new VoiceViewHolder(chatFragment, this, view);
                break;
            case MESSAGE_TYPE_RECALL_MESSAGE:
                view = inflater.inflate(R.layout.row_recall_message, parent, false);
                holder = new RecallViewHolder(chatFragment, this, view);
                break;


            case MESSAGE_TYPE_SENT_Good_Info: /** 商品信息 */
                view = inflater.inflate(R.layout.row_goodinfo_sent, parent, false);
                holder = new SyGoodInfoViewHolder(chatFragment, this,view);
                break;
            case MESSAGE_TYPE_RECV_Good_Info:
                view = inflater.inflate(R.layout.row_goodinfo_received, parent, false);
                holder = new SyGoodInfoViewHolder(chatFragment, this,view);
                break;
        }
        // Replaces the inflated params so every row spans the list width and wraps its height.
        if(view != null){
            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(layoutParams);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        if(position > messageList.size()){
            return;
        }
        // Covers the null holder returned for view types with no case.
        if(holder == null){
            return;
        }

        // The holder does all rendering; the position goes along with the message.
        holder.handleMessage(messageList.get(position),position);

    }
    public HDMessage getItem(int position){
        return messageList.get(position);
    }
    @Override
    public int getItemCount() {
        return messageList.size();
    }
    @Override
    public int getItemViewType(int position) {
        HDMessage message = messageList.get(position);
        // A null entry has no type, so it gets -1, which no holder handles.
        if (message == null) {
            return -1;
        }


        boolean isSend = messageList.get(position).isSend();
        if (message.getType() == HDMessage.Type.IMAGE) {
            return isSend ? MESSAGE_TYPE_SENT_IMAGE : MESSAGE_TYPE_RECV_IMAGE;
        } else if (message.getType() == HDMessage.Type.VOICE) {
            return isSend ? MESSAGE_TYPE_SENT_VOICE : MESSAGE_TYPE_RECV_VOICE;
        } else if (message.getType() == HDMessage.Type.TXT) {

            // A text message that SyMessageUtils reports as product info gets the product layouts
            // instead of plain text rows.
            if(SyMessageUtils.isGoodInfo(message)){ //商品消息
                return isSend ? MESSAGE_TYPE_SENT_Good_Info :MESSAGE_TYPE_RECV_Good_Info;
            }else{
                return isSend ? MESSAGE_TYPE_SENT_TXT : MESSAGE_TYPE_RECV_TXT;
            }

        } else if (message.getType() == HDMessage.Type.HISTORY) {
            return isSend ? MESSAGE_TYPE_SENT_TXT : MESSAGE_TYPE_RECV_TXT;
        } else {
            // RecyclerView's default here is 0, which equals MESSAGE_TYPE_SENT_TXT, so any other
            // type is shown as a sent text row.
            return super.getItemViewType(position);
        }
    }
}
