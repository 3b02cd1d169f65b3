/*
 * A base activity for search screens: it installs a shared layout with a toolbar holding a back
 * button, an editable search field and a right-hand button, and places each subclass layout in a
 * content area below it. onCreate sets that layout and wires every toolbar listener. Both the
 * keyboard search action and the right button pass the field text to doHttpSearch, which
 * subclasses override. The back key and the back button both end in close().
 */
package com.selvovel.common.keep.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import com.rendanex.sy.R;

public class BaseSearchActivity extends BaseActivity {

    protected TextView titleBack;
    protected EditText titleTv;

    private View titleLayout;
    protected TextView titleRight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This calls super.setContentView because this class overrides setContentView. That
        // override inflates into base_content, and base_content does not exist until the shared
        // layout is set here.
        super.setContentView(R.layout.activity_base_search);
        // This must follow the layout call, because the toolbar views it looks up live in
        // activity_base_search.
        initBaseView();

    }



    protected void hiddenTitleLayout(){
        titleLayout.setVisibility(View.GONE);
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        // Subclass layouts are added as children of base_content instead of replacing the screen.
        // Subclasses must call this after super.onCreate, or the container lookup finds nothing.
        View.inflate(this, layoutResID, (ViewGroup) findViewById(R.id.base_content));
    }

    /**
     * titleTv is the editable search field, not a static title. A click on it goes to
     * onTitleClick, and its keyboard action goes to the search listener.
     */
    private void initBaseView() {
        titleTv = findViewById(R.id.base_toolbar_title);
        titleLayout = findViewById(R.id.base_tool_bar);

        titleBack = findViewById(R.id.base_nav_back);
        titleRight = findViewById(R.id.base_nav_right);

        BaseSearchActivity.BaseTitleClick backClick = new BaseSearchActivity.BaseTitleClick();
        titleBack.setOnClickListener(backClick);

        BaseSearchActivity.RightTitleClick rightClick = new BaseSearchActivity.RightTitleClick();
        titleRight.setOnClickListener(rightClick);


        BaseSearchActivity.TitleClick titleClick = new BaseSearchActivity.TitleClick();
        titleTv.setOnClickListener(titleClick);


        initEtListener2();

    }

    private void initEtListener2() {
        titleTv.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView viewr, int actionId, KeyEvent event) {
                // Only the keyboard search action is handled. Other actions, such as done or next,
                // fall through.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String key = viewr.getText().toString();
                    if (TextUtils.isEmpty(key)) {
                        // Empty input shows a toast asking for a search keyword instead of
                        // searching.
                        toast("请输入搜索关键词");
                    } else {
                        doHttpSearch(key);
                    }
                }
                // Returning false keeps the editor's default handling running after the search.
                return false;
            }
        });
    }



    @Override
    public void onStop() {
        super.onStop();
    }


    /**
     * 返回键操作
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // The back key is consumed here and routed to close(), so the default back handling
            // does not also run.
            case KeyEvent.KEYCODE_BACK:
                close();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    public void setTitleBackVisible() {
        titleBack.setVisibility(View.GONE);
    }

    /**
     * Null text together with a 0 drawable hides the button. Any other pair shows and enables it.
     * For example, ("", 0) still shows an empty button, because "" is not null.
     */
    public void setTitleRight(String mTitleRight,int drawableRight) {
        if(titleRight==null)
            return;
        if(mTitleRight==null&&drawableRight==0){
            titleRight.setVisibility(View.GONE);
        }else{
            titleRight.setEnabled(true);
            titleRight.setVisibility(View.VISIBLE);
        }
        if(mTitleRight==null)
            mTitleRight="";
        titleRight.setText(mTitleRight);
        titleRight.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableRight, 0);
    }
    public void setTitleLeft(String mTitleLeft,int drawableLeft) {
        if(titleBack==null)
            return;
        if(mTitleLeft==null&&drawableLeft==0){
            titleBack.setVisibility(View.GONE);
        }else{
            titleBack.setEnabled(true);
            titleBack.setVisibility(View.VISIBLE);
        }
        if(mTitleLeft==null)
            mTitleLeft="";
        titleBack.setText(mTitleLeft);
        titleBack.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, 0, 0, 0);
    }

    private class BaseTitleClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            onBackClick();

        }
    }

    protected void onRightClick(){
        // Unlike the keyboard path, an empty field is ignored silently here, with no toast.
        String conten=titleTv.getEditableText().toString();
        if(conten.length()>0)
            doHttpSearch(conten);
    }

    protected void onBackClick(){
        close();
    }

    private class RightTitleClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            onRightClick();

        }
    }

    private class EmptyBtnClickListen implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            emptyClick();
        }
    }

    private class TitleClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            onTitleClick();
        }
    }

    protected void emptyClick(){

    }

    protected void onTitleClick(){

    }

    protected void doHttpSearch(String key){

    }




}
