package velbetia;

import java.util.Vector;

/**
 * Represents a device license element holding manufacturer, serial number, 
 * model, issue number, device binding, start and expiry dates and user id.
 */
public final class DeviceLicense extends XmlElement
{
    /**
     * Each field holds one element, created in the constructor. The getters and firstElement()
     * rely on that entry being present.
     */
    private Vector manufacturers = new Vector(1);
    private Vector serialNumbers = new Vector(1);
    private Vector models = new Vector(1);
    private Vector issueNumbers = new Vector(1);
    private Vector deviceBindings = new Vector(1);
    private Vector startDates = new Vector(1);
    private Vector expiryDates = new Vector(1);
    private Vector userIds = new Vector(1);

	public DeviceLicense(String nodeName, KeyValue namespace)
	{
		super(nodeName, namespace);

        manufacturers.addElement(new TextAttribute("Manufacturer", Namespaces.PSKC));
        serialNumbers.addElement(new TextAttribute("SerialNo", Namespaces.PSKC));
        models.addElement(new TextAttribute("Model", Namespaces.PSKC));
        issueNumbers.addElement(new TextAttribute("IssueNo", Namespaces.PSKC));
        deviceBindings.addElement(new TextAttribute("DeviceBinding", Namespaces.PSKC));
        startDates.addElement(new TextElement("StartDate", Namespaces.PSKC));
        expiryDates.addElement(new TextElement("ExpiryDate", Namespaces.PSKC));
        userIds.addElement(new TextAttribute("UserId", Namespaces.PSKC));
	}

	/**
	 * Returns the serial number of the &lt;DeviceLicense&gt; element.
	 * @return serial number of the &lt;DeviceLicense&gt; element.
	 */
	public final TextAttribute getSerialNo()
	{
		super.markPresent();
		return (TextAttribute) serialNumbers.firstElement();
	}

	/**
	 * Returns the user id of the &lt;DeviceLicense&gt; element.
	 * @return user id of the &lt;DeviceLicense&gt; element.
	 */
	public final TextAttribute getUserId()
	{
		super.markPresent();
		return (TextAttribute) userIds.firstElement();
	}

	/**
     * Creates a copy of this DeviceLicense object.
     * @return a copy of this DeviceLicense object.
     */
    @Override
    public final XmlNode copy()
    {
        // The copy is built from the same node name and namespace. The field vectors are created
        // fresh, not copied from this instance.
        return new DeviceLicense(name, namespace);
    }

	/**
	 * Returns the first element of each field in a fixed order: manufacturer, serial number,
	 * model, issue number, binding, start date, expiry date and user id. Unlike the getters, this
	 * does not call markPresent().
	 */
	@Override
	public final Vector getChildren()
	{
		Vector values = new Vector();
		values.addElement(manufacturers.firstElement());
		values.addElement(serialNumbers.firstElement());
		values.addElement(models.firstElement());
		values.addElement(issueNumbers.firstElement());
		values.addElement(deviceBindings.firstElement());
		values.addElement(startDates.firstElement());
		values.addElement(expiryDates.firstElement());
		values.addElement(userIds.firstElement());
		return values;
	}

	/**
	 * Returns the field vectors themselves in the same order as getChildren(), so changes made
	 * to them alter this license.
	 */
	@Override
	public final Vector getOptionalChildren()
	{
		Vector fields = new Vector();
		fields.addElement(manufacturers);
		fields.addElement(serialNumbers);
		fields.addElement(models);
		fields.addElement(issueNumbers);
		fields.addElement(deviceBindings);
		fields.addElement(startDates);
		fields.addElement(expiryDates);
		fields.addElement(userIds);
		return fields;
	}
}
