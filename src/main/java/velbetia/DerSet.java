package velbetia;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Enumeration;

public class DerSet
    extends EncodableSet
{
    /**
     * create an empty set
     */
    public DerSet()
    {
    }

    /**
     * create a set containing a vector of objects.
     */
    public DerSet(
        ObjectList      v)
    {
        // The public constructor always sorts the elements.
        this(v, true);
    }

    /**
     * create a set containing a vector of objects, sorted when the flag is set.
     */
    DerSet(
       ObjectList    v,
       boolean    sort)
    {
        for (int i = 0; i != v.items.size(); i++)
        {
            this.addElement(v.get(i));
        }

        // The flag decides only whether to sort; the elements are added either way.
        if (sort) {
            this.sort();
        }
    }

    @Override
    void encodeTo(
       DerOutputStream    out)
       throws IOException
   {
       // Contents are encoded into a buffer first, because their total length must be written
       // before them.
       ByteArrayOutputStream bOut = new ByteArrayOutputStream();
       DerOutputStream dOut = new DerOutputStream(bOut);

       Enumeration eObj = this.elements();
       while (eObj.hasMoreElements())
       {
           // A null element is written as DER NULL; other types throw IOException.
           dOut.writeObject(eObj.nextElement());
       }
       dOut.close();

       byte[]  bytes = bOut.toByteArray();

       // 0x31: constructed SET tag
       out.writeTaggedBytes(0x31, bytes);
   }
}
