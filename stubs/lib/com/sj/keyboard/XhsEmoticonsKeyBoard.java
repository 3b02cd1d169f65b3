// Replacement of the emoticon keyboard's XhsEmoticonsKeyBoard: the chat input bar (voice/text, emoticons, functions, send) over a panel of emoticon pages or function views.
package com.sj.keyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.easemob.helpdesk.widget.chatview.RecorderButton;
import com.sj.keyboard.adpater.PageSetAdapter;
import com.sj.keyboard.data.EmoticonPageSetEntity;
import com.sj.keyboard.widget.EmoticonsEditText;

/**
 * Builds the bar and panel in code from plain buttons, where the library inflates its own layout.
 * The panel's height here is fixed rather than following the soft keyboard's height as the
 * library's does.
 */
public class XhsEmoticonsKeyBoard extends LinearLayout {
    private final EmoticonsEditText etChat;
    private final RecorderButton btnVoice;
    private final Button btnVoiceOrText;
    private final Button btnSend;
    private final FrameLayout lyPanel;
    private final LinearLayout lyEmoticon;
    private final ViewPager vpEmoticon;
    private final LinearLayout lyTabs;
    private final FrameLayout lyFunc;

    public XhsEmoticonsKeyBoard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        float dp = getResources().getDisplayMetrics().density;

        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        addView(bar, new LayoutParams(-1, -2));
        btnVoiceOrText = new Button(context);
        btnVoiceOrText.setText("语音");
        bar.addView(btnVoiceOrText, new LayoutParams(-2, -2));
        FrameLayout lyInput = new FrameLayout(context);
        bar.addView(lyInput, new LayoutParams(0, -2, 1));
        etChat = new EmoticonsEditText(context);
        lyInput.addView(etChat, new FrameLayout.LayoutParams(-1, -2));
        btnVoice = new RecorderButton(context);
        btnVoice.setVisibility(GONE);
        lyInput.addView(btnVoice, new FrameLayout.LayoutParams(-1, -2));
        Button btnFace = new Button(context);
        btnFace.setText("表情");
        bar.addView(btnFace, new LayoutParams(-2, -2));
        Button btnMultimedia = new Button(context);
        btnMultimedia.setText("+");
        bar.addView(btnMultimedia, new LayoutParams(-2, -2));
        btnSend = new Button(context);
        btnSend.setText("发送");
        // The send button stays shown beside the + button here, where the library shows send only
        // while the input holds text, in place of the + button.
        bar.addView(btnSend, new LayoutParams(-2, -2));

        lyPanel = new FrameLayout(context);
        lyPanel.setVisibility(GONE);
        addView(lyPanel, new LayoutParams(-1, (int) (200 * dp)));
        lyEmoticon = new LinearLayout(context);
        lyEmoticon.setOrientation(VERTICAL);
        lyPanel.addView(lyEmoticon, new FrameLayout.LayoutParams(-1, -1));
        vpEmoticon = new ViewPager(context);
        vpEmoticon.setId(View.generateViewId());
        lyEmoticon.addView(vpEmoticon, new LayoutParams(-1, 0, 1));
        lyTabs = new LinearLayout(context);
        lyEmoticon.addView(lyTabs, new LayoutParams(-1, (int) (40 * dp)));
        lyFunc = new FrameLayout(context);
        lyPanel.addView(lyFunc, new FrameLayout.LayoutParams(-1, -1));

        btnVoiceOrText.setOnClickListener(v -> showVoice(btnVoice.getVisibility() != VISIBLE));
        btnFace.setOnClickListener(v -> togglePanel(lyEmoticon));
        btnMultimedia.setOnClickListener(v -> togglePanel(lyFunc));
        // Touching the input brings the soft keyboard back in place of the panel.
        etChat.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                lyPanel.setVisibility(GONE);
            }
            return false;
        });
    }

    private void showVoice(boolean voice) {
        if (voice) {
            reset();
        }
        btnVoice.setVisibility(voice ? VISIBLE : GONE);
        etChat.setVisibility(voice ? GONE : VISIBLE);
        btnVoiceOrText.setText(voice ? "键盘" : "语音");
    }

    private void togglePanel(View content) {
        if (lyPanel.getVisibility() == VISIBLE && content.getVisibility() == VISIBLE) {
            reset();
            return;
        }
        showVoice(false);
        hideSoftInput();
        lyEmoticon.setVisibility(content == lyEmoticon ? VISIBLE : GONE);
        lyFunc.setVisibility(content == lyFunc ? VISIBLE : GONE);
        lyPanel.setVisibility(VISIBLE);
    }

    private void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(etChat.getWindowToken(), 0);
    }

    /**
     * Closes the panel and the soft keyboard.
     */
    public void reset() {
        hideSoftInput();
        lyPanel.setVisibility(GONE);
    }

    public void addFuncView(View view) {
        lyFunc.addView(view);
    }

    public void setAdapter(PageSetAdapter pageSetAdapter) {
        vpEmoticon.setAdapter(pageSetAdapter);
        lyTabs.removeAllViews();
        for (EmoticonPageSetEntity pageSetEntity : pageSetAdapter.getPageSetEntityList()) {
            ImageView tab = new ImageView(getContext());
            tab.setImageResource(pageSetEntity.getIconUri());
            tab.setOnClickListener(v -> vpEmoticon.setCurrentItem(pageSetAdapter.getPageSetStartPosition(pageSetEntity)));
            lyTabs.addView(tab, new LayoutParams(lyTabs.getLayoutParams().height, -1));
        }
    }

    public EmoticonsEditText getEtChat() {
        return etChat;
    }

    public RecorderButton getBtnVoice() {
        return btnVoice;
    }

    public Button getBtnSend() {
        return btnSend;
    }
}
