package com.lanlenix.mid.clients.mobileid.truid;

import velbetia.KeypadKey;

import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Text;

/**
 * PIN keypad of challenge profiles: each button's data holds its KeypadKey kind, which picks the
 * action.
 */
final class PinKeypadListener implements MouseListener
{
    private PinPanel owner;
    
    private Text display;
    
    PinKeypadListener(final PinPanel panel, final Text text)
    {
        owner = panel;
        display = text;
    }

    public final void mouseDown(MouseEvent me)
    {
    }

    public final void mouseUp(MouseEvent me)
    {
        // Assumes the listener is only attached to Buttons whose data is a KeypadKey; a null
        // type would throw in the switch.
        Button button = (Button) me.getSource();
        KeypadKey type = (KeypadKey) button.getData();

        switch (type)
        {
        case NUMBER:
            // Digits are appended trimmed, so spacing in button labels does not get into the
            // entry.
            display.setText(display.getText() + button.getText().trim());
            // Exactly six digits complete the PIN; typing continues past six without another
            // hand-off.
            if (display.getText().length() == 6)
            {
                owner.profiles.setPin(display.getText());
                owner.handler.showScreen(Screen.ENTER_CHALLENGE);
            }
            break;
        case CLEAR:
            display.setText("");
            break;
        case BACKSPACE:
            // Backspace on an empty field does nothing instead of throwing from substring.
            if (display.getText().length() > 0)
            {
                display.setText(display.getText().substring(0,
                        display.getText().length() - 1));
            }
            break;
        default:
        }
    }

    public final void mouseDoubleClick(MouseEvent me)
    {
    }
}
