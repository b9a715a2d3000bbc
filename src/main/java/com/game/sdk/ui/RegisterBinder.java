/*
 * Holds a registration view and its container. bind shows that view's content in the container's
 * host.
 */
package com.game.sdk.ui;

import com.game.sdk.view.OneRegisterUser;

public class RegisterBinder {

    final RegisterContainer container;
    final OneRegisterUser userView;

    RegisterBinder(RegisterContainer container, OneRegisterUser userView) {
        this.container = container;
        this.userView = userView;
    }

    public void bind() {
    	container.host.showView(userView.getContentView());
    }

}
