/*
 * Extension node carrying one integer password type, converted to and from decimal text.
 */
package velbetia;

public final class PasswordTypeExtension extends CriticalTypedExtension
{
    private int passwordType = 0x00000000;
    
    public PasswordTypeExtension(final String name)
    {
        super(name, "PasswordType");
    }
    
    public int getPasswordType()
    {
        // Reading the value also marks the extension present in the base class.
        super.markPresent(); 
        return passwordType;
    }

    @Override
    public String getText()
    {
        return Integer.toString(passwordType); 
    }
    
    @Override
    public void setText(final String text)
    {
        // Text that is not a decimal int makes Integer.parseInt throw NumberFormatException.
        passwordType = Integer.parseInt(text); 
    }
    
    @Override
    public XmlNode copy()
    {
        return new PasswordTypeExtension(name); 
    }
}
