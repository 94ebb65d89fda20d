package velbetia;

import java.util.Vector;

/**
 * A list of Asn1Holder objects.
 */
public class ObjectList
{
    Vector items = new Vector();
    /**
     * Add the object to the ObjectList.
     */
    public final void add(Asn1Holder data){
        this.items.addElement(data);
    }

    /**
     * Retrieve the object at index - the first object in the ObjectList is at zero.
     */
    public final Asn1Holder get(int index){
        // Throws ArrayIndexOutOfBoundsException when index is negative or not less than the number
        // of added items.
        return (Asn1Holder)items.elementAt(index);
    }
}
