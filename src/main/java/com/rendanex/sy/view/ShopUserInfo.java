/*
 * Inflates a four-field contact form (name, position, phone, WeChat) into this LinearLayout, then
 * validates, reads and fills it. Validation returns the first failing field's message, or null
 * when the form passes. The checkData flag, set through setSubmitCheck, decides whether a
 * completely empty form is also accepted. Every other method uses the four TagEditView fields that
 * initView binds, and the constructor chain runs initView first.
 */
package com.rendanex.sy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.rendanex.sy.R;
import com.rendanex.sy.activity.shop.ShopDetailActivity;
import com.selvovel.view.TagEditView;

public class ShopUserInfo extends LinearLayout {

    TagEditView shopLeader;
    TagEditView shopTel;
    TagEditView shopWx;
    TagEditView shopPosition;
    public ShopUserInfo(Context context) {
        this(context,null);
    }

    public ShopUserInfo(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public ShopUserInfo(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void setHeaderLineVisible(boolean visible){
        // Relies on the inflated layout containing header_line; findViewById returns null if it
        // does not.
        findViewById(R.id.header_line).setVisibility(visible? View.VISIBLE:View.GONE);
    }
    private void initView() {
        // Passing this as the root attaches the layout's children under this view, so the
        // findViewById calls below can find them.
        LayoutInflater.from(getContext()).inflate(R.layout.view_shop_user_layout,this);
        shopLeader =(TagEditView) findViewById(R.id.shop_leader);
        shopTel =(TagEditView) findViewById(R.id.shop_tel);
        shopWx =(TagEditView) findViewById(R.id.shop_wx);
        shopPosition=(TagEditView) findViewById(R.id.shop_position);
    }
    /**
     * Defaults to true, so every submit must pass checkDateInner; when false, the form as a whole
     * becomes optional.
     */
    boolean checkData=true;
    public String checkDate() {
        String checkInfo = checkDateInner();
        if (checkData){
            return checkInfo;
        }else {
            // With checkData false and all four fields empty, null is returned even though
            // checkDateInner would report the missing name; a partly filled form still gets
            // checkDateInner's message.
            if (checkDateEmpty()) {
                return null;
            }else {
                return checkInfo;
            }
        }
    }
    // 判断是否内容全部为空
    private boolean checkDateEmpty() {
        if (shopLeader.getText().length()>0){
            return false;
        }
        if (shopPosition.getText().length()>0){
            return false;
        }
        if (shopTel.getText().length()>0){
            return false;
        }
        if (shopWx.getText().length()>0){
            return false;
        }
        return true;
    }
    // 判断是否内容规范
    public String checkDateInner() {
        // Fields are checked in the order name, position, phone, WeChat, and only the first
        // failure is reported.
        if (shopLeader.getText().length() < 1) {
            return "请输入姓名";
        }
        if (shopPosition.getText().length() < 1) {
            return "请输入职位";
        }
        if (shopTel.getText().length() < 1) {
            return "请输入电话";
        }
        // 电话须为11位数字
        if (shopTel.getText().length() != 11) {
            // Only the length is compared: a 10-character entry returns this message, and an
            // 11-character one moves on to the WeChat check.
            return "电话格式不正确，请输入11位数字";
        }
        if (shopWx.getText().length() < 1) {
            return "请输入微信";
        }
        return null;
    }

    public String[] getUserInfo() {
        // The array order is name, position, phone, WeChat, which is not the order the fields are
        // declared in.
        return new String[]{shopLeader.getText(),shopPosition.getText(),shopTel.getText(),shopWx.getText()};
    }

    public void setViewValue(ShopDetailActivity.MemberBean memberBean) {
        // A null bean leaves the current field contents unchanged.
        if (memberBean==null){
            return;
        }
        shopLeader.setText(memberBean.getName());
        shopWx.setText(memberBean.getWechatNo());
        shopTel.setText(memberBean.getTelphone());
        shopPosition.setText(memberBean.getPosition());
    }
    // 是否在提交时强制校验内容规范
    public void setSubmitCheck(boolean needCheck){
        checkData=needCheck;
    }
}
