/*
 * Connects a chat input keyboard (ek_bar) to a ChatFragment. The constructor runs init, which
 * loads the default emoji list into one paged emoticon set and adds a function panel of app
 * buttons. It also attaches the send, voice-recorder and emoji-filter listeners. A tapped emoji
 * cell goes from ChatEmoticonDisplayListener's click handler to ChatEmoticonClickListener, which
 * inserts the emoji text at the cursor or sends a delete key. ChatEmojiFilter turns matching
 * characters in the chat field into image spans, while send, voice and the photo button hand their
 * results to the fragment.
 */
package com.sj.keyboard.xin;

import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Spannable;
import android.text.Spanned;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.chat.ui.ChatFragment;
import com.easemob.helpdesk.widget.chatview.RecorderButton;
import com.hyphenate.helpdesk.R;
import com.sj.emoji.DefEmoticons;
import com.sj.emoji.EmojiBean;
import com.sj.emoji.EmojiDisplay;
import com.sj.emoji.EmojiSpan;
import com.sj.keyboard.XhsEmoticonsKeyBoard;
import com.sj.keyboard.adpater.EmoticonsAdapter;
import com.sj.keyboard.adpater.PageSetAdapter;
import com.sj.keyboard.data.EmoticonPageEntity;
import com.sj.keyboard.data.EmoticonPageSetEntity;
import com.sj.keyboard.interfaces.EmoticonClickListener;
import com.sj.keyboard.interfaces.EmoticonDisplayListener;
import com.sj.keyboard.interfaces.EmoticonFilter;
import com.sj.keyboard.interfaces.PageViewInstantiateListener;
import com.sj.keyboard.utils.EmoticonsKeyboardUtils;
import com.sj.keyboard.widget.EmoticonPageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.regex.Matcher;

public class KeyBoardUtils {
    XhsEmoticonsKeyBoard ek_bar;
    ChatFragment chatFragment;

    /**
     * Both references are stored before init runs, because the listeners that init creates read
     * ek_bar and chatFragment when events arrive.
     */
    public KeyBoardUtils(ChatFragment ChatFragment, XhsEmoticonsKeyBoard xhsEmoticonsKeyBoard) {
        this.chatFragment = ChatFragment;
        this.ek_bar = xhsEmoticonsKeyBoard;
        this.init();

    }

    public void init() {
        //初始化表情数据源
        ArrayList<Object> emoticons = new ArrayList<>();
        // Each entry of the default array is later cast to EmojiBean when a cell is bound, so the
        // list must hold only EmojiBean objects.
        Collections.addAll(emoticons, DefEmoticons.getDefEmojiArray());

        //初始化表情上的功能界面
        View gcFuncView = new SimpleAppsGridView(ek_bar.getContext())
                .setOnItemClick(new AppGridViewItemClick());
        ek_bar.addFuncView(gcFuncView);

        // 初始化语音界面
        ek_bar.getBtnVoice()
                .setAudioFinishRecorderListener(new AudioRecorderFinish());
        // The send button's click goes to OnSendClick, which reads and clears the chat field.
        ek_bar.getBtnSend().setOnClickListener(new OnSendClick());

        //初始化viewpager
        EmoticonPageSetEntity pageSetEntity
                = new EmoticonPageSetEntity.Builder<>()
                .setLine(3)
                .setRow(7)
                .setEmoticonList(emoticons)
                .setIPageViewInstantiateItem(new ChatPageView())
                .setShowDelBtn(EmoticonPageEntity.DelBtnStatus.LAST)
                .setIconUri(R.drawable.hd_default_avatar)
                .build();

        // A single page set holds every default emoji, laid out by the builder above with 3 lines
        // and 7 rows and delete-button status LAST. ChatPageView builds the grid for each page.
        PageSetAdapter pageSetAdapter = new PageSetAdapter();
        pageSetAdapter.add(pageSetEntity);
        ek_bar.setAdapter(pageSetAdapter);

        // ChatEmojiFilter instances are registered on the chat field so its filter callback
        // receives the changed text range.
        ek_bar.getEtChat().addEmoticonFilter(new ChatEmojiFilter());
        //表情过滤器
        ek_bar.getEtChat().addEmoticonFilter(new ChatEmojiFilter());
    }

    private class ChatEmojiFilter extends EmoticonFilter {
        /**
         * -1 means not yet measured; the first filter call replaces it with the field's font
         * height so emoji images match the text line.
         */
        private int emojiSize = -1;

        @Override
        public void filter(EditText editText, CharSequence text, int start, int lengthBefore, int lengthAfter) {
            if (emojiSize == -1) {
                emojiSize = EmoticonsKeyboardUtils.getFontHeight(editText);
            }
            // EmojiSpans are cleared from start to the end of the text before rescanning, so no
            // stale images remain in the changed region.
            clearSpan(editText.getText(), start, text.toString().length());
            // Only the text from start onward is matched, so matcher offsets are relative and are
            // shifted back by start when the span is set; a null matcher leaves the text without
            // new spans.
            Matcher matcher = EmojiDisplay.getMatcher(text.toString().substring(start, text.toString().length()));
            if (matcher == null)
                return;
            while (matcher.find()) {
                // The key comes from the first code point of the match; for example, code point
                // 0x1F600 gives "emoji_0x1f600", since Integer.toHexString writes lowercase.
                String key = "emoji_0x"
                        + Integer.toHexString(Character.codePointAt(matcher.group(), 0));
                Drawable drawable = getDrawable(editText.getContext(), key);
                // A match with no drawable for its key stays plain text.
                if (drawable != null) {
                    // Once emojiSize is measured, both sides use it, giving a square image;
                    // intrinsic sizes are used only while it is still -1.
                    int height = emojiSize == -1 ? drawable.getIntrinsicHeight() : emojiSize;
                    int width = emojiSize == -1 ? drawable.getIntrinsicWidth() : emojiSize;

                    drawable.setBounds(0, 0, height, width);
                    EmojiSpan span = new EmojiSpan(drawable);
                    // SPAN_INCLUSIVE_EXCLUSIVE lets text typed at the span's start join it, while
                    // text typed at its end does not.
                    editText.getText().setSpan(span, matcher.start() + start, matcher.end() + start, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }
        }

        /**
         * 清除span
         */
        private void clearSpan(Spannable s, int start, int end) {
            // An empty range has nothing to clear, so the span lookup is skipped.
            if (start == end) {
                return;
            }
            EmojiSpan[] spans = s.getSpans(start, end, EmojiSpan.class);
            for (int i = 0; i < spans.length; i++) {
                s.removeSpan(spans[i]);
            }
        }
    }

    /**
     * Builds each page's grid lazily and caches it as the page entity's root view, so a page the
     * pager shows again reuses the same view and adapter. The page's row count is used as the
     * grid's column count, and if adapter setup throws, the trace is printed and the page is
     * returned without an adapter.
     */
    private class ChatPageView implements PageViewInstantiateListener<EmoticonPageEntity> {
        @Override
        public View instantiateItem(ViewGroup container, int position, EmoticonPageEntity pageEntity) {
            if (pageEntity.getRootView() == null) {
                EmoticonPageView pageView = new EmoticonPageView(container.getContext());
                pageView.setNumColumns(pageEntity.getRow());
                pageEntity.setRootView(pageView);
                try {
                    EmoticonsAdapter<Object> emoticonsAdapter = new EmoticonsAdapter<>(container.getContext(), pageEntity, null);
                    emoticonsAdapter.setOnDisPlayListener(new ChatEmoticonDisplayListener());
                    pageView.getEmoticonsGridView().setAdapter(emoticonsAdapter);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return pageEntity.getRootView();
        }
    }

    private class ChatEmoticonDisplayListener implements EmoticonDisplayListener {

        @Override
        public void onBindView(int i, ViewGroup root,
                               EmoticonsAdapter.ViewHolder viewHolder, Object object,
                               final boolean isDelBtn) {
            // The object must be an EmojiBean or null. A null cell that is not the delete button
            // stays blank, while the delete button is bound even with a null emoji.
            final EmojiBean emoji = (EmojiBean) object;
            if (emoji == null && !isDelBtn) {
                return;
            }
            viewHolder.ly_root.setBackgroundResource(R.drawable.bg_emoticon);
            if (isDelBtn) {
                viewHolder.iv_emoticon.setImageResource(R.drawable.icon_del);
            } else {
                viewHolder.iv_emoticon.setImageResource(emoji.icon);
            }
            // Each click makes a new ChatEmoticonClickListener and passes action type 0 with the
            // captured emoji and delete flag.
            viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new ChatEmoticonClickListener().onEmoticonClick(emoji, 0, isDelBtn);
                }
            });
        }
    }

    private class ChatEmoticonClickListener implements EmoticonClickListener {

        @Override
        public void onEmoticonClick(Object o, int actionType, boolean isDelBtn) {

            if (isDelBtn) {

                // A synthetic DEL key-down lets the EditText apply its own delete handling at the
                // cursor.
                KeyEvent incodeDel = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
                ek_bar.getEtChat().onKeyDown(KeyEvent.KEYCODE_DEL, incodeDel);

            } else {

                if (o == null) {
                    return;
                }
                // Content stays null unless the object is an EmojiBean.
                String content = null;
                if (o instanceof EmojiBean) {
                    content = ((EmojiBean) o).emoji;

                }

                // The emoji text goes at the selection start, which is the cursor when nothing is
                // selected.
                int index = ek_bar.getEtChat().getSelectionStart();

                Editable editable = ek_bar.getEtChat().getText();
                editable.insert(index, content);

            }
        }
    }

    private class OnSendClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            log("OnSendClick() called with: v = [" + v + "]");

            // When the fragment reports no connection, a toast is shown and the typed text is
            // kept.
            if (!chatFragment.isConnect()) {
                chatFragment.toast("未连接服务，请稍后");
                return;
            }

            // The whole field is sent as a plain string, and the field is cleared only after
            // sendText returns.
            String content = ek_bar.getEtChat().getText().toString();
            chatFragment.sendText(content);

            ek_bar.getEtChat().setText("");
        }
    }

    private class AppGridViewItemClick implements SimpleAppsGridView.OnItemClick {

        @Override
        public void onItemClick(AppBean appBean) {

            // Only id 3, the one button SimpleAppsGridView adds, starts an action; it opens the
            // fragment's photo or camera picker.
            switch (appBean.getId()) {
                case 1:
                    break;
                case 2:

                    break;
                case 3:
                    chatFragment.selectPicCameraFormPrimaryApp();
                    break;
                default:
            }

        }
    }

    private class AudioRecorderFinish implements RecorderButton.AudioFinishRecorderListener {
        @Override
        public void onFinish(float time, String filePath) {
            // The duration is cast to int, which drops the fraction; for example, 3.9 becomes 3.
            chatFragment.sendVoiceMessage((int) time, filePath);
        }
    }


    private void log(String logInfo) {
        Log.d("KeyBoardUtils", logInfo);
    }
}
