package com.lanlenix.mid.clients.mobileid.truid;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Utility class for style resources
 */
public final class StyleResources {

    /**
     * The underlying resource bundle
     */
    private static final ResourceBundle bundle = ResourceBundle
            .getBundle("com.lanlenix.mid.clients.mobileid.truid.style");

    /**
     * Private constructor
     */
    private StyleResources() {
    }

    /**
     * Attempts to load a resource and returns the value on success and a
     * special string on failure.
     * 
     * @param resName Name of the resource to load
     * @return Value or the name enclosed in exclamation marks like: !name!
     */
    private static String lookup(String resName) {
        // A missing key does not throw; it returns the marker string instead.
        try {
            return bundle.getString(resName);
        }
        catch (MissingResourceException e) {
            // Example: a missing "margin" key gives "!margin!".
            return '!' + resName + '!';
        }
    }

    /**
     * Loads an integer resource. Will throw a NumberFormatException if the
     * resource cannot be transformed into an integer
     * 
     * @param resName Name of the resource to load
     * @return The loaded integer
     */
    public static int getInt(String resName) {
        // A missing key returns "!key!", so this throws NumberFormatException instead of
        // MissingResourceException.
        return Integer.parseInt(lookup(resName));
    }

}
