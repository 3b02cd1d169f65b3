/*
 * Base chat fragment that binds ChatService once its view exists and unbinds it when the view is
 * destroyed. A static MyServiceConnection holds the service binder and one callback, and registers
 * that callback with the binder as soon as both are present, reporting the current connection
 * state on connect. Sends go to the peer from ChatUtils.getToUser and return a delivery token, or
 * null while no binder is available. Each service callback reaches this fragment, which logs it
 * and forwards it to an optional listener set with setMessageCallBack.
 */
package com.chat.ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.chat.bean.HDMessage;
import com.chat.mqtt.ChatService;
import com.chat.mqtt.ChatUtils;
import com.chat.mqtt.IMessageCallBack;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;

public class FragmentService extends Fragment implements IMessageCallBack {
    //服务连接
    private MyServiceConnection serviceConnection;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //绑定服务
        Intent intent = new Intent(getActivity(), ChatService.class);
        serviceConnection = new MyServiceConnection();
        serviceConnection.addMessageCallBack(this);
        // BIND_AUTO_CREATE starts the service if needed; the binder arrives later in
        // onServiceConnected, so sends made before then return null.
        getActivity().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }


    public IMqttDeliveryToken sendMessage(String content) {
        //发送消息
        if (serviceConnection != null) {
            return serviceConnection.sendMessage(ChatUtils.getToUser().getUserId(), content);
        }
        return null;
    }

    /**
     * Unlike sendMessage, this expects onViewCreated to have created the connection already.
     */
    public boolean isConnect() {
        return serviceConnection.isConnect();
    }

    public IMqttDeliveryToken sendMessage(JSONObject jsonObject) {
        return sendMessage(jsonObject.toJSONString());
    }

    public IMqttDeliveryToken sendMessage(HDMessage message) {
        return sendMessage(message.getJsonObject());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes this fragment's callback from the binder before unbinding, so the service no
        // longer calls into a fragment without a view.
        if (serviceConnection != null) {
            serviceConnection.removeMessageCallBack(this);
            getActivity().unbindService(serviceConnection);
        }
    }

    /**
     * Holds at most one callback; each addMessageCallBack call replaces the previous one.
     */
    public static class MyServiceConnection implements ServiceConnection {
        private IMessageCallBack iMessageCallBack;
        private ChatService.CustomBinder chatBinder;

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            chatBinder = (ChatService.CustomBinder) iBinder;
            // A callback added before the binder arrived is registered here and immediately told
            // the current connection state.
            if (chatBinder != null && iMessageCallBack != null) {
                chatBinder.addMessageCallBack(iMessageCallBack);
                iMessageCallBack.onConnectionStateChange(chatBinder.isConnection());
            }
        }

        public String getClientId() {
            return chatBinder != null ? chatBinder.getClientId() : null;
        }

        public boolean isConnect() {
            return chatBinder != null ? chatBinder.isConnection() : false;
        }

        /**
         * Leaves chatBinder unchanged.
         */
        @Override
        public void onServiceDisconnected(ComponentName componentName) {

        }

        public IMqttDeliveryToken sendMessage(String fromUserId, String message) {
            return chatBinder != null ? chatBinder.sendMessage(fromUserId, message) : null;
        }

        public void addMessageCallBack(IMessageCallBack iMessageCallBack) {
            this.iMessageCallBack = iMessageCallBack;
            if (chatBinder != null) {
                chatBinder.addMessageCallBack(this.iMessageCallBack);
            }
        }

        public void removeMessageCallBack(IMessageCallBack iMessageCallBack) {
            this.iMessageCallBack = iMessageCallBack;
            if (chatBinder != null) {
                chatBinder.removeMessageCallBack(this.iMessageCallBack);
            }
        }
    }

    /**
     * Optional listener that receives every service callback this fragment gets; ChatFragment's
     * overrides call super so that this forwarding still runs.
     */
    private IMessageCallBack iMessageCallBack;

    public void setMessageCallBack(IMessageCallBack iMessageCallBack) {
        this.iMessageCallBack = iMessageCallBack;
    }

    @Override
    public void onMessage(String topTitle, String message) {
        log("onMessage() called with: topTip = [" + topTitle + "], message = [" + message + "]");
        if (iMessageCallBack != null) {
            iMessageCallBack.onMessage(topTitle, message);
        }
    }

    @Override
    public void onConnectionStateChange(boolean isConnect) {
        if (iMessageCallBack != null) {
            iMessageCallBack.onConnectionStateChange(isConnect);
        }
    }

    @Override
    public void onSendMessageState(IMqttDeliveryToken token) {
        log("onSendMessageState() called with: arg0 = [" + token + "]");
        if (iMessageCallBack != null) {
            iMessageCallBack.onSendMessageState(token);
        }
    }

    /**
     * Private, so the empty log declared in ChatFragment does not replace this one.
     */
    private void log(String message) {
        Log.d("FragmentService", message);
    }

}
