package com.lanlenix.mid.clients.mobileid.truid;

import velbetia.ProvisioningSink;
import velbetia.VelbeTiaClient;

/**
 * Second provisioning pass: finishes provisioning for the data set by setResult.
 */
final class ProfileStep implements ProvisioningStep {
    private ProfileData result;
    private ClientUi controller;

    ProfileStep(ClientUi parent1) {
        this.controller = parent1;
    }

    @Override
    public final ProfileData execute() {
        // setResult must have been called before execute, or this throws a NullPointerException.
        ProfileData cpr = result;
        final VelbeTiaClient keys = cpr.getKeys();
        final ProvisioningSink mode = cpr.getMode();
        try {
            cpr.setCert(keys.finishProvisioning(mode.getSession(),
                    ClientUi.getProvisioningCode(controller)));
            return cpr;
        } catch (final Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public final void handleResult(ProfileData cpr) {
        controller.profiles.setProvisioningResult(cpr);
        controller.onSecondPassFinished(cpr.getOtpCount());
    }

    @Override
    public final void setResult(ProfileData cpr) {
        result = cpr;
    }
}
