/*
 * Wraps the login activity; only classes in this package can create one.
 */
package com.game.sdk.ui;

/**
 * The login screen a RegisterBinder puts its view into.
 */
public class RegisterContainer {

    final LoginActivity host;

    RegisterContainer(LoginActivity host) {
        this.host = host;
    }
}
