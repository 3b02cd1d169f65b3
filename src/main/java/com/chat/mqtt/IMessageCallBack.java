/*
 * Listener contract through which the chat service pushes incoming messages, connection changes
 * and delivery confirmations to bound components.
 */
package com.chat.mqtt;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;

public interface IMessageCallBack {
    /**
     * 收到消息的回调及其内容
     * */
    void onMessage(String path, String message);

    /**
     * 长连接状态的变化
     * */
    void onConnectionStateChange(boolean isConnect);

    /**
     * 消息发送状态的回调
     * */
    void onSendMessageState(IMqttDeliveryToken token);
}
