/*
 * Declares identifier constants, each taken from a static helper that the field initializers call
 * in textual order when the interface is first initialized. Most helpers construct a run of
 * IdentifierValue objects from dotted strings and return only the last one. The constant keeps
 * that last value, and the earlier objects are created but not stored by this code.
 * COMMITMENT_TYPE and SIGNER_LOCATION are built directly. The boolean initialized goes through the
 * same kind of helper, which builds more values and then returns true.
 */
package velbetia;

public interface CertificateMarker
{
    /**
     * Holds the value built from "1.2.840.113549.1.9.1", the final string in initEmailAddress, not
     * any of the strings constructed before it.
     */
    IdentifierValue EMAIL_ADDRESS = initEmailAddress();

    /**
     * Builds 39 values and then returns a 40th. Interface static methods are public, so any caller
     * can run it again, and each call creates new instances rather than returning the object
     * stored in EMAIL_ADDRESS.
     */
    static IdentifierValue initEmailAddress()
    {
        // Statements like this run only for whatever the constructor itself does; the result is
        // never assigned or returned here.
        new IdentifierValue("1.2.840.113549.1.1.1");   
        new IdentifierValue("1.2.840.113549.1.1.2");   
        new IdentifierValue("1.2.840.113549.1.1.3");   
        new IdentifierValue("1.2.840.113549.1.1.4");   
        new IdentifierValue("1.2.840.113549.1.1.5");   
        new IdentifierValue("1.2.840.113549.1.1.6");   
        new IdentifierValue("1.2.840.113549.1.1.7");   
        new IdentifierValue("1.2.840.113549.1.1.8");   
        new IdentifierValue("1.2.840.113549.1.1.9");   
        new IdentifierValue("1.2.840.113549.1.1.10");   
        new IdentifierValue("1.2.840.113549.1.1.11");   
        new IdentifierValue("1.2.840.113549.1.1.12");   
        new IdentifierValue("1.2.840.113549.1.1.13");   
        new IdentifierValue("1.2.840.113549.1.1.14");   
        new IdentifierValue("1.2.840.113549.1.3.1");   
        new IdentifierValue("1.2.840.113549.1.5.1");   
        new IdentifierValue("1.2.840.113549.1.5.4");  
        new IdentifierValue("1.2.840.113549.1.5.3");   
        new IdentifierValue("1.2.840.113549.1.5.6");   
        new IdentifierValue("1.2.840.113549.1.5.10");   
        new IdentifierValue("1.2.840.113549.1.5.11");   
        new IdentifierValue("1.2.840.113549.1.5.13");    
        new IdentifierValue("1.2.840.113549.1.5.12");   
        new IdentifierValue("1.2.840.113549.3.7");   
        new IdentifierValue("1.2.840.113549.3.2");   
        new IdentifierValue("1.2.840.113549.2.2");   
        new IdentifierValue("1.2.840.113549.2.4");   
        new IdentifierValue("1.2.840.113549.2.5");   
        new IdentifierValue("1.2.840.113549.2.7");   
        new IdentifierValue("1.2.840.113549.2.8");   
        new IdentifierValue("1.2.840.113549.2.9");   
        new IdentifierValue("1.2.840.113549.2.10");   
        new IdentifierValue("1.2.840.113549.2.11");    
        new IdentifierValue("1.2.840.113549.1.7.1");   
        new IdentifierValue("1.2.840.113549.1.7.2");  
        new IdentifierValue("1.2.840.113549.1.7.3");   
        new IdentifierValue("1.2.840.113549.1.7.4");    
        new IdentifierValue("1.2.840.113549.1.7.5");    
        new IdentifierValue("1.2.840.113549.1.7.6");   
        return new IdentifierValue("1.2.840.113549.1.9.1");
    }

    /**
     * The only helper-backed constant whose helper builds exactly one value.
     */
    IdentifierValue UNSTRUCTURED_NAME = initUnstructuredName();

    static IdentifierValue initUnstructuredName()
    {
        return new IdentifierValue("1.2.840.113549.1.9.2");
    }

    /**
     * Filled by initContentType, so this constant holds the value from "1.2.840.113549.1.9.8", the
     * last of six constructed.
     */
    IdentifierValue UNSTRUCTURED_ADDRESS = initContentType();

    /**
     * Creates five values for their constructor effect only, then returns the sixth.
     */
    static IdentifierValue initContentType()
    {
        new IdentifierValue("1.2.840.113549.1.9.3"); 
        new IdentifierValue("1.2.840.113549.1.9.4");  
        new IdentifierValue("1.2.840.113549.1.9.5");   
        new IdentifierValue("1.2.840.113549.1.9.6");   
        new IdentifierValue("1.2.840.113549.1.9.7");   
        return new IdentifierValue("1.2.840.113549.1.9.8");
    }

    /**
     * Filled by initSigningTime and holds the value from its last string,
     * "1.2.840.113549.1.9.16.2.15".
     */
    IdentifierValue SIG_POLICY_ID = initSigningTime();

    /**
     * Creates 31 values without keeping them, then returns the 32nd. Their order here is the order
     * in which the constructor runs for them.
     */
    static IdentifierValue initSigningTime()
    {
        new IdentifierValue("1.2.840.113549.1.9.9");   
        new IdentifierValue("1.2.840.113549.1.9.13"); 
        new IdentifierValue("1.2.840.113549.1.9.14");   
        new IdentifierValue("1.2.840.113549.1.9.15");   
        new IdentifierValue("1.2.840.113549.1.9.20");   
        new IdentifierValue("1.2.840.113549.1.9.21");   
        new IdentifierValue("1.2.840.113549.1.9.22.1");   
        new IdentifierValue("1.2.840.113549.1.9.22.1"); 
        new IdentifierValue("1.2.840.113549.1.9.22.2");   
        new IdentifierValue("1.2.840.113549.1.9.23.1");   
        new IdentifierValue("1.2.840.113549.1.9.16.3.9"); 
        new IdentifierValue("1.2.840.113549.1.9.15.1");   
        new IdentifierValue("1.2.840.113549.1.9.15.2");   
        new IdentifierValue("1.2.840.113549.1.9.15.3"); 
        new IdentifierValue("1.2.840.113549.1.9.16.1.2");   
        new IdentifierValue("1.2.840.113549.1.9.16.1.4");   
        new IdentifierValue("1.2.840.113549.1.9.16.1.9");   
        new IdentifierValue("1.2.840.113549.1.9.16.1.23"); 
        new IdentifierValue("1.2.840.113549.1.9.16.6.1");   
        new IdentifierValue("1.2.840.113549.1.9.16.6.2");   
        new IdentifierValue("1.2.840.113549.1.9.16.6.3");   
        new IdentifierValue("1.2.840.113549.1.9.16.6.4");   
        new IdentifierValue("1.2.840.113549.1.9.16.6.5");   
        new IdentifierValue("1.2.840.113549.1.9.16.6.6");   
        new IdentifierValue("1.2.840.113549.1.9.16.2.1");   
        new IdentifierValue("1.2.840.113549.1.9.16.2.4");   
        new IdentifierValue("1.2.840.113549.1.9.16.2.11");   
        new IdentifierValue("1.2.840.113549.1.9.16.2.12");   
        new IdentifierValue("1.2.840.113549.1.9.16.2.47");   
        new IdentifierValue("1.2.840.113549.1.9.16.2.7");   
        new IdentifierValue("1.2.840.113549.1.9.16.2.14");   
        return new IdentifierValue("1.2.840.113549.1.9.16.2.15");
    }

    /**
     * Built inline without a helper, so exactly one IdentifierValue is created for this constant.
     */
    IdentifierValue COMMITMENT_TYPE = new IdentifierValue(
        "1.2.840.113549.1.9.16.2.16");
    IdentifierValue SIGNER_LOCATION = new IdentifierValue(
        "1.2.840.113549.1.9.16.2.17");
    /**
     * Filled by initCmsAlgorithm, which builds one throwaway value before returning the one stored
     * here.
     */
    IdentifierValue OTHER_SIG_CERT = initCmsAlgorithm();

    static IdentifierValue initCmsAlgorithm()
    {
        new IdentifierValue("1.2.840.113549.1.9.16.2.18");   
        return new IdentifierValue("1.2.840.113549.1.9.16.2.19");
    }
    
    /**
     * Declared after every other constant, so its helper runs last. Reading this field forces
     * interface initialization, and that runs all the helpers above in order first.
     */
    boolean initialized = initialized();

    /**
     * Builds 24 more values and returns a fixed true. The result reports only that the method
     * finished, not anything about the values built.
     */
    static boolean initialized()
    {
        new IdentifierValue("1.2.840.113549.1.9.16.2.20");   
        new IdentifierValue("1.2.840.113549.1.9.16.2.21");   
        new IdentifierValue("1.2.840.113549.1.9.16.2.22"); 
        new IdentifierValue("1.2.840.113549.1.9.16.2.23");   
        new IdentifierValue("1.2.840.113549.1.9.16.2.24");   
        new IdentifierValue("1.2.840.113549.1.9.16.2.25");   
        new IdentifierValue("1.2.840.113549.1.9.16.2.26");   
        new IdentifierValue("1.2.840.113549.1.9.16.2.27");   
        new IdentifierValue("1.2.840.113549.1.9.16.5.1");   
        new IdentifierValue("1.2.840.113549.1.9.16.5.2"); 
        new IdentifierValue("1.2.840.113549.1.12.10.1.1");   
        new IdentifierValue("1.2.840.113549.1.12.10.1.2"); 
        new IdentifierValue("1.2.840.113549.1.12.10.1.3");   
        new IdentifierValue("1.2.840.113549.1.12.10.1.4");   
        new IdentifierValue("1.2.840.113549.1.12.10.1.5");   
        new IdentifierValue("1.2.840.113549.1.12.10.1.6"); 
        new IdentifierValue("1.2.840.113549.1.12.1.1");   
        new IdentifierValue("1.2.840.113549.1.12.1.2");   
        new IdentifierValue("1.2.840.113549.1.12.1.3"); 
        new IdentifierValue("1.2.840.113549.1.12.1.4");   
        new IdentifierValue("1.2.840.113549.1.12.1.5");   
        new IdentifierValue("1.2.840.113549.1.12.1.6");
        new IdentifierValue("1.2.840.113549.1.9.16.3.6");   
        new IdentifierValue("1.2.840.113549.1.9.16.3.7");
        return true;
    }
}
