package velbetia;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
	 * Utf8String object
	 */
	public final class Utf8String extends AbstractEquatable implements Asn1StringMarker {
	    private String value;
	
	    /**
	     * basic constructor - with bytes.
	     */
	    Utf8String(byte[] string) {
	        // The first pass counts UTF-16 chars so the array is sized exactly; a four-byte
	        // sequence counts as two, for its surrogate pair.
	        int length = 0;
	
	        /* find the number of characters in the input byte array */
	        for (int i = 0;  i < string.length; ) {
	            length++;
	            // The 0xf0 test comes first because such lead bytes also pass the 0xe0 and 0xc0
	            // tests.
	            if ((string[i] & 0xf0) == 0xf0) {
	                /* this is a four-byte character when converted to UTF-16 */
	                i += 4;
	                length++;
	            } else if ((string[i] & 0xe0) == 0xe0) {
	                i += 3;
	            } else if ((string[i] & 0xc0) == 0xc0) {
	                i += 2;
	            } else {
	                i += 1;
	            }
	        }
	
	        /* construct the string */
	        char[] string2 = new char[length];
	        // Input must be well-formed UTF-8: a sequence cut off at the end reads past the array.
	        for (int i = 0, j = 0;  i < string.length; j++) {
	            if ((string[i] & 0xf0) == 0xf0) {
	                /*
	                 * This is a four-byte character when converted to UTF-16.
	                 * It has to be represented as two 16-bit surrogate characters.
	                 */
	                int codepoint = ((0x7 & string[i]) << 18) |
	                                ((0x3f & string[i + 1]) << 12) |
	                                ((0x3f & string[i + 2]) << 6) |
	                                ((0x3f & string[i + 3]));
	                // Example: F0 9F 98 80 gives codepoint 0x1F600, high 0xD83D and low 0xDE00;
	                // the inner j++ fills both slots.
	                int high = ((codepoint - 0x10000) >> 10) | 0xd800;
	                int low = (codepoint & 0x3ff) | 0xdc00;
	                string2[j++] = (char) high;
	                string2[j] = (char) low;
	                i += 4;
	            } else if ((string[i] & 0xe0) == 0xe0) {
	                string2[j] = (char) (((0x0f & string[i]) << 12)
	                                     | ((0x3f & string[i + 1]) << 6)
	                                     | (0x3f & string[i + 2]));
	                i += 3;
	            } else if ((string[i] & 0xd0) == 0xd0) {
	            	string2[j] =  (char) (((0x1f & string[i]) << 6)
	                        | (0x3f & string[i + 1]));
	
	                i += 2;
	            } else if ((string[i] & 0xc0) == 0xc0) {
	                string2[j] = (char) (((0x1f & string[i]) << 6)
	                                     | (0x3f & string[i + 1]));
	                i += 2;
	            } else {
	                // Single bytes are masked so values stay in the 0 to 255 range.
	                string2[j] = (char) (0xff & string[i]);
	                i += 1;
	            }
	        }
	
	        this.value = new String(string2);
	    }
	    
	    /**
	     * Return the Java String.
	     */
	    public final String getString() {
	        return value;
	    }
	
	    /**
	     * Convert to java string
	     */
	    public final String toString() {
	        return value;
	    }
	
	    /**
	     * Get the hash value of the object.
	     */
	    public int hashCode() {
	        return getString().hashCode();
	    }
	
	    final boolean isEquivalentTo(Asn1Encodable asn1) {
	        if (!(asn1 instanceof Utf8String)) {
	            return false;
	        }
	        Utf8String other = (Utf8String) asn1;
	
	        return getString().equals(other.getString());
	    }
	
	    
	    /* 
	     * Convert the contained Java String to a byte array using
	     * the UTF-8 encoding and write it with tag 12.
	     */
	    final void encodeTo(DerOutputStream out) throws IOException {
	        
	    	char[] toEncode = getString().toCharArray();
	    	ByteArrayOutputStream bos = new ByteArrayOutputStream();
	    	
	    	for(int i =0; i < toEncode.length; i++ ) {
	    		char one = toEncode[i];
	    		
	    		if( one < 0x0080) {
	    			bos.write(one);
	    		} else if ( one < 0x0800) {
	    			bos.write(0xc0 | (one >> 6));
	    			bos.write(0x80 | (one & 0x3f));
	    		}
	    		
	    		// A surrogate pair is written as one four-byte UTF-8 sequence
	    		else if ( one >= '\uD800' && one <= '\uDFFF') {
	    			//For paired values
	    			if(i+1 < toEncode.length) {
	    				// A high surrogate and the next char are combined into one four-byte
	    				// sequence, and i++ skips the second char. A low surrogate first, or a
	    				// high surrogate last, throws.
	    				char two = toEncode[i+1];
	    				if( one <= '\uDBFF') {
	    					// Example: D83D DE00 gives code 0x1F600, written as F0 9F 98 80.
	    					int code = (((one & 0x03ff) << 10) | (two & 0x03ff)) + 0x10000;
	    					bos.write((0xf0 | (code >> 18)));
	    			    	bos.write(0x80 | ((code >> 12) & 0x3f));
	    			    	bos.write(0x80 | ((code >> 6 ) & 0x3f));
	    			    	bos.write(0x80 | ( code & 0x3f));
	    				}
	    				//First value is not a high surrogate
	    				else {throw new IllegalStateException("invalid UTF-16 codepoint");}
	    					i++;
	    			}//if(i+1 < toEncode.length)
	    			else {throw new IllegalStateException("invalid UTF-16 codepoint");}
	    			
	    		}
	    		else { //(one => 0x0800)
	    			// Surrogates are tested before this branch because they also lie at or above
	    			// 0x0800.
	    			bos.write((0xe0 | (one >> 12)));
	    			bos.write(0x80 | ((one >> 6) & 0x3f));
	    			bos.write(0x80 | (one & 0x3f));
	    		}
	    	}
	        
	        
	        byte[] output = bos.toByteArray();
			out.writeTaggedBytes(12, output);
	    }
	}
