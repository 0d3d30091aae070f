/*
 * Stand-in for the ksoap2 library, which Maven Central does not serve: only what GTServicioWEB
 * and Gtksoap2 call. The SOAP envelope: its version and the bodies that go out and come back.
 */
package org.ksoap2;

public class SoapEnvelope {

	public static final int VER11 = 110;

	public int version;
	public Object bodyOut;
	public Object bodyIn;

	public SoapEnvelope(int version) {
		this.version = version;
	}
}
