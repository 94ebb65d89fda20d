/*
 * Holds an immutable key and value pair and offers static helpers that copy and compare byte
 * arrays and move elements between vectors.
 */
package velbetia;

import java.util.Enumeration;
import java.util.Vector;

/**
 * A key and value pair, together with static helpers for byte arrays and 
 * vectors.
 */
public class KeyValue
{
    private String value;
    private String key;

    public KeyValue(String key, String value)
    {
        this.key = key;
        this.value = value;
    }
    
    /**
     * Returns the value of this <KeyValue> instance.
     * 
     * @return the value of this <KeyValue> instance.
     */
    public final String getValue()
    {
    	return value;
    }
    
    /**
     * Returns the key of this <KeyValue> instance.
     * 
     * @return the key of this <KeyValue> instance.
     */
    public final String getKey()
    {
    	return key;
    }
    
    public KeyValue() { }

    /**
     * Clamps the range before copying: from below 0 becomes 0 and to past the end becomes the
     * length. For example, a 4-byte array with from -2 and to 10 yields all 4 bytes. An empty or
     * inverted range, such as from 3 to 1, yields an empty array rather than throwing.
     */
    public static byte[] copyOfRange(byte[] original, int from, int to) 
    {
        if (original == null)
        {
            return null;
        }
        
        if (from < 0)
        {
            from = 0;
        }
        
        if (to > original.length)
        {
            to = original.length;
        }
        
        int newLength = to - from;
        
        if (newLength <= 0)
        {
            return new byte[0];
        }
        
        byte[] copy = new byte[newLength];
        
        System.arraycopy(original, from, copy, 0, newLength);
        
        return copy;
    }

    public static byte[] copyOf(byte[] original)
    {  
        if (original == null)
        {
            return null;
        }
        
        byte[] copy = new byte[original.length];
        
        System.arraycopy(original, 0, copy, 0, copy.length);
        
        return copy;
    }

    /**
     * Identical references, including two nulls, count as equal, while a single null does not;
     * otherwise lengths must match and the scan stops at the first differing byte.
     */
    public static boolean equalBytes(byte[] a, byte[] b)
    {
    	if (a == b)
    	{
    		return true;
    	}
    	
    	else if ((a == null) || (b == null))
    	{
    		return false;
    	}
    	
    	int length = a.length;
    	
    	if (b.length != length)
    	{
    		return false;
    	}

    	for (int i = 0; i < length; i++)
    	{
    		if (a[i] != b[i])
    		{
    			return false;
    		}
    	}
    	
    	return true;
    }
    
    /**
     * The target array must hold at least as many slots as the vector has elements; slots past
     * that count keep their old contents.
     */
    public static Object[] toArray(Vector toArray, Object[] objectArray) 
    {
    	for (int i = 0; i < toArray.size(); i++) 
    	{
    		objectArray[i] = toArray.elementAt(i);
    	}
    	
    	return objectArray;
    }
    
    /**
     * Appends in enumeration order and keeps duplicates.
     */
    public static void addAll(Vector original, Vector toBeAdded) 
    {
    	Enumeration elementsToAdd = toBeAdded.elements();
    	
    	while (elementsToAdd.hasMoreElements()) 
    	{
    		original.addElement(elementsToAdd.nextElement());
    	}
    }
}
