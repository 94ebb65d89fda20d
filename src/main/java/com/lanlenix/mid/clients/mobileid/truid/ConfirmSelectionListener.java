package com.lanlenix.mid.clients.mobileid.truid;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Text;

/**
 * Button listener that hands the username and password fields and the submit button to the
 * controller, which submits the credentials.
 */
final class ConfirmSelectionListener implements SelectionListener {
    private Text usernameField;

    private Text passwordField;

    private Button submitButton;

    private PinPanel controller;

    ConfirmSelectionListener(PinPanel parent, Text usernameField, Text passwordField, Button submitButton) {
        this.controller = parent;
        this.usernameField = usernameField;
        this.passwordField = passwordField;
        this.submitButton = submitButton;
    }

    @Override
    public final void widgetSelected(SelectionEvent e) {
        // Selection alone triggers submission; the double-click default selection path below does
        // nothing.
        controller.submitCredentials(usernameField, passwordField, submitButton);
    }

    @Override
    public final void widgetDefaultSelected(SelectionEvent e) {
    }
}
