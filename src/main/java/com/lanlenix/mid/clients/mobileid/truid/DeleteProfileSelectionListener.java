package com.lanlenix.mid.clients.mobileid.truid;

import velbetia.StorageException;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;

/**
 * Deletes the current profile after confirmation, then shows whatever screen the remaining
 * profiles allow.
 */
final class DeleteProfileSelectionListener implements SelectionListener {
    private ClientUi controller;

    DeleteProfileSelectionListener(ClientUi controller) {
        this.controller = controller;
    }

    @Override
    public final void widgetSelected(SelectionEvent e) {
        // Calls getName on the current profile, so a current profile is required here.
        if (controller.confirm(
                Messages.translate("ActionBuilder.do_you_want_to_delete_profile")
                        + controller.profiles.getCurrentProfile().getName()
                        + Messages.translate("ActionBuilder.this_action_cannot_be_undone"))) {
            try {
                controller.profiles.deleteProfile(controller.profiles.getCurrentProfile());
                controller.changeState.setChanged(false);
                // Deleting can leave no current profile, in which case the activation screen is
                // shown.
                if (controller.profiles.getCurrentProfile() == null) {
                    controller.viewSwitcher.show(Screen.CREATE_PROFILE_ACTIVATION);
                } else {
                    controller.viewSwitcher.show(Screen.ENTER_PIN);
                }
            } catch (StorageException e1) {
                // On a storage failure the change flag and the screen are left as they were.
                e1.printStackTrace();
            }
        }
    }

    @Override
    public final void widgetDefaultSelected(SelectionEvent e) {
    }
}
