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

	public DeviceLicense(String nodeName, KeyValue keyValue)
	{
		super(nodeName, keyValue);

        manufacturers.addElement(new UriElement("Manufacturer", Namespaces.DEVICE_INFO));
        serialNumbers.addElement(new UriElement("SerialNo", Namespaces.DEVICE_INFO));
        models.addElement(new UriElement("Model", Namespaces.DEVICE_INFO));
        issueNumbers.addElement(new UriElement("IssueNo", Namespaces.DEVICE_INFO));
        deviceBindings.addElement(new UriElement("DeviceBinding", Namespaces.DEVICE_INFO));
        startDates.addElement(new TextElement("StartDate", Namespaces.DEVICE_INFO));
        expiryDates.addElement(new TextElement("ExpiryDate", Namespaces.DEVICE_INFO));
        userIds.addElement(new UriElement("UserId", Namespaces.DEVICE_INFO));
	}

	/**
	 * Returns the serial number of the &lt;DeviceLicense&gt; element.
	 * @return serial number of the &lt;DeviceLicense&gt; element.
	 */
	public final UriElement getSerialNo()
	{
		super.ensureParsed();
		return (UriElement) serialNumbers.firstElement();
	}

	/**
	 * Returns the user id of the &lt;DeviceLicense&gt; element.
	 * @return user id of the &lt;DeviceLicense&gt; element.
	 */
	public final UriElement getUserId()
	{
		super.ensureParsed();
		return (UriElement) userIds.firstElement();
	}

	/**
     * Creates a copy of this DeviceLicense object.
     * @return a copy of this DeviceLicense object.
     */
    @Override
    public final XmlNode copy()
    {
        // The copy is built from the same node name and key value. The field vectors are created
        // fresh, not copied from this instance.
        return new DeviceLicense(nodeName, keyValue);
    }

	/**
	 * Returns the first element of each field in a fixed order: manufacturer, serial number,
	 * model, issue number, binding, start date, expiry date and user id. Unlike the getters, this
	 * does not call ensureParsed().
	 */
	@Override
	public final Vector getFirstValues()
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
	 * Returns the field vectors themselves in the same order as getFirstValues(), so changes made
	 * to them alter this license.
	 */
	@Override
	public final Vector getFields()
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
