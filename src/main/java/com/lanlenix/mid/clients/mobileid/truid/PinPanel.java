package com.lanlenix.mid.clients.mobileid.truid;

import velbetia.ClientMode;
import velbetia.VelbeTiaClient;
import velbetia.DskppRuntimeException;
import velbetia.ProvisioningSink;
import velbetia.KeyUtils;
import velbetia.SecretKeySession;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.ProgressBar;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public final class PinPanel {
    private static String defaultAddress = Messages.translate("ActionBuilder.default_protocol");
    final static String cancelMessage = Messages.translate("ActionBuilder.cancel_and_loose_new_profile");
    Shell shell;
    KeyUtils handler;
    DskppExtensionList profiles;
    BusyState busy;
    String password;
    public String activationAddress;

    public PinPanel(DskppExtensionList profiles, BusyState state, Shell shell, KeyUtils screenHandler) {
        this.activationAddress = "";
        this.busy = state;
        this.profiles = profiles;
        this.handler = screenHandler;
        this.shell = shell;
    }

    public final SelectionListener advancedListener() {
        return new AdvancedProfileSelectionListener(this);
    }

    public final KeyListener buttonEnterKeyListener(Text field, Button button) {
        return new ButtonEnterKeyListener(this, field, button);
    }

    public final KeyListener textChangedKeyListener() {
        return new TextChangedKeyListener(this);
    }

    public final KeyListener enterSubmitKeyListener(Text usernameField, Text passwordField, Button button) {
        return new EnterSubmitKeyListener(this, usernameField, passwordField, button);
    }

    public final SelectionListener confirmSelectionListener(Text usernameField, Text passwordField, Button button) {
        return new ConfirmSelectionListener(this, usernameField, passwordField, button);
    }

    public final SelectionListener discardChangesListener() {
        return new DiscardChangesSelectionListener(this);
    }

    public final SelectionListener saveProfileNameListener(Text profileNameField) {
        return new SaveProfileNameSelectionListener(this, profileNameField);
    }

    public final SelectionListener createProfileListener() {
        return new CreateProfileSelectionListener(this);
    }

    public final SelectionListener advancedCreateListener(Text nameField, Text seedField, Combo typeCombo) {
        return new AdvancedCreateListener(this, nameField, seedField, typeCombo);
    }

    String findUniqueName(String base) throws DskppRuntimeException {
        List profileList = profiles.getProfiles();
        String uniqueName = null;
        int suffix = 2;
        int profileCount = profileList.size();
        // Tries "base 2", "base 3", ... until a name without an existing profile is found
        for (int i =0; i <= profileCount+1; i++) {
            String suffixString = " " + Integer.toString(suffix);
            try {
                if (profiles.findProfile(base + suffixString) == null) {
                    uniqueName = base + suffixString;
                    break;
                }
            }
            catch (DskppRuntimeException ignored) {
            }
            suffix++;
        }
        if (uniqueName == null || uniqueName.isEmpty()) throw new DskppRuntimeException("Found no unique name.");
        return uniqueName;
    }

    public final SelectionListener enterPinListener() {
        return new EnterPinListener(this);
    }

    public final SelectionListener submitListener(Text field, Button button) {
        return new SubmitListener(this, field, button);
    }

    public final SelectionListener copyButtonListener(Button button, String text) {
        return new CopyButtonListener(this, button, text);
    }

    public final SelectionListener pasteButtonListener(Text field) {
        return new PasteButtonListener(this, field);
    }

    public final SelectionListener shellCloseListener() {
        return new ShellCloseListener(this);
    }

    public final MouseListener keypadListener(Text field, boolean pinEntry) {
        return new KeypadMouseListener(this, field, pinEntry);
    }

    public final MouseListener pinKeypadListener(Text field) {
        return new PinKeypadListener(this, field);
    }

    int showMessage(String message, int styleFlags) {
        MessageBox modalDialog = new MessageBox(this.shell, styleFlags | SWT.ICON_WARNING);
        modalDialog.setText(Messages.translate("ActionBuilder.appname"));
        modalDialog.setMessage(message);
        return modalDialog.open();
    }

    protected final boolean confirm(String message) {
        MessageBox confirmDialog = new MessageBox(this.shell, SWT.ICON_WARNING | SWT.YES | SWT.NO);
        confirmDialog.setText(Messages.translate("ActionBuilder.appname"));
        confirmDialog.setMessage(message);
        switch (confirmDialog.open()) {
            case SWT.YES:
                return true;
            default:
                return false;
        }
    }

    public final void submitActivation(Text addressField, Button button) {
        if (addressField.getText().trim().isEmpty()) {
            this.showMessage(Messages.translate("ActionBuilder.you_have_to_enter_activationaddress"), SWT.OK);
            addressField.setText(defaultAddress);
            addressField.setSelection(defaultAddress.length(), defaultAddress.length());
            addressField.setFocus();
        } else {
            if (button != null)
                button.setEnabled(false);
            this.activationAddress = addressField.getText().trim();
            this.handler.showScreen(Screen.DISPLAY_PROGRESS_FIRSTPASS);
        }
    }

    public final void submitCredentials(Text usernameField, Text passwordField, Button button) {
        if (usernameField.getText().trim().isEmpty()) {
            this.showMessage(Messages.translate("ActionBuilder.you_have_to_enter_a_username"), SWT.OK);
            usernameField.setFocus();
        } else if (passwordField.getText().trim().isEmpty()) {
            String errorMessage = Messages.translate("ActionBuilder.you_have_to_enter_a_password");
            ProvisioningSink sink = this.profiles.getProfileData().getMode();
            if (sink != null && 0 == sink.getType()) {
                errorMessage = Messages.translate("ActionBuilder.you_have_to_enter_a_otp");
            }
            this.showMessage(errorMessage, SWT.OK);
            passwordField.setFocus();
        } else {
            if (button != null)
                button.setEnabled(false);
            this.profiles.getProfileData().getMode().setUsername(usernameField.getText().trim());
            this.password = passwordField.getText();
            this.handler.showScreen(Screen.DISPLAY_PROGRESS_SECONDPASS);
        }
    }

    public final SelectionListener deleteProfileListener() {
        return new DeleteProfileSelectionListener(this);
    }

    public final int showError(String msg) {
        MessageBox dialog = new MessageBox(this.shell, SWT.ICON_ERROR | SWT.OK);
        dialog.setText(Messages.translate("ActionBuilder.appname"));
        dialog.setMessage(msg);
        return dialog.open();
    }

    public final void showScreen(Screen screen) {
        this.handler.showScreen(screen);
    }

    public final VerifyListener createVerifyListener() {
        return new TextVerifyListener(this);
    }

    protected static char toUpperAlphanumeric(char c) {
        if (!Character.isDigit(c) && ('A' > c || 'Z' < c)
            && ('a' > c || 'z' < c))
            return '\u0000';
        else if (Character.isLowerCase(c))
            return Character.toUpperCase(c);
        else
            return c;
    }

    public final void onActivationResult(int resultCode) {
        if (resultCode != 0) {
            this.handler.showScreen(Screen.CREATE_PROFILE_ACTIVATION);
        }
        switch (resultCode) {
            case 0:
                this.handler.showScreen(Screen.CREATE_PROFILE_AUTHENTICATE);
                break;
            case 4:
            case 5:
            case 7:
            case 8:
                this.showError(Messages.translate("AlertCommErr"));
                break;
            default:
                this.showError(Messages.translate("AlertGeneral"));
        }
    }

    public final void onCredentialsResult(int resultCode) {
        if (resultCode != 0) {
            switch (resultCode) {
                case 9:
                    this.showError(Messages.translate("AlertIvalidCredentials"));
                    break;
                default:
                    this.showError(Messages.translate("AlertGeneral"));
            }
            this.handler.showScreen(Screen.CREATE_PROFILE_ACTIVATION);
        } else {
            ProfileData profileData = this.profiles.getProfileData();
            VelbeTiaClient client = profileData.getKeys();
            ProvisioningSink mode = profileData.getMode();
            String name = mode.getProfileName() != null ? mode.getProfileName() : client.getDefaultProfileName();
            ClientMode clientMode = mode.getOtpMode() == 0 ? ClientMode.CHALLENGE : ClientMode.SYNCHRONIZED;
            try {
                SecretKeySession foundProfile = this.profiles.findProfile(name);
                this.busy.setBusy(false);
                try {
                    if (foundProfile != null) {
                        name = this.findUniqueName(name);
                    }
                    this.profiles.addProfile(name, clientMode, (int) mode.getOtpIndex(), mode.getDerivedKey());
                    this.busy.setBusy(false);
                    this.handler.showScreen(Screen.CREATE_PROFILE_CONFIRM);
                } catch (DskppRuntimeException e) {
                    e.printStackTrace();
                    this.handler.showScreen(Screen.CREATE_PROFILE_ACTIVATION);
                }
            } catch (DskppRuntimeException e) {
                e.printStackTrace();
                this.handler.showScreen(Screen.CREATE_PROFILE_ACTIVATION);
            }
        }
    }

    public final Runnable createProgressPoller(ProgressBar bar, int pass) {
        return new ProgressPoller(this, bar, pass);
    }

    public final ProfileAction createFirstPassStep() {
        return new CreateProfileStep(this);
    }

    public final ProfileAction createSecondPassStep() {
        ProfileStep result = new ProfileStep(this);
        result.setResult(this.profiles.getProfileData());
        return result;
    }

    // Returns the entered password and clears it from the panel
    String takePassword() {
        String result = this.password;
        this.password = null;
        return result;
    }
}
