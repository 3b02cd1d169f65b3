/*
 * A base fragment that logs its lifecycle calls in debug builds and runs the host's transition
 * after starting activities when the host is a BaseActivityComm. It turns onResume, onPause and
 * user-visible-hint changes into onVisible and onInVisible hooks. onVisible calls loadData with
 * whether data was loaded before, then marks it loaded. listDataPage, hasLoadData and useEventBus
 * survive recreation through the instance-state bundle. EventBus registration follows useEventBus
 * at attach and detach, and onActivityResult reacts to the login and token-error request codes.
 */
package com.selvovel.common.keep.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.selvovel.common.keep.app.BaseApplication;
import com.selvovel.common.user.UserBean;
import com.selvovel.common.user.UserBeanUtils;
import com.selvovel.common.utils.LogUtils;
import com.selvovel.common.utils.NetUtils;

import org.greenrobot.eventbus.EventBus;

public class FragmentCommBase extends Fragment {
    /**
     * This is false until the first real visibility or a forced load. loadData receives it as its
     * loadedBefore argument.
     */
    protected boolean hasLoadData = false;
    /**
     * The list page counter starts at 1 and is kept across recreation.
     */
    protected int listDataPage = 1;
    /**
     * This is read in onAttach and again in onDetach, so subclasses must set it before the
     * fragment is attached.
     */
    protected boolean useEventBus;

    public int getListDataPage() {
        return listDataPage;
    }

    public void setListDataPage(int listDataPage) {
        this.listDataPage = listDataPage;
    }
    protected void log(String msg){
        if(BaseApplication.isDebug)
            LogUtils.log(this,msg);
    }


    protected void onNetDisconnect(){
        toast("网络已断开");
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        contextAnimal();
    }
    public void contextAnimal(){
        // The transition runs only when the host activity is a BaseActivityComm. Any other host
        // gets no animation.
        if(getActivity() instanceof BaseActivityComm)
            ((BaseActivityComm) getActivity()).contextAnimal();
    }

    @Override
    public void startActivity(Intent intent, @Nullable Bundle options) {
        super.startActivity(intent, options);
        contextAnimal();
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        contextAnimal();
    }
    public void contextAnimalNone(){
        if(getActivity() instanceof BaseActivityComm)
            ((BaseActivityComm) getActivity()).contextAnimalNone();
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
        super.startActivityForResult(intent, requestCode, options);
        contextAnimal();
    }

    private class NetBroadcastReceiver extends BroadcastReceiver {
        public void onReceive(Context arg0, Intent arg1) {
            // On each broadcast, connectivity is checked afresh and the result goes to
            // onNetDisconnect or onNetConnect.
            if (!NetUtils.isConnected(arg0))
                onNetDisconnect();
            else
                onNetConnect();

        }
    }

    public Context mContext;

    @Override
    public void onAttach(Context context) {
        log("onAttach() called with: context = [" + context + "]");
        // The context is kept in mContext for subclasses before the superclass attach runs.
        this.mContext = context;
        super.onAttach(context);
        if(useEventBus)
            EventBus.getDefault().register(this);
    }
    protected void onNetConnect(){

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NetUtils.isConnected(getActivity());
        // run onCreateIdle once the main looper becomes idle
        Looper.myQueue().addIdleHandler(() -> {
            Activity activity = getActivity();
            // The activity can be gone by the time the queue goes idle, so the callback is skipped
            // when it is null.
            if (activity != null)
                activity.runOnUiThread(() -> onCreateIdle());
            // Returning false removes the idle handler after its first run, so onCreateIdle fires
            // once per onCreate.
            return false;
        });
    }
    protected void onCreateIdle(){

    }

    @Override
    public void onDetach() {
        log("onDetach() called");
        super.onDetach();
        if(useEventBus)
            EventBus.getDefault().unregister(this);
    }

    @Override
    public void onStart() {
        log("onStart() called");
        super.onStart();
    }


    @Override
    public void onStop() {
        log("onStop() called");
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        log("onDestroyView() called");
        super.onDestroyView();
    }



    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        log("onViewStateRestored() called with: savedInstanceState = [" + savedInstanceState + "]");
        super.onViewStateRestored(savedInstanceState);
        // The state is restored only when a bundle exists. The keys match those written in
        // onSaveInstanceState.
        if(savedInstanceState!=null){
            listDataPage = savedInstanceState.getInt("listDataPage");
            hasLoadData = savedInstanceState.getBoolean("hasLoadData");
            useEventBus = savedInstanceState.getBoolean("useEventBus");

        }
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        log("onSaveInstanceState() called with: outState = [" + outState + "]");
        super.onSaveInstanceState(outState);
        outState.putInt("listDataPage",listDataPage);
        outState.putBoolean("useEventBus",useEventBus);
        outState.putBoolean("hasLoadData",hasLoadData);

    }


    protected void toast(String msg){
        Toast.makeText(getActivity(),msg,Toast.LENGTH_SHORT).show();
    }

    protected void onViewEvent(View view){

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        log("onCreateView() called with: inflater = [" + inflater + "], container = [" + container + "], savedInstanceState = [" + savedInstanceState + "]");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        log("onResume() called with: ");
        super.onResume();
        // Every resume goes through onVisible. Its checks filter out resumes of pages whose
        // user-visible hint is false.
        onVisible();
    }

    @Override
    public void onPause() {
        super.onPause();
        onInVisible();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewEvent(view);
    }

    @Override
    public void onDestroy() {
        log("onDestroy() called");
        super.onDestroy();

        // The receiver is unregistered only if one was set.
        if (receiver != null)
            getActivity().unregisterReceiver(receiver);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        log("setUserVisibleHint() called with: isVisibleToUser = [" + isVisibleToUser + "]");
        super.setUserVisibleHint(isVisibleToUser);
        // This hint can arrive before the view exists. onVisible's getView() check makes that
        // early call do nothing.
        if(isVisibleToUser){
            onVisible();
        }else{
            onInVisible();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both checks need RESULT_OK and run independently: RequestCodeForLogin passes the stored
        // user bean to onLoginUserBean, and RequestCodeForTokenError forces a reload.
        if (requestCode == UserBeanUtils.RequestCodeForLogin) {
            if (resultCode == Activity.RESULT_OK) {
                onLoginUserBean(UserBeanUtils.getUserBean(getActivity()));

            }

        }
        if (resultCode == Activity.RESULT_OK ) {
            if (requestCode == UserBeanUtils.RequestCodeForTokenError)
                loadDataForce();

        }
        // The superclass result handling runs after both checks.
        super.onActivityResult(requestCode, resultCode, data);
    }

    protected void onLoginUserBean(UserBean.DataBean bean){

    }

    private NetBroadcastReceiver receiver;
    protected void onInVisible(){
        log("onInVisible() called");
    }

    protected void onVisible(){
        log("onVisible() called "+" getUserVisibleHint()"+getUserVisibleHint()+" isVisible() "+isVisible());
        // Loading happens only when the fragment is hinted visible, added and has a view. For
        // example, the first pass calls loadData(false) and sets the flag, and a later resume
        // calls loadData(true). After loadDataClear, the next pass calls loadData(false) again.
        if(getUserVisibleHint() && isAdded() && getView()!=null) {
            onTrueVisible();
            loadData(hasLoadData);
            hasLoadData = true;
        }

    }


    protected void onTrueVisible(){
        log("onTrueVisible() called");
    }
    protected void loadData(boolean loadedBefore){
        log("loadData() called with: "+" loadedBefore "+loadedBefore);
    }
    public void loadDataClear(){
        hasLoadData = false;
    }
    /**
     * This loads at once without the visibility checks, passing false as if nothing had been
     * loaded, then marks data as loaded.
     */
    public void loadDataForce(){
        loadData(false);
        hasLoadData = true;
    }






}
