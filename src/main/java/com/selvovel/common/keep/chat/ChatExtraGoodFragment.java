/*
 * A chat fragment that, once connected, sends at most one clear-history command and one goods-info
 * message built from the host activity's intent extra. Both are tried on the first idle after
 * creation and again on each connection-state change. A flag for each one stops it from being sent
 * twice.
 */
package com.selvovel.common.keep.chat;

import com.alibaba.fastjson.JSONObject;
import com.chat.bean.HDMessage;
import com.chat.ui.ChatFragment;

public class ChatExtraGoodFragment extends ChatFragment {

    private boolean hasSendGoodInfo;

    /**
     * This starts true, so no clear-history command is sent until sendCmdClearHistory(true) sets
     * it to false. The next idle pass or connection change then sends the command.
     */
    private boolean hasSendCmdClearHistory = true;

    @Override
    protected void onCreateIdle() {
        super.onCreateIdle();
        if(isConnect()){
            if(!hasSendCmdClearHistory)
                sendCmdClearHistory();
        }
        if(isConnect()){
            if(!hasSendGoodInfo)
                sendGoodInfo();
        }
    }

    @Override
    public void onConnectionStateChange(boolean isConnect) {
        super.onConnectionStateChange(isConnect);
        if(isConnect()){
            if(!hasSendCmdClearHistory)
                sendCmdClearHistory();
        }
        // The goods info also waits until mAdapter is set, so a connection that arrives earlier
        // leaves it for a later event.
        if(isConnect)
            if(!hasSendGoodInfo&&mAdapter!=null)
                sendGoodInfo();
    }

    private void sendCmdClearHistory(){
        // The flag is set before sending, so a failed send is not retried.
        hasSendCmdClearHistory = true;
        sendMessage(HDMessage.createCmdClearHistoryMessage());
    }

    public void sendCmdClearHistory(boolean isSetLocalUI){
        hasSendCmdClearHistory = !isSetLocalUI;
    }

    public static final String ExtraViewGoodInfo = "ChatDesignerActivity_ExtraViewGoodInfo";

    private void sendGoodInfo(){
        // The flag is set first, so a missing extra, bad JSON or an unknown type each count as
        // done.
        hasSendGoodInfo = true;
        String goodInfo = getActivity().getIntent().getStringExtra(ExtraViewGoodInfo);
        if(goodInfo!=null){
            JSONObject infoJson;
            try {
                // Malformed JSON ends the attempt quietly.
                infoJson = JSONObject.parseObject(goodInfo);
            } catch (Exception e) {
                return;
            }
            // Input without a name is ignored. A goods type (1, or 100-104 from the detail screens)
            // sends a message, with the parsed JSON attached under HRGsyInfo.
            if(!infoJson.containsKey("name"))
                return;
            String goodType = infoJson.getString("type");
            if(java.util.Arrays.asList("1","100","101","102","103","104").contains(goodType)){
                String firstMessage ="商品详情:"+infoJson.getString("name")+",http://www.mall-app.example/mall/mobile/productDetail/"+infoJson.getString("id");
                sendText(firstMessage,new JSONObject().fluentPut("HRGsyInfo",infoJson));
            }else if("2".equals(goodType)){
                String qdId = infoJson.getString("id");
                String firstMessage ="订单详情:"+"http://www.mall-app.example/mall/mobile/orderDetail?id="+qdId;
            }else if("3".equals(goodType)){
                String number = infoJson.getString("name");
            }
        }
    }
}
