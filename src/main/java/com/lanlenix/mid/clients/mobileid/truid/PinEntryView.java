package com.lanlenix.mid.clients.mobileid.truid;

import velbetia.ActionDialog;
import velbetia.ClientMode;
import velbetia.SecretKeySession;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

/**
 * View that allows entering the password.
 */
final class PinEntryView implements Action {

    private ViewBuilder builder;
    private DskppExtensionList profile;
    private List profiles;
    private Composite composite;
    private PinPanel listeners;

    /**
     * Sole constructor
     * 
     * @param builder The calling view builder
     * @param profile Currently selected profile
     * @param profiles List of available profiles
     * @param composite The container to put the UI
     * @param listeners Callback host for enabeling interactivity
     */
    PinEntryView(ViewBuilder builder, DskppExtensionList profile, List profiles, Composite composite,
            PinPanel listeners) {
        this.builder = builder;
        this.profile = profile;
        this.profiles = profiles;
        this.composite = composite;
        this.listeners = listeners;
    }

    @Override
    public final void execute() {
        SecretKeySession current;
        // current is assigned inside the condition, so it is set even when the first branch
        // is taken. The profile name is shown only when there are at least two profiles to choose
        // from.
        if ((current = profile.getCurrentProfile()) == null || profiles.size() < 2) {
            builder.createHeading(Messages.translate("ViewBuilder.use_numpad_below_to_enter_pin"));
        }
        else {
            builder.createHeading(Messages.translate("ViewBuilder.fixme1") + current.getName());
        }

        Text text = builder.createPasswordField("", null);
        text.setFocus();
        // input comes from the numpad dialog only
        text.setEditable(false);

        // With no current profile only the header and the field show: there is no mode to open
        // a numpad for.
        if (current == null) {
            return;
        }
        if (current.getSyncType().equals(ClientMode.SYNCHRONIZED)) {
            // The flag passed as true marks PIN submission, while the challenge screen passes
            // false for the same listener.
            new ActionDialog(composite, SWT.NONE, listeners.keypadListener(text, true));
        }
        else if (current.getSyncType().equals(ClientMode.CHALLENGE)) {
            new ActionDialog(composite, SWT.NONE, listeners.pinKeypadListener(text));
        }
        else {
            // For any other mode no numpad dialog is opened, so the read-only field cannot be
            // filled and the screen has no way to go forward.
            System.err.println("Unsupported client mode: " + current.getSyncType());
        }
    }

}
