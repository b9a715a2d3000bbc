/*
 * Shows the gift list view and listens on the default EventBus for LoginRequest events whose
 * account is not "add", writing a claimed code into the matching list row.
 */
package com.game.sdk.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.game.sdk.login.LoginRequest;
import com.game.sdk.util.Logger;
import com.game.sdk.view.FragmentGiftView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public final class GiftFragment extends ChargeFormFragment{
    
    private FragmentGiftView giftView;
    
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        giftView = new FragmentGiftView(getActivity());
        // The check avoids registering twice when the view is created again, since registration
        // lasts until onDestroy rather than onDestroyView.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return giftView.getContentView();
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
        // The event's login type is used as the row position and its password as the gift code.
        // getAccount must not be null.
        if(event != null && !event.getAccount().equals("add") && giftView != null && giftView.giftAdapter != null){
            giftView.giftAdapter.setGiftCode(event.getLoginType(), event.getPassword());
            Logger.msg("fragment的envent");
        }
    }
}
