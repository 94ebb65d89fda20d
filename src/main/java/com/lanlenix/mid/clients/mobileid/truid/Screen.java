package com.lanlenix.mid.clients.mobileid.truid;

import org.eclipse.swt.widgets.Composite;

/**
 * Defines the screens of the application and assigns to each a handler
 * capable of showing it
 */
public enum Screen {

    /**
     * Profile activation entry screen
     */
    CREATE_PROFILE_ACTIVATION,

    /**
     * Activation authentication screen
     */
    CREATE_PROFILE_AUTHENTICATE,

    /**
     * Screen for advanced options during activation
     */
    CREATE_PROFILE_ADVANCED,

    /**
     * Screen that confirms successful profile creation
     */
    CREATE_PROFILE_CONFIRM,

    /**
     * Password entry screen
     */
    ENTER_PIN,

    /**
     * Challenge code entry
     */
    ENTER_CHALLENGE,

    /**
     * Code Display Screen
     */
    DISPLAY_OTP,

    /**
     * Profile edit mode
     */
    EDIT_PROFILE,

    /**
     * First pass of the progress display
     */
    DISPLAY_PROGRESS_FIRSTPASS,

    /**
     * Second pass of the progress display
     */
    DISPLAY_PROGRESS_SECONDPASS;

    /**
     * The handler for the current screen
     */
    private Action handler;

    /**
     * Set's the handler for showing this screen
     * 
     * @param handler The screens handler
     */
    public final void setHandler(Action handler) {
        // Each constant holds a single handler shared by the whole JVM, so setting it again
        // replaces the previous one.
        this.handler = handler;
    }

    /**
     * Executes the handler and thereby puts this screen on stage
     * 
     * @param composite Where to put the screen in
     */
    public final void show(Composite composite) {
        // The composite argument is ignored, and a screen whose handler was never set throws a
        // NullPointerException here.
        handler.execute();
    }

}
