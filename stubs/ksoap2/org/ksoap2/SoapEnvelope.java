/*
 * Stand-in for the ksoap2-android library, which no package registry here serves: only the
 * members that the app calls, doing real SOAP 1.1 over HTTP (see HttpTransportSE).
 */
package org.ksoap2;

public class SoapEnvelope {

    public static final int VER11 = 110;

    public final int version;

    /** The first child of the reply's Body (the method's response object), set by the transport. */
    public Object bodyIn;

    public SoapEnvelope(int version) {
        this.version = version;
    }
}
