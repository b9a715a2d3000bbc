/*
 * Shows the user's own gift list and adds a gift to it whenever a LoginRequest with account "add"
 * and a gift arrives on the default EventBus, as GiftExchangeCallback posts after a claim.
 */
package com.game.sdk.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.game.sdk.login.LoginRequest;
import com.game.sdk.view.FragmentMeGiftView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public final class MeGiftFragment extends ChargeFormFragment{
    
    private FragmentMeGiftView meGiftView;
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        meGiftView = new FragmentMeGiftView(getActivity());
        // Skips a second registration when the view is recreated, and onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return meGiftView.getContentView();
    }
    
    @Override
    public final void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
    
    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    }

    @Subscribe
    public final void onEventMainThread(LoginRequest event){
    	// meGiftView is set before registering, so it is present for any event received.
    	if(event != null && event.getAccount().equals("add") && event.getGift() != null){
    		meGiftView.notifyListView(event.getGift());
    	}
    }
}
