package velbetia;

import java.util.Vector;

/**
 * Contains the device identifying information and the key information of a 
 * request.
 * <p>Holds the subelements {@link DeviceLicense} and {@link KeyInfo}.</p>
*/ 
public final class KeyInfoRequest extends XmlElement
{
	/**
	 * Each vector holds exactly one element from construction on. setDeviceInfo replaces that
	 * element rather than adding one, so firstElement always finds it.
	 */
	private Vector deviceInfo = new Vector(1);
	private Vector keyList = new Vector(1);

	/**
	 * Creates a new KeyInfoRequest object with Namespace attributes.
	 * @param tag The name/tag of the element
	 * @param kv The Namespace attributes KeyValue pair.
	 */
	public KeyInfoRequest(String tag, KeyValue kv){
		super(tag,kv);
		this.deviceInfo.addElement(new DeviceLicense("DeviceInfo", Namespaces.PSKC));
		this.keyList.addElement(new KeyInfo("Key"));
	}

	/**
	 * Returns the key information and marks the element present.
	 * @return KeyInfo object.
	 * @see KeyInfo 
	 */
	public final KeyInfo getKeyInfo(){
		super.markPresent();
		return ((KeyInfo)this.keyList.firstElement());
	}

	/**
	 * Returns the device information.
	 * @return DeviceLicense object.
	 * @see DeviceLicense
	 */
	public final DeviceLicense getDeviceInfo(){
		super.markPresent();
		return ((DeviceLicense)this.deviceInfo.firstElement());
	}

	/**
	 * Sets the device information.
	 * @param deviceLicence of the type {@link DeviceLicense}. 
	 * @see DeviceLicense
	 */
	public final void setDeviceInfo(DeviceLicense deviceLicence){
		super.markPresent();
		// Clearing first keeps the single-element rule, so getDeviceInfo returns the new value.
		this.deviceInfo.removeAllElements();
		this.deviceInfo.addElement(deviceLicence);
	}
 
	/**
	 * Returns a copy of the KeyInfoRequest object.
	 * @return XmlNode object.
	 * @see KeyInfoRequest
	 */ 
	@Override
	public final XmlNode copy(){
		// The copy gets fresh default children; the current KeyInfo and DeviceLicense are not
		// carried over.
		return new KeyInfoRequest(this.name,this.namespace);
	}

	@Override
	public final Vector getChildren(){
		Vector children = new Vector();
		// Order is KeyInfo then DeviceLicense.
		children.addElement(keyList.firstElement()); //KeyInfo
		children.addElement(deviceInfo.firstElement()); //DeviceLicense
		return children;
	}
	
	@Override
	public final Vector getOptionalChildren(){
		Vector children = new Vector();
		// Unlike getChildren, this returns the holder vectors themselves, not their elements.
		children.addElement(keyList); //KeyInfo
		children.addElement(deviceInfo); //DeviceLicense
		return children;
	}
	
}
