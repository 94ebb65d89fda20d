package com.lanlenix.mid.clients.mobileid.truid;

import velbetia.SecretKeySession;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.MenuItem;

/**
 * Handles going to the edit screen
 */
final class EditProfileListener implements SelectionListener {

    private TruIDLoader loader;

    /**
     * Sole constructor
     * 
     * @param tidLoader Controller/main host
     */
    EditProfileListener(TruIDLoader tidLoader) {
        loader = tidLoader;
    }

    @Override
    public final void widgetSelected(SelectionEvent e) {
        // Work in progress is thrown away only after the user confirms.
        if (!loader.busy || loader.confirm(Messages.translate("TruIDLoader.cancel_and_loose_changes"))) {
            loader.setBusy(false);
            loader.clearProfileSelection();
            // The current profile is kept so that discarding the edit can restore it.
            loader.rememberCurrentProfile();
            // The menu item's data has to be a SecretKeySession, or this cast throws a
            // ClassCastException.
            loader.currentProfile = (SecretKeySession) ((MenuItem) e.getSource()).getData();
            // currentProfile is set first because the edit screen reads it.
            loader.navigator.showScreen(Screen.EDIT_PROFILE);
        }
    }

    @Override
    public final void widgetDefaultSelected(SelectionEvent e) {
    }
};
