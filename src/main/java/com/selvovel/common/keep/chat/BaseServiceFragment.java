/*
 * A fragment that binds to ChatService when its view is created and unbinds when the view is
 * destroyed. While bound, it registers itself as the message callback on the connection. The
 * sendMessage overloads turn a fastjson object or an HDMessage into a string and send it to the
 * user id from ChatUtils.getToUser(). The callback methods only log, and subclasses override them
 * to react.
 */
package com.selvovel.common.keep.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.chat.bean.HDMessage;
import com.chat.mqtt.ChatService;
import com.chat.mqtt.ChatUtils;
import com.chat.mqtt.IMessageCallBack;
import com.chat.ui.FragmentService;
import com.selvovel.common.keep.base.BaseFragment;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;

public class BaseServiceFragment extends BaseFragment implements IMessageCallBack {

    private FragmentService.MyServiceConnection serviceConnection;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Intent intent = new Intent(getActivity(), ChatService.class);
        serviceConnection = new FragmentService.MyServiceConnection();
        serviceConnection.addMessageCallBack(this);
        // BIND_AUTO_CREATE starts the service if it is not already running, and it stays up while
        // this binding exists.
        getActivity().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onTrueVisible() {
        super.onTrueVisible();
    }

    public IMqttDeliveryToken sendMessage(String msgStr) {
        // This returns null when no connection has been created yet, that is, before
        // onViewCreated.
        if (serviceConnection != null)
            return serviceConnection.sendMessage(ChatUtils.getToUser().getUserId(), msgStr);
        return null;
    }

    public boolean isConnect() {
        // This expects onViewCreated to have run, since serviceConnection is only set there.
        return serviceConnection.isConnect();
    }

    public IMqttDeliveryToken sendMessage(JSONObject msgStr) {
        return sendMessage(msgStr.toJSONString());
    }

    public IMqttDeliveryToken sendMessage(HDMessage message) {
        // WriteEnumUsingToString makes enum fields serialize through toString() instead of their
        // name.
        return sendMessage(JSONObject.toJSONString(message, SerializerFeature.WriteEnumUsingToString));
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (serviceConnection != null) {
            // The callback is removed before unbinding, so the connection stops calling into a
            // fragment whose view is gone.
            serviceConnection.removeMessageCallBack(this);
            getActivity().unbindService(serviceConnection);
        }
    }

    @Override
    protected void onInVisible() {
        super.onInVisible();
    }

    @Override
    public void onMessage(String toUser, String message) {
        log("onMessage() called with: topTip = [" + toUser + "], message = [" + message + "]");
    }

    @Override
    public void onConnectionStateChange(boolean isConnect) {
        log("onConnectionStateChange() called with: isConnect = [" + isConnect + "]");
    }

    @Override
    public void onSendMessageState(IMqttDeliveryToken arg0) {
        log("onSendMessageState() called with: arg0 = [" + arg0 + "]");
    }

    @Override
    public void log(String msg) {
        // This logs to logcat under a fixed tag on every call, with no debug check.
        Log.d("BaseServiceFragment", msg);
    }
}
