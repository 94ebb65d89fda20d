package com.lanlenix.mid.clients.mobileid.truid;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class ExitListener implements Listener {
    private TruIDLoader loader;

    ExitListener(TruIDLoader loader) {
        this.loader = loader;
    }

    /**
     * While busy, closing needs confirmation; declining sets doit to false and keeps the window
     * open.
     */
    public final void handleEvent(Event event) {
        if (this.loader.busy && !this.loader.confirm(Messages.translate("TruIDLoader.exit_and_loose_changes"))) {
            event.doit = false;
        } else {
            // Assumes profileStore is a ProfileFileStore; any other store fails this cast on exit.
            if (this.loader.currentProfile != null) {
                // Remember the current profile as the most recently used one
                ((ProfileFileStore) this.loader.profileStore).writeLastProfileName(this.loader.currentProfile.getName());
            }
            // The task runner thread is interrupted before the close proceeds.
            this.loader.taskRunner.interrupt();
            event.doit = true;
        }
    }
}
